/*
 * Edits an angle as degrees, minutes and seconds on three 15 px rows and stores the total in
 * seconds. move works on the row under the mouse: degrees span a 60-degree window starting at
 * min+gradOffset, and minutes and seconds run from 0 to 60, carrying the sign of the last
 * committed degree. click commits only that row, writes the total seconds to the holder and to
 * newPrimValue, and shifts the degree window by 30 when the click is near either edge.
 * setNewPrimValue fills every part from decimal degrees.
 */
package steam;

import java.awt.Graphics;

public class steamLongLatButton
    extends steamButton implements ChIntValue {

  public intHolder theHolder;
  public int newValueGrad;
  public int newPrimValueGrad = 0;
  public int newPrimValueMinute = 0;
  public int newValueMinute = 0;
  public int newPrimValueSec = 0;
  public int newValueSec = 0;
  public int newPrimValue;
  /**
   * click keeps this between 0 and max-min-60; with the defaults 0..100 it is at most 40.
   */
  public int gradOffset = 0;
  public int min = 0;
  public int max = 100;
  /**
   * Set from the last committed nonzero degree value; committing 0 keeps the earlier sign.
   */
  int valueSign = +1;

  public steamLongLatButton() {

  }

  public steamLongLatButton(String whatName, int whatX, int whatY, int whatDX,
                            int whatDY, intHolder whatHolder) {
    name = whatName;
    x = whatX;
    y = whatY;
    // fixed size: three lines (grad, min, sec)
    dx = 3 * 40 + 20;
    dy = 3 * 15 + 2;
    theHolder = whatHolder;
  }

  public void setNewPrimValue(double whatValue) {
    // set new values from parameter
    newValueGrad = (int) whatValue;
    newPrimValueGrad = newValueGrad;
    newPrimValueMinute = ( ( (int) (whatValue * 60)) % (60));
    newValueMinute = newPrimValueMinute;
    newPrimValueSec = ( ( (int) (whatValue * 60 * 60)) % (60));
    newValueSec = newPrimValueSec;
    newPrimValue = (int) (whatValue * 60 * 60);

  }

  public steamButton paint(Graphics g) {
    g.setColor(backColor);
    g.fillRect(x, y, dx, dy);
    g.setColor(myColor);
    //  set Value from theHolder if valid
    if (theHolder != null) {
      // Only the total is reloaded; the three displayed parts keep their committed values.
      newPrimValue = theHolder.value;
    }
    g.drawString(name + "grad:" + Integer.toString(newPrimValueGrad), x,
                 y + 15);
    g.drawString(name + "min:" + Integer.toString(newPrimValueMinute), x,
                 y + 30);
    g.drawString(name + "sec:" + Integer.toString(newPrimValueSec), x, y + 45);
    return this;
  }

  public int value() {
    return newPrimValue;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    hasChanged = true;
    // Rows are y to y+15 for degrees, to y+30 for minutes, and below that for seconds.
    if (clickY < y + 15) { // first line; grad
      newPrimValueGrad = newValueGrad;
      if (newValueGrad < 0) {
        valueSign = -1;
      }
      if (newValueGrad > 0) {
        valueSign = +1;
      }

    } // 2nd line; minutes
    else if (clickY < y + 30) {
      newPrimValueMinute = newValueMinute;
    } // 3rd line; seconds
    else {
      newPrimValueSec = newValueSec;
    }

    //    use new values
    if (theHolder != null) {
      // Example: 12°30'15" gives (12*60+30)*60+15 = 45015.
      theHolder.value = ( (newPrimValueGrad * 60 + newPrimValueMinute) * 60 +
                         newPrimValueSec);
    }
    newPrimValue = ( (newPrimValueGrad * 60 + newPrimValueMinute) * 60 +
                    newPrimValueSec);

    // now check whether I should shift min and max
    if (clickX > x + dx * 7 / 8) {
      //  shift min and max up
      gradOffset += 30;
    }
    else {
      if (clickX < x + dx / 8) {
        //  shift min and max down
        gradOffset -= 30;
      }
    }
    // If max-min is under 60 this gives a negative value, which the next check raises to 0.
    if (gradOffset > (max - min) - 60) {
      gradOffset = (max - min) - 60;
    }
    if (gradOffset < 0) {
      gradOffset = 0;
    }

    doAction(g);
    return this;
  }

  public steamButton move(Graphics g, int clickX, int clickY) {

    if (clickY < y + 15) { // first line
      g.setColor(backColor);
      g.fillRect(x, y, dx, 16); //  fillRect(x1,y1,wth,hgt)
      g.setColor(myColor);
      // linear movement over 60 grad, shifted by gradOffset
      newValueGrad = min + (60 * (clickX - x - 10) / (dx - 20)) + gradOffset;
      if (newValueGrad < min) {
        newValueGrad = min;
      }
      else if (newValueGrad > max) {
        newValueGrad = max;
      }

      g.drawString("| <" + name + "Grad:" + Integer.toString(newPrimValueGrad) +
                   " <= " + Integer.toString(newValueGrad), x, y + 13);
      g.drawString("> |", x + dx - 10, y + 15);
    } // 2nd line
    else if (clickY < y + 30) {
      g.setColor(backColor);
      g.fillRect(x, y + 15, dx, 16); //  fillRect(x1,y1,wth,hgt)
      g.setColor(myColor);
      //  minutes between 0 and 60
      newValueMinute = (60 * (clickX - x - 10) / (dx - 20));
      if (newValueMinute < 0) {
        newValueMinute = 0;
      }
      else if (newValueMinute > 60) {
        newValueMinute = 60;
      }
      // Negative degrees make minutes and seconds negative too, so the total in seconds keeps one
      // sign.
      if (valueSign < 0) {
        newValueMinute = -newValueMinute;
      }

      g.drawString("| <" + name + "min:" + Integer.toString(newPrimValueMinute) +
                   " <= " + Integer.toString(newValueMinute), x, y + 28);
      g.drawString("> |", x + dx - 10, y + 30);
    } // 3rd line
    else {
      g.setColor(backColor);
      g.fillRect(x, y + 30, dx, 16); //  fillRect(x1,y1,wth,hgt)
      g.setColor(myColor);
      //  seconds between 0 and 60
      newValueSec = (60 * (clickX - x - 10) / (dx - 20));
      if (newValueSec < 0) {
        newValueSec = 0;
      }
      else if (newValueSec > 60) {
        newValueSec = 60;
      }
      if (valueSign < 0) {
        newValueSec = -newValueSec;
      }

      g.drawString("| <" + name + "sec:" + Integer.toString(newPrimValueSec) +
                   " <= " + Integer.toString(newValueSec), x, y + 43);
      g.drawString("> |", x + dx - 10, y + 45);
    }
    return this;
  }
}
