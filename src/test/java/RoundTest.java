/*
 * Deals rounds on one shared MIDlet and checks the bet limits, the deal, and moves of the hand and
 * cards. It also checks the stock and waste, the bonus for each kind of move, hints and pause.
 * Most key presses go through Host.press, which waits for the game thread to apply the key and
 * return to state 1 before the test reads the board. Tests that lay cards by hand overwrite piles
 * of a real deal.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 9 (bet and deal) and 10 (play), and the rules a round rests on, on the 128x128 screen. */
public class RoundTest
{
  static Zolitaire z;
  /**
   * This is set again before each test from the shared MIDlet's canvas.
   */
  SolitaireCanvas g;

  @BeforeClass
  public static void startApp() throws Exception
  {
    z = Host.start("128", "128");
  }

  @Before
  public void reach()
  {
    g = z.game;
  }

  @Test
  public void betRaisedTo100AndStartedDealsTheBoard() throws Exception
  {
    Host.betScreen(z);
    // The bet starts at the least bet, 50, and one UP press raises it to 100.
    g.keyPressed(g.getKeyCode(Canvas.UP));
    assertEquals(100, g.betAmount);
    g.keyPressed(49);
    Host.await("the deal", () -> g.state == 1);

    // 500 - 100 = 400, stored at once.
    assertEquals(400, SolitaireCanvas.money);
    assertEquals(400, Host.storedMoney());
    boolean[] seen = new boolean[52];
    // Stack pile i holds i + 1 cards with only the top card face up. A face-down card is its value
    // plus HIDDEN_FLAG, so the remainder gives the card back for the check that all 52 were dealt.
    for (int i = 0; i < 7; i++)
    {
      assertEquals(i, g.tableau[i].top);
      for (int c = 0; c <= i; c++)
      {
        int card = g.tableau[i].cards[c];
        assertEquals(c == i, card < CardPile.HIDDEN_FLAG);
        seen[card % CardPile.HIDDEN_FLAG] = true;
      }
    }
    // 52 - 28 cards on the stack piles leaves 24 in the stock, so its top index is 23.
    assertEquals(23, g.stock.top);
    for (int c = 0; c <= 23; c++)
    {
      assertTrue(g.stock.cards[c] >= CardPile.HIDDEN_FLAG);
      seen[g.stock.cards[c] - CardPile.HIDDEN_FLAG] = true;
    }
    for (int c = 0; c < 52; c++)
      assertTrue("card " + c, seen[c]);
    assertTrue(g.waste.isEmpty());
  }

  @Test
  public void betStaysBetween50AndTheMoney() throws Exception
  {
    Host.betScreen(z);
    // DOWN cannot go below 50. With money set to 100, two UP presses stop at 100.
    g.keyPressed(g.getKeyCode(Canvas.DOWN));
    assertEquals(50, g.betAmount);
    SolitaireCanvas.money = 100;
    g.keyPressed(g.getKeyCode(Canvas.UP));
    g.keyPressed(g.getKeyCode(Canvas.UP));
    assertEquals(100, g.betAmount);
    SolitaireCanvas.money = 50;
    // The money, now 50, is less than the bet of 100, so key 1 does not deal and the bet screen
    // stays in state 13.
    g.keyPressed(49);
    assertEquals("no deal with less money than the bet", 13, g.state);
    g.keyPressed(50);
    Host.shows(z, z.logoScreen);
    assertEquals(50, SolitaireCanvas.money);
  }

  @Test
  public void handMovesAndCardsMoveOnlyByTheRules() throws Exception
  {
    Host.deal(z);
    Host.lay(g.tableau[0], 5);           // a 6
    Host.lay(g.tableau[1], 13 + 6);      // a 7 of the other colour
    Host.lay(g.tableau[2], 26 + 6);      // a 7 of the same colour
    // Key 7 puts the hand on pile 0, 6 moves it right, and LEFT moves it back.
    Host.press(g, 55);
    assertEquals(g.tableau[0].baseX, g.cursorX);
    Host.press(g, 54);
    assertEquals(1, g.cursorIndex);
    assertEquals(g.tableau[1].baseX, g.cursorX);
    Host.press(g, g.getKeyCode(Canvas.LEFT));
    assertEquals(0, g.cursorIndex);

    // Picks up the 6 and drops it two piles right, on the 7 of the same colour; the drop is
    // refused and both piles keep their single card.
    Host.press(g, 53);
    assertTrue(g.hasHeldCards);
    Host.press(g, 54);
    Host.press(g, 54);
    Host.press(g, 53);
    assertFalse(g.hasHeldCards);
    assertEquals(0, g.tableau[0].top);
    assertEquals(0, g.tableau[2].top);

    // Two presses of 4 bring the hand back to pile 0; it picks up the 6, moves once right, and
    // drops it on the 7 of the other colour.
    Host.press(g, 52);
    Host.press(g, 52);
    Host.press(g, 53);
    Host.press(g, 54);
    g.keyPressed(53);
    Host.await("the move", () -> g.state == 1 && g.tableau[1].top == 1);
    assertEquals(5, g.tableau[1].cards[1]);
    assertTrue(g.tableau[0].isEmpty());

    g.keyPressed(-6);
    Host.shows(z, z.logoScreen);
    // Resume Game is offered only while a round is in progress; after resuming, the board and the
    // hand's keys are as they were left.
    assertNotNull(Host.command(z.logoScreen, "Resume Game"));
    z.commandAction(z.resumeGameCommand, z.logoScreen);
    Host.shows(z, g);
    Host.press(g, 52);
    assertEquals(0, g.cursorIndex);
    assertEquals(1, g.tableau[1].top);
  }

  @Test
  public void stockTurnsACardAndTakesTheWasteBackForAPenalty() throws Exception
  {
    Host.deal(z);
    // Key 1 puts the hand on the stock and 5 turns one card face up onto the waste: the stock goes
    // from 23 to 22 and the waste from -1 to 0.
    Host.press(g, 49);
    Host.press(g, 53);
    assertEquals(22, g.stock.top);
    assertEquals(0, g.waste.top);
    assertTrue(g.waste.topCard() < CardPile.HIDDEN_FLAG);

    // 5 on the stock while holding cards turns a card and lets the cards go
    Host.press(g, 57);
    Host.press(g, 53);
    assertTrue(g.hasHeldCards);
    Host.press(g, 49);
    Host.press(g, 53);
    assertEquals(1, g.waste.top);
    assertFalse(g.hasHeldCards);
    assertNull(g.pickedPile);

    // With the stock empty, 5 on it turns the three waste cards back face down into the stock and
    // takes 10 from the bonus.
    Host.lay(g.stock);
    Host.lay(g.waste, 3, 4, 5);
    int bonus = g.bonus;
    Host.press(g, 53);
    assertEquals(bonus - 10, g.bonus);
    assertTrue(g.waste.isEmpty());
    assertEquals(2, g.stock.top);
    for (int c = 0; c <= 2; c++)
      assertTrue(g.stock.cards[c] >= CardPile.HIDDEN_FLAG);
  }

  @Test
  public void movesChangeTheBonusAsHowToPlaySays() throws Exception
  {
    Host.deal(z);
    // Each row holds the source, the target and the expected bonus. Index 0 is the waste, 1 a
    // stack pile and 2 a suit pile: waste to suit +2, waste to stack +1, stack to suit +1, suit to
    // stack -2, stack to stack 0.
    int[][] moves = {{0, 2, 2}, {0, 1, 1}, {1, 2, 1}, {2, 1, -2}, {1, 1, 0}};
    CardPile[] piles = {g.waste, g.tableau[3], g.foundation[0]};
    for (int i = 0; i < moves.length; i++)
    {
      g.bonus = 0;
      g.pickedPile = piles[moves[i][0]];
      // Target 1 uses tableau[4] so that a stack-to-stack move runs between two different piles.
      g.selectedPile = moves[i][1] == 1 ? g.tableau[4] : piles[moves[i][1]];
      g.updateScoreMove();
      assertEquals("move " + i, moves[i][2], g.bonus);
    }
    // The canvas is shared, so the piles set by hand are cleared before later tests run.
    g.pickedPile = null;
    g.selectedPile = null;
  }

  @Test
  public void starShowsAHintAndHashPlaysIt() throws Exception
  {
    Host.deal(z);
    Host.clearBoard(g);
    Host.lay(g.tableau[0], 5);
    Host.lay(g.tableau[1], 13 + 6);
    // Key * only shows the hint, so both piles still hold one card; key # then plays it.
    g.keyPressed(42);
    assertEquals(0, g.tableau[0].top);
    assertEquals(0, g.tableau[1].top);
    g.keyPressed(35);
    Host.await("the hint played", () -> g.state == 1 && g.tableau[1].top == 1);
    assertEquals(5, g.tableau[1].topCard());
    assertTrue(g.tableau[0].isEmpty());
  }

  @Test
  public void zeroPausesAndResumes() throws Exception
  {
    Host.deal(z);
    // Key 0 pauses into state 0 and keeps the playing state, 1, in savedState; a second 0 brings
    // it back, and the hand moves again.
    g.keyPressed(48);
    Host.await("the pause", () -> g.state == 0);
    assertEquals(1, g.savedState);
    g.keyPressed(48);
    Host.await("the resume", () -> g.state == 1);
    Host.press(g, 54);
    assertEquals(1, g.cursorIndex);
  }
}
