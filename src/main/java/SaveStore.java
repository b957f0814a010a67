/*
 * Keeps settings and money in the first record of the "DefendBase" record store, mirroring static
 * SolitaireCanvas fields. The constructor must run first: it stores the SolitaireCanvas used for
 * fastAnimation and, when the store has no records, sets defaults and writes them as record 1.
 * loadSettings and saveSettings each open and close the store around one read or overwrite of that
 * record, and each reports success as a boolean.
 */
import javax.microedition.rms.RecordStore;

public class SaveStore
{
  static SolitaireCanvas game;

  /**
   * The record is 10 bytes and only the first 8 are used. The layout is sound, vibrator, fast
   * animation, money low byte, money high byte, savedMoney, bonusPending, savedDeck.
   */
  private static final int recordSize = 10;

  /**
   * True only when this constructor found no records and wrote the defaults.
   */
  boolean firstRun;

      public SaveStore(SolitaireCanvas game)
      {
        SaveStore.game = game;
        firstRun = false;

    RecordStore solStore = null;

    try
    {
      solStore = RecordStore.openRecordStore("DefendBase", true);

      if (solStore.getNumRecords() < 1)
      { 
        firstRun = true;

        SolitaireCanvas.money = 500;
        SolitaireCanvas.savedMoney = 0;
        SolitaireCanvas.bonusPending = 0;
        SolitaireCanvas.soundEnabled = true; 
        SolitaireCanvas.vibratorEnabled = true;
        game.fastAnimation = true;
      
        byte[] temp = new byte[recordSize];

        int i = 0;
        
        temp[i++] = 1;
        temp[i++] = 1; 
        temp[i++] = 1; 
        // Money is split across two bytes, so 500 gives 244 and 1; values above 65535 lose their
        // high bits.
        temp[i++] = (byte)(SolitaireCanvas.money % 256);
        temp[i++] = (byte)(SolitaireCanvas.money / 256);
        temp[i++] = (byte)SolitaireCanvas.savedMoney;
        temp[i++] = (byte)SolitaireCanvas.bonusPending;
        temp[i++] = (byte)SolitaireCanvas.savedDeck;
        
        solStore.addRecord(temp, 0, temp.length);
      }
    }

		catch (Exception e)
		{ }

		finally
		{
			try
			{ solStore.closeRecordStore(); }
			catch (Exception ee)
			{ }
		}
  }


  public static boolean loadSettings()
	{
		RecordStore solStore = null;

		try
		{
			solStore = RecordStore.openRecordStore("DefendBase", true);

			byte[] temp = new byte[recordSize];

			// Record ID 1 is the one the constructor adds to an empty store; if it is missing this
			// throws and the method returns false.
			solStore.getRecord(1, temp, 0);

      int i = 0;
			
			if (temp[i++] == 1) { SolitaireCanvas.soundEnabled = true; }
      else { SolitaireCanvas.soundEnabled = false; }
			
			if (temp[i++] == 1) { SolitaireCanvas.vibratorEnabled = true; }
      else { SolitaireCanvas.vibratorEnabled = false; }
			
			if (temp[i++] == 1) { game.fastAnimation = true; }
      else { game.fastAnimation = false; }

			// Java bytes are signed, so the low byte goes through toUnsigned: 244 is stored as -12
			// and read back as 244, and adding 1*256 gives 500.
			SolitaireCanvas.money = toUnsigned(temp[i++]);
			SolitaireCanvas.money += toUnsigned(temp[i++])*256;
      // These three values are read as signed bytes, so only values from -128 to 127 survive the
      // round trip.
      SolitaireCanvas.savedMoney = temp[i++];
      SolitaireCanvas.bonusPending = temp[i++];
			SolitaireCanvas.savedDeck = temp[i++];
			// deckOffset is set here too, so the loaded deck choice takes effect without a further
			// call.
			CardPile.deckOffset = SolitaireCanvas.savedDeck;

			return (true);
		}

		catch (Exception e)
		{ }

		finally
		{
			try
			{ solStore.closeRecordStore(); }
			catch (Exception ee)
			{ }
		}

		return false;
	}




  public static boolean saveSettings()
	{
		RecordStore solStore = null;

		try
		{
			solStore = RecordStore.openRecordStore("DefendBase", true);
      byte[] temp = new byte[recordSize];

			int j = 0;

			if (SolitaireCanvas.soundEnabled) { temp[j++] = 1; }
			else { temp[j++] = 0; }
			
			if (SolitaireCanvas.vibratorEnabled) { temp[j++] = 1; }
			else { temp[j++] = 0; }

			if (game.fastAnimation) { temp[j++] = 1; }
			else { temp[j++] = 0; }
			
      temp[j++] = (byte)(SolitaireCanvas.money % 256);
			temp[j++] = (byte)(SolitaireCanvas.money / 256);
			temp[j++] = (byte)SolitaireCanvas.savedMoney;
			temp[j++] = (byte)SolitaireCanvas.bonusPending;
			temp[j++] = (byte)SolitaireCanvas.savedDeck;
			
      // This overwrites record 1 in place, so the constructor must already have created it;
      // otherwise setRecord throws and false is returned.
      solStore.setRecord(1, temp, 0, temp.length);
			
			return (true);
    }

		catch (Exception e)
		{ }

		finally
		{
			try
			{ solStore.closeRecordStore(); }
			catch (Exception ee) { }
		}

		return false;
	}

	/**
	 * Maps a signed byte to 0..255; for example, -1 gives 255.
	 */
	public static int toUnsigned(byte b)
	{
		if (b < 0)
      return (b+256);
		else
      return b;
	}
}
