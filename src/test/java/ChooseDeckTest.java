import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 6 on the 176x208 screen: the picker is drawn, the chosen back is stored when it is kept,
 * and Continue deals with it on the face-down cards.
 */
public class ChooseDeckTest
{
  /** The grey of back 2 in the placeholder deck sheet. */
  static final int BACK_2 = 0x707070;

  static int pixel(Image image, int x, int y)
  {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    // getRGB gives ARGB, so the alpha byte is masked off before comparing with the RGB constant.
    return rgb[0] & 0xFFFFFF;
  }

  @Test
  public void chosenBackIsStoredAndDealtAfterContinue() throws Exception
  {
    Zolitaire z = Host.start("176", "208");
    SolitaireCanvas g = z.game;
    assertEquals(1, SolitaireCanvas.deviceType);
    z.commandAction(z.chooseDeckCommand, z.logoScreen);
    Host.shows(z, g);
    // Two presses of RIGHT move from back 0 to back 2. Then 49, the 1 key, keeps it in memory and
    // in byte 7 of the stored settings.
    g.keyPressed(g.getKeyCode(Canvas.RIGHT));
    g.keyPressed(g.getKeyCode(Canvas.RIGHT));
    g.keyPressed(49);
    assertEquals(2, SolitaireCanvas.savedDeck);
    assertEquals(2, Host.stored(7));
    // back 2 of four, spread over the width: 2 * 176 / 5 + 15 / 2 = 77
    Host.await("the picker", () -> pixel(g.bufferImage, 80, 95) == BACK_2 && pixel(g.bufferImage, 63, 65) == BACK_2);

    // 50, the 2 key, leaves the picker for the logo screen. The choice must outlast that.
    g.keyPressed(50);
    Host.shows(z, z.logoScreen);
    Thread.sleep(500);
    assertEquals(2, CardPile.deckOffset);

    z.commandAction(z.continueCommand, z.logoScreen);
    // State 13 is the bet screen. The 1 key then deals, and the stock must show back 2.
    Host.await("the bet screen", () -> g.state == 13);
    g.keyPressed(49);
    Host.await("the stock's back", () -> g.state == 1
        && pixel(g.bufferImage, g.stock.baseX + 5, g.stock.baseY + 5) == BACK_2);
    assertEquals(2, CardPile.deckOffset);
  }
}
