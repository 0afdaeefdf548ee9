/*
 * Exercises the value widgets through the pointer calls an applet makes, and reads back what each
 * button commits into the holders it shares with the test or into its own fields. The widgets
 * covered are sliders, a two-value pad, a polar pad, date, clock and stop-watch buttons, stepping
 * and name-cycling buttons, and buttons that keep a position.
 */
package steam;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Date;
import org.junit.jupiter.api.Test;

class widgetsTest {
  Graphics g = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics();

  //  As an applet hands on its pointer: a move, then a click.
  void moveAndClick(steamButton b, int x, int y) {
    // The move comes first: the slider test below shows the value is worked out on the move and
    // committed on the click.
    b.checkAllForMove(g, x, y);
    b.checkAllForClick(g, x, y);
  }

  @Test
  void sliderButtonsCommitWhatTheMovePreviewed() {
    intHolder ih = new intHolder(0);
    steamIntButton i = new steamIntButton("i", 0, 0, 120, 20, ih);
    // Point 60 on a 120-wide slider is halfway, giving 50 of the range that the next check shows
    // tops out at 100.
    moveAndClick(i, 60, 5);
    assertEquals(50, ih.value);
    assertEquals(50, i.value());
    // A move alone only sets newValue; x 500 lies past the right edge and is held to 100.
    i.move(g, 500, 5);
    assertEquals(100, i.newValue, "held to max");
    doubleHolder dh = new doubleHolder(0);
    steamDoubleButton d = new steamDoubleButton("d", 0, 0, 100, 20, dh);
    moveAndClick(d, 26, 5);
    assertEquals(0.25, dh.value, 1e-9);
    doubleHolder hx = new doubleHolder(0), hy = new doubleHolder(0);
    steamDoubleDoubleButton dd = new steamDoubleDoubleButton("dd", 0, 0, 100, 100, hx, hy);
    dd.active = true;
    dd.checkAllForClick(g, 25, 75);
    assertEquals(0.25, hx.value, 1e-9);
    // The y value counts up from the bottom: y 75 in a 100-high pad gives 0.25.
    assertEquals(0.25, hy.value, 1e-9, "y grows upward");
  }

  @Test
  void polarButtonTakesRadiusAndAngleInsideItsCircle() {
    doubleHolder r = new doubleHolder(0), a = new doubleHolder(0);
    steamPolarButton p = new steamPolarButton("p", 0, 0, 100, 100, r, a);
    // A click 25 right of the centre 50,50 stores -π/2 in the first holder and π/2 in the second.
    p.checkAllForClick(g, 75, 50);
    assertEquals(-0.5 * Math.PI, r.value, 1e-9);
    assertEquals(Math.PI / 2, a.value, 1e-9);
    // 2,2 lies in the square's corner, outside the circle, so the holders keep their values.
    p.checkAllForClick(g, 2, 2);
    assertEquals(Math.PI / 2, a.value, 1e-9, "a corner is outside");
  }

  @Test
  void dateClockAndStopWatch() {
    // The date starts at 1000000000000 ms; a click at the middle of the 240-wide button steps it
    // back 10 days, and a click near the right end steps it forward 365 days (31536000000 ms).
    Date day = new Date(1000000000000L);
    steamDateButton date = new steamDateButton("d", 0, 0, 240, 20, day);
    date.checkAllForClick(g, 120, 5);
    assertEquals(1000000000000L - 10 * 86400000L, day.getTime());
    date.checkAllForClick(g, 235, 5);
    assertEquals(1000000000000L - 10 * 86400000L + 31536000000L, day.getTime());

    steamClockButton clock = new steamClockButton("c", 0, 0, 50, 50);
    // On the 50 by 50 dial, points near the centre set the hour and the ring sets the minute; a
    // point outside the dial sets offset 12.
    clock.checkAllForClick(g, 33, 25); // inner circle, 3 o'clock
    assertEquals(3, clock.hour);
    clock.checkAllForClick(g, 24, 17); // inner circle, just left of 12 o'clock: hour 0
    assertEquals(0, clock.hour);
    clock.checkAllForClick(g, 25, 40); // ring, 6 o'clock
    assertEquals(30, clock.minute);
    clock.checkAllForClick(g, 1, 1); // outside: p.m.
    assertEquals(12, clock.offset);

    steamStopWatcherButton watch = new steamStopWatcherButton("w", 0, 0, 100, 40);
    // Clearing keeps the watch running; each step(null, 5) adds 5 only while it runs, so after the
    // stop time stays 0.
    watch.checkAllForClick(g, 60, 10); // right half: start
    watch.step(null, 5);
    watch.step(null, 5);
    assertEquals(10, watch.time);
    watch.checkAllForClick(g, 10, 10); // left half: clear
    assertEquals(0, watch.time);
    assertTrue(watch.active);
    watch.checkAllForClick(g, 60, 10); // stop
    watch.step(null, 5);
    assertEquals(0, watch.time);
    assertFalse(watch.active);
  }

  @Test
  void longLatStepIntAndMultNameButtons() {
    intHolder h = new intHolder(0);
    // Rows at y 5, 20 and 35 pick degrees, minutes and seconds, and the holder gets their total in
    // seconds: (30·60+15)·60+5 = 108905.
    steamLongLatButton ll = new steamLongLatButton("lat", 0, 0, 0, 0, h);
    moveAndClick(ll, 70, 5); // 30 degrees
    moveAndClick(ll, 40, 20); // 15 minutes
    moveAndClick(ll, 20, 35); // 5 seconds
    assertEquals((30 * 60 + 15) * 60 + 5, h.value);

    intHolder s = new intHolder(0);
    steamStepIntButton step = new steamStepIntButton("s", 0, 0, 100, 20, s);
    // The right part steps up and the left part steps down by 1: two ups and one down give 1, and
    // further downs stop at 0.
    step.checkAllForClick(g, 80, 5);
    step.checkAllForClick(g, 80, 5);
    step.checkAllForClick(g, 10, 5);
    assertEquals(1, s.value);
    step.checkAllForClick(g, 10, 5);
    step.checkAllForClick(g, 10, 5);
    assertEquals(0, s.value, "held to min");

    // Each click moves to the next name and wraps to the first after the last.
    steamMultNameButton names = new steamMultNameButton(new String[] {"a", "b"}, 0, 0, 50, 20);
    names.checkAllForClick(g, 5, 5);
    assertEquals("b", names.name);
    names.checkAllForClick(g, 5, 5);
    assertEquals("a", names.name);
  }

  @Test
  void positionButtonsKeepWhereTheyWereClickedOrDragged() {
    steamMoveXYButton m = new steamMoveXYButton("m", 0, 0, 20, 20);
    // Grabbing at 10,10 and dragging to 100,50 moves the button's corner from 0,0 by 90,40 and
    // sets hasMoved.
    m.checkAllForDrag(g, 10, 10);
    m.drag(g, 100, 50);
    assertEquals(90, m.x);
    assertEquals(40, m.y);
    assertTrue(m.hasMoved);
    steamPosIntButton p = new steamPosIntButton("p", 10, 10, 100, 100);
    // posY keeps the click's y from the button's top, 50-10 = 40; the vertical button below keeps
    // x, 40-10 = 30.
    p.checkAllForClick(g, 40, 50);
    assertEquals(40, p.posY);
    steamPosIntVertButton v = new steamPosIntVertButton("v", 10, 10, 100, 100);
    v.checkAllForClick(g, 40, 50);
    assertEquals(30, v.posX);
    steam2DimImageButton image = new steam2DimImageButton("i", 10, 10, 100, 50, new Applet());
    image.setImage(new int[100 * 50]);
    // The click at 108,12 gives newPrimX 98, but the marked rectangle is held to x 92 so that it
    // stays inside the 100-wide image.
    image.checkAllForClick(g, 108, 12);
    assertEquals(98, image.newPrimX);
    assertEquals(92, image.subRectx, "the mark is held inside the image");
    assertEquals(0, image.subRecty);
  }
}
