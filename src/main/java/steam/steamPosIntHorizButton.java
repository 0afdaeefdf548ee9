package steam;

import java.awt.Graphics;

/**
 * The horizontal twin of steamPosIntVertButton: a click keeps its offsets, a move hands the
 * pointer to the moving model, and a mark stands at posX.
 */
public class steamPosIntHorizButton extends steamButton {
  public int posX = 0;
  public int posY = 0;

  public steamPosIntHorizButton(String whatName, int whatX, int whatY, int whatDX,
                                int whatDY) {
    super(whatName, whatX, whatY, whatDX, whatDY);
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    posX = clickX - x;
    posY = clickY - y;
    doAction(g);
    return this;
  }

  public steamButton move(Graphics g, int clickX, int clickY) {
    posX = clickX - x;
    return super.move(g, clickX, clickY);
  }

  public steamButton paint(Graphics g) {
    super.paint(g);
    g.drawLine(x + posX, y, x + posX, y + dy);
    g.drawLine(x, y + dy, x + dx, y + dy);
    return this;
  }
}
