package steam;

import java.awt.Graphics;

/**
 * posY starts at 0, so the first paint puts the line on the top edge.
 */
public class steamPosIntVertButton extends steamButton {
  public int posX = 0; // not used right now
  public int posY = 0;

  public steamPosIntVertButton() {
  }

  public steamPosIntVertButton(String whatName, int whatX, int whatY, int whatDX,
                           int whatDY) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
  }

  /**
   * Offsets are relative to the top-left corner and are kept until the next click.
   */
  public steamButton click(Graphics g, int clickX, int clickY) {
    posX = clickX - x;
    posY = clickY - y;
    doAction(g);
    return this;
  }

  public steamButton paint(Graphics g) {
    super.paint(g);
    //  note: posY is used in "doAction" to pass the position, so we cannot change it
    g.drawLine(x, y + posY, x + dx, y + posY);
    // Left edge marker spanning the full height.
    g.drawLine(x, y, x, y + dy);
    return this;
  }
}
