package steam;

import java.awt.Graphics;

/**
 * Polar picker. Distance from the center sets radius and direction sets angle.
 */
public class steamPolarButton
    extends steamButton {

  // clicking inside changes radius and angle according to click position (polar projection)
  public doubleHolder radius;
  public doubleHolder angle;
  public int r; //  squared distance of last checked point from center
  public int lastX, lastY;
  public double minR;
  public double maxR = Math.PI;
  public double minFI;
  public double maxFi = 2 * Math.PI;

  public steamPolarButton() {
  }

  public steamPolarButton(String whatName, int whatX, int whatY, int whatDX,
                          int whatDY,
                          doubleHolder whatRadius, doubleHolder whatAngle) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
    radius = whatRadius;
    angle = whatAngle;
    lastX = x + dx / 2;
    lastY = y + dy / 2;
  }

  /**
   * Stores the squared distance in r, which click reads. check must run for the same point before
   * click. Inside means a distance under dx/2.
   */
  public boolean check(int clickX, int clickY) {
    // returns false if outside of keywindow
    // return true if point is within keywindow

    r = (clickX - (x + dx / 2)) * (clickX - (x + dx / 2)) +
        (clickY - (y + dy / 2)) * (clickY - (y + dy / 2));
    if (r >= dx * dx / 4) {
      return false;
    }
    return true;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    hasChanged = true;
    lastX = clickX;
    lastY = clickY;
    // Distance as a fraction of dx/2, in 0..1. It is stored as -rad·π, so radius lies in -π..0.
    double rad = 2 * Math.sqrt(r) / dx;
    // Arguments are (x, y), so the angle is measured from straight down toward the right. Below
    // gives 0, right gives π/2, left gives -π/2.
    double fi = Math.atan2(clickX - (x + dx / 2), clickY - (y + dy / 2));
    radius.value = -rad * Math.PI;
    angle.value = (fi);
    // now execute action defined func
    doAction(g);
    return this;
  }

  public steamButton paint(Graphics g) {
    g.setColor(backColor);
    g.fillRect(x, y - 17, dx, dy + 17);
    g.setColor(myColor);
    g.drawOval(x, y, dx, dy);
    g.drawOval(x + dx / 4, y + dy / 4, dx / 2, dy / 2);
    g.drawLine(x + dx / 2, y + dy / 2, lastX, lastY);
    g.drawRect(x + dx / 2 - dx / 16, y + dy / 2 - dy / 16, dx / 8, dy / 8);
    g.drawString(name, x, y);
    return this;
  }
}
