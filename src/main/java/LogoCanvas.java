/*
 * A full-screen canvas that paints one image centred on a white background; the image is loaded
 * once in the constructor from SolitaireCanvas.resourcePath plus the given name.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends Canvas
{
  int logoX;
  int logoY;
  boolean dismissed;
  Image logoImage;
  
  int timer;

  
  public LogoCanvas(String resourceName)
  {
    try
    {
      try
      { logoImage = Image.createImage(SolitaireCanvas.resourcePath + resourceName); }
      catch (Exception e)
      { }

      logoX = (this.getWidth() - logoImage.getWidth()) / 2;    //centres the logo
      logoY = (this.getHeight() - logoImage.getHeight()) / 2;

      // Only the vertical offset is clamped, so an image taller than the screen is pinned to the
      // top edge, while a wider one starts to the left of the screen.
      if (logoY < 0)
        logoY = 0;

      dismissed = false;
      
      timer = 0;
    }
    catch (Exception e) { }
  }

  public void paint(Graphics g)
  {
    g.setColor(0x00FFFFFF);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
    g.drawImage(logoImage, logoX, logoY, Graphics.LEFT | Graphics.TOP);
  }
}
