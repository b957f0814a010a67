/*
 * Drives Exit Game twice on a 128x128 device. No brings back the logo screen. Yes saves the money
 * to the record store and ends the MIDlet, so the emulator no longer reports it as current.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/** Job 13: Exit Game asks first, then saves and ends the MIDlet. */
public class ExitGameTest
{
  @Test
  public void exitAsksThenSavesMoneyAndEnds() throws Exception
  {
    Zolitaire z = Host.start("128", "128");
    z.commandAction(Host.command(z.logoScreen, "Exit Game"), z.logoScreen);
    Host.shows(z, z.exitForm);
    z.commandAction(z.noCommand, z.exitForm);
    Host.shows(z, z.logoScreen);

    z.commandAction(z.exitGameCommand, z.logoScreen);
    // This is set after the form has opened, so a stored 777 can only come from the save done on
    // Yes.
    SolitaireCanvas.money = 777;
    z.commandAction(z.yesCommand, z.exitForm);
    assertEquals(777, Host.storedMoney());
    assertNotSame(z, MIDletBridge.getCurrentMIDlet());
  }
}
