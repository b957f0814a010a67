// Stand-in for the Nokia phone's com.nokia.mid.ui.FullCanvas, which no registry serves: a Canvas
// that covers the whole screen, built on MIDP 2.0's full-screen mode. Only what the game uses.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
  protected FullCanvas()
  {
    // addCommand still works here, whereas Nokia's FullCanvas throws IllegalStateException.
    setFullScreenMode(true);
  }
}
