/*
 * Fills the "ZolitaireScores" record store with four records, each an int score followed by a UTF
 * name. It then opens High Scores and checks that the canvas loaded them back in record order. The
 * canvas stays in state 0 until key code -6 returns to the logo screen.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Job 4: the table kept in "ZolitaireScores", shown on the game canvas; -6 goes back. */
public class HighScoresTest
{
  @Test
  public void highScoresShowsTheStoredTable() throws Exception
  {
    Zolitaire z = Host.start("128", "128");
    String[] names = {"ANN", "BOB", "CAT", "DAN"};
    int[] scores = {90, 70, 50, 10};
    RecordStore store = RecordStore.openRecordStore("ZolitaireScores", true);
    for (int i = 0; i < 4; i++)
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // The int is written before the UTF string, and the table must read each record in that same
      // order; the two array checks below compare it field by field.
      out.writeInt(scores[i]);
      out.writeUTF(names[i]);
      store.addRecord(bytes.toByteArray(), 0, bytes.size());
    }
    store.closeRecordStore();

    z.commandAction(z.highScoresCommand, z.logoScreen);
    Host.shows(z, z.game);
    assertArrayEquals(names, z.game.highScores.names);
    assertArrayEquals(scores, z.game.highScores.scores);
    assertEquals(0, z.game.state);
    z.game.keyPressed(-6);
    Host.shows(z, z.logoScreen);
  }
}
