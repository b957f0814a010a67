/*
 * Runs the logo-screen commands against one MIDlet that the whole class shares. Each test ends
 * with the logo screen current, so the next test can start from there in any order. Global state
 * such as money and the sound flag is static, so a test sets the values it needs before it acts.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1, 2, 3, 7 and 8 on the 128x128 screen: each leaves the logo screen current. */
public class MenuJobsTest
{
  /**
   * This is static and started once, because the emulator runs a single MIDlet for the whole
   * process.
   */
  static Zolitaire z;

  @BeforeClass
  public static void startApp() throws Exception
  {
    z = Host.start("128", "128");
  }

  @Test
  public void startShowsTheLogoWithItsCommandsAndStoresTheDefaults() throws Exception
  {
    Host.shows(z, z.logoScreen);
    // The 128x128 start gives device type 2, while the 176x208 start in the deck test gives 1.
    assertEquals(2, SolitaireCanvas.deviceType);
    String[] labels = {"Help. .", "Settings. .", "New Game", "Continue", "High Scores", "Screen Saver",
        "Choose Deck", "Exit Game"};
    for (int i = 0; i < labels.length; i++)
      assertNotNull(labels[i], Host.command(z.logoScreen, labels[i]));
    // A first start with no record stores the default money of 500.
    assertEquals(500, Host.storedMoney());
  }

  @Test
  public void helpMenuWrapsShowsTextsAndKeyguide() throws Exception
  {
    z.commandAction(z.helpCommand, z.logoScreen);
    MenuCanvas menu = z.menuScreen;
    Host.shows(z, menu);
    // From entry 0, UP wraps round to the last of four entries, 3; two DOWN presses then go 3 to 0
    // to 1.
    menu.selected = 0;
    menu.keyPressed(menu.getKeyCode(Canvas.UP));
    assertEquals(3, menu.selected);
    menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
    menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
    assertEquals(1, menu.selected);

    Command select = Host.command(menu, "Select");
    menu.commandAction(select, menu);
    Host.shows(z, menu.infoForm);
    assertEquals("About", menu.infoForm.getTitle());
    z.commandAction(menu.okCommand, menu.infoForm);
    Host.shows(z, menu);

    menu.selected = 3;
    menu.commandAction(select, menu);
    // The keyguide is drawn on the same menu canvas, so the first Back only leaves the keyguide
    // and the second Back leaves the menu.
    assertTrue(menu.showingKeyguide);
    Command back = Host.command(menu, "Back");
    menu.commandAction(back, menu);
    assertFalse(menu.showingKeyguide);
    Host.shows(z, menu);
    menu.commandAction(back, menu);
    Host.shows(z, z.logoScreen);
  }

  @Test
  public void settingsBackStoresTheBoxesAndSoundsOnDecidesPlaySound() throws Exception
  {
    z.commandAction(z.settingsCommand, z.logoScreen);
    Host.shows(z, z.settingsForm);
    assertEquals(3, z.settingsChoices.size());
    // This clears the second box; after Back saves it, reloading the settings turns soundEnabled
    // off.
    z.settingsChoices.setSelectedIndex(1, false);
    z.commandAction(z.backCommand, z.settingsForm);
    Host.shows(z, z.logoScreen);

    // Setting true first means that false after loadSettings can only come from the stored record.
    SolitaireCanvas.soundEnabled = true;
    assertTrue(SaveStore.loadSettings());
    assertFalse(SolitaireCanvas.soundEnabled);
    // With sound off, playSound leaves sound null; once the box is ticked and saved again, the
    // same call creates a Sound.
    SolitaireCanvas.sound = null;
    SolitaireCanvas.playSound(1);
    assertNull(SolitaireCanvas.sound);

    z.commandAction(z.settingsCommand, z.logoScreen);
    z.settingsChoices.setSelectedIndex(1, true);
    z.commandAction(z.backCommand, z.settingsForm);
    SolitaireCanvas.playSound(1);
    assertNotNull(SolitaireCanvas.sound);
  }

  @Test
  public void newGameAsksThenSetsMoneyTo500AndOpensTheBetScreen() throws Exception
  {
    z.commandAction(z.newGameCommand, z.logoScreen);
    Form warning = z.newGameForm;
    Host.shows(z, warning);
    z.commandAction(z.noCommand, warning);
    Host.shows(z, z.logoScreen);

    // 120 differs from 500, so 500 afterwards shows that Yes reset the money.
    SolitaireCanvas.money = 120;
    z.commandAction(z.newGameCommand, z.logoScreen);
    z.commandAction(z.yesCommand, z.newGameForm);
    assertEquals(500, SolitaireCanvas.money);
    assertEquals(500, Host.storedMoney());
    Host.shows(z, z.game);
    Host.await("the bet screen", () -> z.game.state == 13);
    z.game.keyPressed(-6);
    Host.shows(z, z.logoScreen);
  }

  @Test
  public void continueOpensTheBetScreenWithTheStoredMoney() throws Exception
  {
    SolitaireCanvas.money = 500;
    SaveStore.saveSettings();
    // Saves 500, then spoils the value in memory with 3; Continue showing 500 proves the money was
    // loaded from the store.
    SolitaireCanvas.money = 3;
    z.commandAction(z.continueCommand, z.logoScreen);
    assertEquals(500, SolitaireCanvas.money);
    Host.shows(z, z.game);
    Host.await("the bet screen", () -> z.game.state == 13);
    // Key 2 on the bet screen leaves it for the logo screen without dealing.
    z.game.keyPressed(50);
    Host.shows(z, z.logoScreen);
  }
}
