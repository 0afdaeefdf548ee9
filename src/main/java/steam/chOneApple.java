package steam;

import java.applet.Applet;
import java.awt.Image;

//  An applet that draws through one off-screen image of its own size.

public class chOneApple extends Applet {
  public int bW, bH;

  //  The old image while the applet keeps its size, else a new one of the new size.
  public Image getChImage(Image old) {
    if (old == null || bW != getSize().width || bH != getSize().height) {
      bW = getSize().width;
      bH = getSize().height;
      return createImage(bW, bH);
    }
    return old;
  }
}
