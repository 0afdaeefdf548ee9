package steam;

import java.awt.Graphics;

public class steamPosIntButton extends steamButton {
  // offset for vertical position
  public int posX; // not used right now
  public int posY;

  public steamPosIntButton(String whatName, int whatX, int whatY, int whatDX,
                           int whatDY) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    // Click position relative to the top-left corner. paint draws a horizontal line across the
    // width at posY.
    posX = clickX - x;
    posY = clickY - y;
    // now execute action defined func
    doAction(g);
    return this;
  }

  public steamButton paint(Graphics g) {
    super.paint(g);
    g.drawLine(x, posY + y, x + dx, posY + y);
    return this;
  }

}
