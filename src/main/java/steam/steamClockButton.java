/*
 * Holds a 12-hour time (hour, minute, and an a.m./p.m. flag with offset 0 or 12) and draws it as
 * an analog clock face. setHour and setTime split a 24-hour value into hour plus offset. click
 * maps a point to an hour on the inner disc or a minute on the outer ring, or toggles a.m./p.m.
 * outside the face, and then calls the superclass click. paint reads the same fields, so the next
 * repaint shows any change.
 */
package steam;

import java.awt.Graphics;

public class steamClockButton
    extends steamButton {
  /**
   * For inputs from 0 to 23, setHour and setTime keep hour in 0–11; the full hour is hour +
   * offset.
   */
  public int hour, minute;
  public String AmOrPm = "Am";
  public int offset;
  public double timeClicked;

  public steamClockButton() {
  }

  public void setHour(int newhour) {
    // Example: 15 gives hour 3, offset 12 and "p.m."; 9 gives hour 9 and offset 0.
    if (newhour >= 12) {
      hour = newhour - 12;
      offset = 12;
      AmOrPm = "p.m.";
    }
    else {
      hour = newhour;
      offset = 0;
      AmOrPm = "a.m.";
    }
  }

  public void setTime(int newhour, int newminute) {
    if (newhour >= 12) {
      hour = newhour - 12;
      offset = 12;
      AmOrPm = "p.m.";
    }
    else {
      hour = newhour;
      offset = 0;
      AmOrPm = "a.m.";
    }
    minute = newminute;
  }

  public steamClockButton(String whatName, int whatX, int whatY, int whatDX,
                          int whatDY) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    // clicking outside of the clock toggles a.m./p.m.
    // inside it changes hour (inner circle) and minute (outer circle)
    double r2 = ( (clickX - x - dx / 2) * (clickX - x - dx / 2) +
                 (clickY - y - dy / 2) * (clickY - y - dy / 2));
    // r2 is the squared distance from the centre, and dx*dx*16/100 is (0.4*dx)², so this boundary
    // matches the outer end of the tick marks; the test uses integer arithmetic.
    if (r2 < dx * dx * 16 / 100) {
      // was inside outer circle
      // now compute time
      timeClicked = Math.atan2( (clickY - (y + dy / 2)), (clickX - (x + dx / 2))) *
          6.0 / Math.PI + 3;
      // Clicks left of the top give values from -3 to 0, and adding 12 moves them to 9–12.
      if (timeClicked < 0) {
        timeClicked += 12;
      }

      // (0.2*dx)² matches the length of the hour hand, so the inner disc sets the hour.
      if (r2 < dx * dx * 4 / 100) {
        // Rounds to the nearest hour; clicks just left of the top give 0, as at the top.
        hour = (int) (timeClicked + 0.5) % 12;
      }
      else {
        // Five minutes per hour step, truncated: timeClicked 2.5 gives minute 12.
        minute = (int) (timeClicked * 5.0);
      }
    }
    else {
      if (offset == 0) {
        offset = 12;
        AmOrPm = "p.m.";
      }
      else {
        offset = 0;
        AmOrPm = "a.m.";
      }
    }
    super.click(g, clickX, clickY);
    return this;
  }

  public steamButton paint(Graphics g) {
    // Adding the fraction of the hour lets the hour hand advance with the minutes: 3:30 gives 3.5.
    double time = hour + (double) minute / 60.0;

    g.setColor(backColor);
    // The fill reaches 17 px above y so it also clears the name drawn at y-3.
    g.fillRect(x, y - 17, dx, dy + 17);

    g.setColor(myColor);
    g.drawOval(x + (dx + 5) / 10, y + (dy + 5) / 10, (dx * 4 + 2) / 5,
               (dy * 4 + 2) / 5);

    //     draw time ticks; there are 12 of them
    for (int i = 0; i < 12; i++) {
      // Each tick runs from 0.3 to 0.4 of the size; using sin for x and minus cos for y puts angle
      // 0 at the top and runs clockwise.
      g.drawLine(x + dx / 2 + (int) (dx * 0.3 * Math.sin(i * Math.PI / 6.0)),
                 y + dy / 2 -
                 (int) (dy * 0.3 * Math.cos(i * Math.PI / 6.0)),
                 x + dx / 2 + (int) (dx * 0.4 * Math.sin(i * Math.PI / 6.0)),
                 y + dy / 2 -
                 (int) (dy * 0.4 *
                        Math.cos(i * Math.PI / 6.0))
                 );
    }
    //     draw hour hand
    g.drawLine(x + dx / 2, y + dy / 2,
               x + dx / 2 +
               (int) (dx * 0.2 * Math.sin(time * Math.PI / 6.0)),
               y + dy / 2 -
               (int) (dy * 0.2 *
                      Math.cos(time * Math.PI / 6.0))
               );
    //     draw minute hand
    g.drawLine(x + dx / 2, y + dy / 2,
               x + dx / 2 +
               (int) (dx * 0.4 * Math.sin(minute * Math.PI / 30.0)),
               y + dy / 2 -
               (int) (dy * 0.4 *
                      Math.cos(minute * Math.PI / 30.0))
               );

    g.drawString(name, x, y - 3);
    g.drawString(AmOrPm, x + 5 * dx / 8, y + dy / 9);
    return this;
  }
}
