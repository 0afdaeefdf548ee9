/*
 * An integer slider tied to an intHolder. move maps the x position, with a 10 px margin on each
 * side, to a candidate newValue clamped to [min,max] and draws "old <= new". click commits that
 * candidate to the holder and to newPrimValue and fires doAction. paint and move reload
 * newPrimValue from the holder when one is set.
 */
package steam;

import java.awt.Graphics;

public class steamIntButton
    extends steamButton implements ChIntValue {
  public intHolder theHolder;
  public int newValue;
  public int newPrimValue;
  public int min = 0;
  public int max = 100;

  public steamIntButton() {

  }

  public steamIntButton(String whatName, int whatX, int whatY, int whatDX,
                        int whatDY, intHolder whatHolder) {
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
    g.drawString(name + ":" + Integer.toString(newPrimValue), x, y + 15);
    return this;
  }

  public int value() {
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
    hasChanged = true;
    g.setColor(backColor);
    g.fillRect(x, y, dx, 16); //  fillRect(x1,y1,wth,hgt)
    g.setColor(myColor);
    //  set Value from theHolder if valid
    if (theHolder != null) {
      newPrimValue = theHolder.value;
    }
    // linear movement between min and max
    newValue = min + (max - min) * (clickX - x - 10) / (dx - 20);
    if (newValue < min) {
      newValue = min;
    }
    else if (newValue > max) {
      newValue = max;
    }

    g.drawString("| <" + name + ":" + Integer.toString(newPrimValue) + " <= " +
                 Integer.toString(newValue), x, y + 15);
    g.drawString("> |", x + dx - 20, y + 15);
    return this;
  }

}
