/*
 * A slider that edits a double stored in doubleHolder, or only in its own fields when the holder
 * is null. move maps the x position to a candidate newValue in [min,max], cut to 4 decimals, and
 * draws "old <= new"; click commits newValue to the holder and to newPrimValue, then fires
 * doAction. paint and move first reload newPrimValue from the holder, so outside edits show up.
 */
package steam;

import java.awt.Graphics;

public class steamDoubleButton
    extends steamButton implements ChDoubleValue {
  public doubleHolder theHolder;
  /**
   * Pending candidate from the last move; a click with no move before it commits the default 0.
   */
  public double newValue;
  public double newPrimValue;
  public double min = 0;
  public double max = 1;

  public steamDoubleButton() {

  }

  public steamDoubleButton(String whatName, int whatX, int whatY, int whatDX,
                           int whatDY, doubleHolder whatHolder) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
    theHolder = whatHolder;
  }

  public steamButton paint(Graphics g) {
    super.paint(g);
    g.setColor(backColor);
    g.fillRect(x, y, dx, 16); //  fillRect(x1,y1,wth,hgt)
    g.setColor(myColor);
    //  set Value from theHolder if valid
    if (theHolder != null) {
      newPrimValue = theHolder.value;
    }

    g.drawString(name + ":" + Double.toString(newPrimValue), x, y + 15);
    return this;
  }

  public double value() {
    return newPrimValue;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    hasChanged = true;
    if (theHolder != null) {
      theHolder.value = newValue;
    }
    newPrimValue = newValue;

    doAction(g);
    return this;
  }

  public steamButton move(Graphics g, int clickX, int clickY) {
    g.setColor(backColor);
    g.fillRect(x, y, dx, 16); //  fillRect(x1,y1,wth,hgt)
    g.setColor(myColor);
    //  set Value from theHolder if valid
    if (theHolder != null) {
      newPrimValue = theHolder.value;
    }
    // linear movement between min and max
    // first round to 4 places after comma
    newValue = min +
        (max - min) * (int) ( (double) (clickX - x - 1) / (double) dx * 10000) /
        10000.0;
    // Clicks beyond either end give a fraction outside [0,1], hence the clamp.
    if (newValue < min) {
      newValue = min;
    }
    else if (newValue > max) {
      newValue = max;
    }

    g.drawString("| <" + name + ":" +
                 Float.toString(new Double(newPrimValue).floatValue()) + " <= " +
                 Float.toString(new Double(newValue).floatValue()), x,
                 y + 15);
    g.drawString("> |", x + dx - 20, y + 15);
    return this;
  }
}
