import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts Zolitaire in the headless MicroEmulator, as a phone's application manager does, and waits
 * on the game. One MIDlet a JVM: the emulator and the game's statics belong to the whole process.
 */
public class Host
{
  interface Check { boolean holds() throws Exception; }

  static Zolitaire start(String width, String height) throws Exception
  {
    // The system class loader makes the MIDlet's classes the test's own. The cast below and every
    // read of a static need that.
    Headless.main(new String[] {"--resizableDevice", width, height, "--usesystemclassloader", "Zolitaire"});
    // Wait until the MIDlet is current and has shown its first screen.
    await("the logo screen", () -> MIDletBridge.getCurrentMIDlet() instanceof Zolitaire
        && ((Zolitaire) MIDletBridge.getCurrentMIDlet()).display.getCurrent() != null);
    return (Zolitaire) MIDletBridge.getCurrentMIDlet();
  }

  static void await(String what, Check check) throws Exception
  {
    // Polls every 20 ms for up to 15 s. A check that holds at once returns without sleeping.
    long end = System.currentTimeMillis() + 15000;
    while (!check.holds())
    {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
      Thread.sleep(20);
    }
  }

  /** Waits until d is current: the emulator shows a screen a moment after setCurrent. */
  static void shows(Zolitaire z, Displayable d) throws Exception
  {
    await(String.valueOf(d), () -> z.display.getCurrent() == d);
  }

  /** The command on d with this label, read from the emulator's own list of d's commands. */
  static Command command(Displayable d, String label) throws Exception
  {
    // MIDP's Displayable has no public list of commands, so the emulator's own getCommands is
    // reached by reflection.
    Method commands = Displayable.class.getDeclaredMethod("getCommands");
    commands.setAccessible(true);
    for (Object c : (Vector) commands.invoke(d))
      if (((Command) c).getLabel().equals(label))
        return (Command) c;
    // Null when no command has the label. Tests use this to prove that a command is gone.
    return null;
  }

  /** Byte i of record 1 of "DefendBase", where SaveStore keeps the settings. */
  static int stored(int i) throws Exception
  {
    RecordStore store = RecordStore.openRecordStore("DefendBase", false);
    byte[] record = store.getRecord(1);
    store.closeRecordStore();
    // Masked to 0..255, since Java bytes are signed.
    return record[i] & 0xFF;
  }

  /** The money that SaveStore keeps in record 1 of "DefendBase". */
  static int storedMoney() throws Exception
  {
    // Money is two bytes, low byte first: 500 = 244 + 1 * 256. Nothing above 65535 can be read
    // back.
    return stored(3) + stored(4) * 256;
  }

  /** New Game and Yes: the bet screen with 500 money. */
  static void betScreen(Zolitaire z) throws Exception
  {
    z.commandAction(z.newGameCommand, z.logoScreen);
    z.commandAction(z.yesCommand, z.newGameForm);
    await("the bet screen", () -> z.game.state == 13);
  }

  /** The bet screen, then 1: a round dealt with the least bet. */
  static void deal(Zolitaire z) throws Exception
  {
    betScreen(z);
    // 49, the 1 key, deals with the least bet, 50.
    z.game.keyPressed(49);
    await("the deal", () -> z.game.state == 1);
  }

  /** Presses a key on the game and waits until its thread has applied the moving keys. */
  static void press(SolitaireCanvas g, int key) throws Exception
  {
    g.keyPressed(key);
    // A later key must not start before the game thread has cleared the held moving keys and
    // returned to play, state 1.
    await("the key " + key, () -> !(g.leftHeld || g.rightHeld || g.upHeld || g.downHeld)
        && g.state == 1);
  }

  /** Empties every pile of the board. */
  static void clearBoard(SolitaireCanvas g)
  {
    // A top of -1 marks an empty pile.
    g.stock.top = -1;
    g.waste.top = -1;
    for (int i = 0; i < 7; i++)
      g.tableau[i].top = -1;
    for (int i = 0; i < 4; i++)
      g.foundation[i].top = -1;
  }

  /** Lays these cards on the pile in place of what it held. */
  static void lay(CardPile pile, int... cards)
  {
    // Cards go in as given. Values below HIDDEN_FLAG lie face up.
    pile.top = -1;
    pile.pushCardsRaw(cards);
  }
}
