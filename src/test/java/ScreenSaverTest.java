/*
 * Starts the screen saver and waits for the deal, in state 14 or 2, and then for the pile sizes to
 * leave the dealt pattern, which shows the game has moved a card. Money stays at 500 in memory and
 * in the store, because no bet is taken.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 5: the game deals without a bet and plays itself; -6 goes back to the logo. */
public class ScreenSaverTest
{
  static String board(SolitaireCanvas g)
  {
    // Joins the top indexes of the stock, the waste, the seven stack piles and the four suit
    // piles, so that a fresh deal reads as the string below.
    String s = g.stock.top + "/" + g.waste.top;
    for (int i = 0; i < 7; i++)
      s += "/" + g.tableau[i].top;
    for (int i = 0; i < 4; i++)
      s += "/" + g.foundation[i].top;
    return s;
  }

  @Test
  public void screenSaverDealsWithoutABetAndMovesCards() throws Exception
  {
    Zolitaire z = Host.start("128", "128");
    SolitaireCanvas g = z.game;
    z.commandAction(z.screenSaverCommand, z.logoScreen);
    Host.shows(z, g);
    Host.await("the deal", () -> g.state == 14 || g.state == 2);
    String dealt = "23/-1/0/1/2/3/4/5/6/-1/-1/-1/-1";
    Host.await("a move", () -> !dealt.equals(board(g)));
    assertEquals(500, SolitaireCanvas.money);
    assertEquals(500, Host.storedMoney());
    g.keyPressed(-6);
    Host.shows(z, z.logoScreen);
  }
}
