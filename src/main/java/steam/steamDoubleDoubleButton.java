/*
 * A 2D pad that sets two doubles: X grows to the right and Y grows upward from the bottom edge.
 * When active, click stores the mapped point as both the committed and the pending values and
 * writes it to both holders. move updates only the pending values and passes the button to
 * theMovingModel. paint draws the frame, an inner box of half the size, and an X-shaped cross at
 * the committed point.
 */
package steam;

import java.awt.Graphics;

public class steamDoubleDoubleButton extends steamButton {

  public doubleHolder theHolderX;
  public doubleHolder theHolderY;
  public double newValueX;
  public double newValueY;
  /**
   * Committed values; these are the only ones paint reads.
   */
  public double newPrimValueX;
  public double newPrimValueY;
  public double minX = 0;
  public double maxX = 1;
  public double minY = 0;
  public double maxY = 1;

  public steamDoubleDoubleButton() {

  }

  public steamDoubleDoubleButton(String whatName, int whatX, int whatY,
                                 int whatDX, int whatDY,
                                 doubleHolder whatHolderX,
                                 doubleHolder whatHolderY) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
    theHolderX = whatHolderX;
    theHolderY = whatHolderY;
  }

  public steamButton paint(Graphics g) {
    super.paint(g);
    g.drawRect(x, y, dx, dy);
    g.drawRect(x + dx / 4, y + dy / 4, dx / 2, dy / 2);
    // now draw cross to watch
    g.drawLine( (int) ( (newPrimValueX - minX) * dx / (maxX - minX)) + x - 5,
               (int) ( -(newPrimValueY - minY) * dy / (maxY - minY)) + y + dy -
               5,
               (int) ( (newPrimValueX - minX) * dx / (maxX - minX)) + x + 5,
               (int) ( -(newPrimValueY - minY) * dy / (maxY - minY)) + y + dy +
               5);
    g.drawLine( (int) ( (newPrimValueX - minX) * dx / (maxX - minX)) + x + 5,
               (int) ( -(newPrimValueY - minY) * dy / (maxY - minY)) + y + dy -
               5,
               (int) ( (newPrimValueX - minX) * dx / (maxX - minX)) + x - 5,
               (int) ( -(newPrimValueY - minY) * dy / (maxY - minY)) + y + dy +
               5);
    return this;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    hasChanged = true;
    if (active) {
      // Not clamped, so clicks off the pad give values outside min..max; clickY = y+dy gives minY.
      newPrimValueX = minX + (maxX - minX) * (clickX - x) / dx;
      newPrimValueY = minY + (maxY - minY) * (y + dy - clickY) / dy;
      newValueX = newPrimValueX;
      newValueY = newPrimValueY;
      if (theHolderX != null) {
        theHolderX.value = newValueX;
      }
      if (theHolderY != null) {
        theHolderY.value = newValueY;
      }
    } // end active

    // doAction still runs when the pad is inactive.
    doAction(g);
    return this;

  }

  public steamButton move(Graphics g, int clickX, int clickY) {
    newValueX = minX + (maxX - minX) * (clickX - x) / dx;
    newValueY = minY + (maxY - minY) * (y + dy - clickY) / dy;

    if (theMovingModel != null) {
      theMovingModel.doAction(g, this);
    }
    return this;
  }

}
