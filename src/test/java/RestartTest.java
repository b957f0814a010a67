import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3 across a restart: a start that finds a stored record shows its boxes in the Settings form. */
public class RestartTest
{
  @Test
  public void secondStartShowsTheStoredBoxes() throws Exception
  {
    Zolitaire z = Host.start("128", "128");
    z.commandAction(z.settingsCommand, z.logoScreen);
    // Only the sound box is unticked, and it is stored on Back.
    z.settingsChoices.setSelectedIndex(1, false);
    z.commandAction(z.backCommand, z.settingsForm);
    Host.shows(z, z.logoScreen);

    // A new process starts with every setting off, before the store is read.
    SolitaireCanvas.soundEnabled = false;
    SolitaireCanvas.vibratorEnabled = false;
    z.pauseApp();
    z.startApp();
    assertTrue(z.settingsChoices.isSelected(0));
    assertFalse(z.settingsChoices.isSelected(1));
    assertTrue(z.settingsChoices.isSelected(2));
  }
}
