/*
 * Draws text using a glyph strip image, with one fixed-size cell per character. The constructor
 * loads the image into a static field and picks the cell size from SolitaireCanvas.deviceType.
 * drawText then uppercases the text and optionally zero-pads it. For each byte it clips to that
 * character's cell and shifts the whole strip so the wanted glyph lands inside the clip.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {

  /**
   * These are static, so every reader sees the cell size set by the most recent constructor run.
   */
  public static int charWidth, charHeight;
  private int spacing;
  private int baseline;
  private int offset;


  static Image fontImage;


  public BitmapFont()
  {
    offset = 0;

    try
    {
      fontImage = Image.createImage(SolitaireCanvas.resourcePath + "/myfont.png");

      if (SolitaireCanvas.deviceType == 4) {
          charWidth = 4;
          charHeight = 5;
      } else if (SolitaireCanvas.deviceType == 2) {
          charWidth = 6;
          charHeight = 8;
      } else if (SolitaireCanvas.deviceType == 1) {
          charWidth = 12;
          charHeight = 14;
      }
    }
    catch (IOException e) { }
  }

  /**
   * A maxChars of zero or less turns padding off, and longer text is never cut; for example, "7"
   * with maxChars 3 becomes "007".
   */
  public void drawText(Graphics g, String info, int x, int y, int maxChars)
  {
    try
    {
      int startX = x;

      info = info.toUpperCase();

      // pads the text with leading zeros up to maxChars
      if ((maxChars > 0) && info.length() < maxChars)
        for (int j = info.length(); j < maxChars; j++)
          info = "0" + info;

      byte[] b = info.getBytes();

      for (int p = 0; p < b.length; p++)
      {
        // clip to the current character cell
        g.setClip(x, y, charWidth, charHeight);

        // Byte 45 gets no glyph; instead a black horizontal line is drawn through the middle of
        // its cell.
        if (b[p] == 45) {
          g.setColor(0x000000);
          g.drawLine(x, y + charHeight/2, x + charWidth, y + charHeight/2); }

        // The strip is placed so that glyph (b-48) sits in cell p: for p=2 and b=50 the left edge
        // is at startX, putting glyph 2 at startX+2*charWidth, inside the clip. Bytes 65..72 use
        // glyphs 11..18 of the first row, and bytes 73..90 use glyphs 0..17 of a second row, hence
        // y - charHeight.
        if ((b[p] >= 48) && (b[p] <= 58))
          g.drawImage(fontImage, startX + (p-b[p]+48)*charWidth, y, Graphics.LEFT | Graphics.TOP);
        else if ((b[p] >= 65) && (b[p] <= 72))
          g.drawImage(fontImage, startX + (p-b[p]+54)*charWidth, y, Graphics.LEFT | Graphics.TOP);
        else if ((b[p] >= 73) && (b[p] <= 90))
          g.drawImage(fontImage, startX + (p-b[p]+73)*charWidth, y - charHeight, Graphics.LEFT | Graphics.TOP);

        x += charWidth;
      }

    }
    catch (Exception e) { }
  }
}
