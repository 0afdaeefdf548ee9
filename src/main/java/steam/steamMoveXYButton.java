/*
 * A draggable marker. paint draws a 20 px disc in myColor with a 6 px black dot at the centre of
 * the box. drag centres the box on the given point and sets hasMoved. The constructor and drag
 * keep centerX/centerY and x/y consistent.
 */
package steam;

import java.awt.Color;
import java.awt.Graphics;

public class steamMoveXYButton
    extends steamButton {
  public boolean hasMoved = false;
  public int centerX;
  public int centerY;

  public steamMoveXYButton(){

  }

  public steamMoveXYButton(String whatName, int whatX, int whatY, int whatDX,
                            int whatDY) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
    centerX = x + dx / 2;
    centerY = y + dy / 2;
  }

  public steamButton paint(Graphics g) {
    // The caller's colour is saved and put back so later drawing is unchanged.
    Color savecolor = g.getColor();
    g.setColor(myColor);
    g.fillOval(x + dx / 2 - 10, y + dy / 2 - 10, 20, 20);
    g.setColor(Color.black);
    g.fillOval(x + dx / 2 - 3, y + dy / 2 - 3, 6, 6);
    g.setColor(savecolor);
    return this;
  }

  public steamButton drag(Graphics g, int whatCenterX, int whatCenterY) {
    centerX = whatCenterX;
    x = centerX - dx / 2;
    //     must also check if it outside area
    centerY = whatCenterY;
    y = centerY - dy / 2;
    hasMoved = true;
    return this;
  }

}
