/*
 * Shows a Date and shifts it by where the mouse is. The left and right 20 px step one 365-day year
 * back or forward, and the middle band maps linearly to a day offset between min and max. move
 * only previews the target date in a copy; click changes the shared Date object in place and then
 * fires doAction. value returns 0 in every case.
 */
package steam;

import java.awt.Graphics;
import java.util.Date;

public class steamDateButton
    extends steamButton implements ChIntValue {

  public Date theDate;
  /**
   * Day count for the middle band; click resets it to 0 after use.
   */
  long offset = 0;
  public int min = -30;
  public int max = +10;

  public steamDateButton() {

  }

  public steamDateButton(String whatName, int whatX, int whatY, int whatDX,
                         int whatDY, Date whatDate) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
    theDate = whatDate;
  }

  public steamButton paint(Graphics g) {
    g.setColor(backColor);
    g.fillRect(x, y, dx, 16); //  fillRect(x1,y1,wth,hgt)
    g.setColor(myColor);
    g.drawString(name + "::" + theDate.toGMTString(), x, y + 15);
    return this;
  }

  public int value() {
    return 0;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    hasChanged = true;
    // 31536000000 ms is exactly 365 days, so a leap day is not counted.
    if (clickX - x < 20) {
      //   subtract 1 year
      theDate.setTime(theDate.getTime() - 31536000000L);
    }
    else {
      if (x + dx - clickX < 20) {
        //  add 1 year
        theDate.setTime(theDate.getTime() + 31536000000L);
      } //  linear movement between min and max days
      else {
        // Example: dx=140 and clickX=x+70 give -30 + 40*50/100 = -10 days. This result is not
        // clamped, and dx=40 divides by zero.
        offset = min + (max - min) * (clickX - x - 20) / (dx - 40);
        theDate.setTime(theDate.getTime() +
                        86400000L * offset);
      }
    }
    offset = 0;
    doAction(g);
    return this;
  }

  public steamButton move(Graphics g, int clickX, int clickY) {
    g.setColor(backColor);
    // The clear is 2*dx+20 wide, so it covers preview text longer than the button.
    g.fillRect(x, y, 2 * dx + 20, 16); //  fillRect(x1,y1,wth,hgt)
    g.setColor(myColor);
    // The copy lets the preview change without touching theDate.
    Date tmpdate = new Date(theDate.getTime());
    if (clickX - x < 20) {
      //   subtract 1 year
      tmpdate.setTime(theDate.getTime() - 31536000000L);
    }
    else {
      if (x + dx - clickX < 20) {
        //  add 1 year
        tmpdate.setTime(theDate.getTime() + 31536000000L);
      } //  linear movement between min and max days
      else {
        offset = min + (max - min) * (clickX - x - 20) / (dx - 40);
        if (offset < min) {
          offset = min;
        }
        else if (offset > max) {
          offset = max;
        }
        tmpdate.setTime(tmpdate.getTime() + 86400000L * offset);
      }
    }

    g.drawString("| <" + name + ":" + theDate.toGMTString() + " <= " +
                 tmpdate.toGMTString(), x, y + 15);
    return this;
  }

}
