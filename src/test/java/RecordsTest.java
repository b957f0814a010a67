/*
 * Plays a round to each of its two ends, giving up and winning, on one shared MIDlet. It then
 * checks the money in memory and in the store, the commands left on the logo screen, and the
 * high-score table.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Jobs 11 (give up) and 12 (win) on the 128x128 screen: what a round leaves in the records. */
public class RecordsTest
{
  static Zolitaire z;

  @BeforeClass
  public static void startApp() throws Exception
  {
    z = Host.start("128", "128");
  }

  /**
   * Counts how often name appears in the table, so a doubled entry would give 2.
   */
  static int entries(HighScores table, String name)
  {
    int n = 0;
    for (int i = 0; i < table.names.length; i++)
      if (name.equals(table.names[i]))
        n++;
    return n;
  }

  @Test
  public void giveUpLosesTheBetPaysTheBonusAndRestoresTheMenu() throws Exception
  {
    Host.deal(z);
    // The deal takes the least bet, 50, so 500 becomes 450.
    assertEquals(450, SolitaireCanvas.money);
    z.game.bonus = 7;
    z.game.keyPressed(-6);
    Host.shows(z, z.logoScreen);
    z.commandAction(Host.command(z.logoScreen, "Give up"), z.logoScreen);
    // Give up takes 50 more and adds the bonus: 450 - 50 + 7 = 407.
    assertEquals(450 - 50 + 7, SolitaireCanvas.money);
    assertEquals(407, Host.storedMoney());
    assertNull(Host.command(z.logoScreen, "Give up"));
    assertNull(Host.command(z.logoScreen, "Resume Game"));
    assertNotNull(Host.command(z.logoScreen, "Choose Deck"));
    assertNotNull(Host.command(z.logoScreen, "Screen Saver"));
  }

  @Test
  public void lastCardOnItsSuitPileWinsAndTheNameStandsOnceInTheTable() throws Exception
  {
    Host.deal(z);
    SolitaireCanvas g = z.game;
    Host.clearBoard(g);
    // Cards 0 to 11 are the ace to queen of suit 0, and card 12 on the stack pile is the king that
    // completes the suit.
    Host.lay(g.foundation[3], 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
    Host.lay(g.tableau[0], 12);
    // Key 7 puts the hand on the first stack pile and 5 picks up the king; 3 moves the hand and
    // the last 5 drops the king, which ends the round in state 5.
    Host.press(g, 55);
    Host.press(g, 53);
    Host.press(g, 51);
    g.keyPressed(53);
    Host.await("the win", () -> g.state == 5);
    Host.shows(z, g.highScoreForm);
    assertEquals(500, SolitaireCanvas.money);
    assertEquals(500, Host.storedMoney());

    g.nameField.setString("ZOL");
    z.commandAction(z.scoresCommand, g.highScoreForm);
    Host.shows(z, g);
    assertEquals(1, entries(g.highScores, "ZOL"));
    g.keyPressed(-6);
    Host.shows(z, z.logoScreen);
    z.commandAction(z.highScoresCommand, z.logoScreen);
    Host.shows(z, g);
    assertEquals(1, entries(g.highScores, "ZOL"));
    // A HighScores built fresh from the store also shows the name once, so opening High Scores
    // again did not write it twice.
    assertEquals(1, entries(new HighScores(), "ZOL"));
  }
}
