package steam;

import java.awt.Graphics;

//  The root of each applet's button tree: its "signature".  Its paint writes
//  theText in the stroke letters of text3d, scaleX by scaleY pixels a glyph unit,
//  and leaves javagl's offset and scale, which the 3-D scene shares, as found.

public class alphaButton extends steamButton {
  public double scaleX = 1.0;
  public double scaleY = 1.0;
  public String theText = "";
  text3d theLetters = new text3d("");

  public alphaButton(String whatName, int whatX, int whatY, int whatDX,
                     int whatDY) {
    super(whatName, whatX, whatY, whatDX, whatDY);
  }

  public steamButton paint(Graphics g) {
    double oldOffsX = javagl.offsX, oldOffsY = javagl.offsY;
    double oldScaleX = javagl.scaleX, oldScaleY = javagl.scaleY;
    theLetters.setOffset(x, y);
    theLetters.setScale(scaleX, scaleY);
    theLetters.theText = theText;
    g.setColor(myColor);
    theLetters.draw(g);
    theLetters.setOffset(oldOffsX, oldOffsY);
    theLetters.setScale(oldScaleX, oldScaleY);
    return this;
  }
}
