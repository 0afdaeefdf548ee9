/*
 * Drives steam buttons only through their pointer entry points, checkAllForClick, checkAllForMove
 * and checkAllForDrag, and checks what each button's models receive and what state the button
 * keeps. A recorder stands as the down model and the moving model and notes which button each
 * passed on. The last test checks that painting an alphaButton puts javagl's shared static offset
 * and scale back as it found them.
 */
package steam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class steamButtonTest {
  /**
   * One off-screen image supplies the Graphics for the pointer calls; no test reads what is drawn
   * on it.
   */
  Graphics g = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics();

  /**
   * Both fields stay null until their model runs, and each keeps only the last button passed.
   */
  static class recorder implements ChMouseDown, ChMouseMove {
    steamButton down, moved;
    public void chMouseDown(Graphics g, steamButton b) { down = b; }
    public void chMouseMove(Graphics g, steamButton b) { moved = b; }
  }

  @Test
  void clickReachesTheSubButtonUnderThePointAndRunsItsModel() {
    recorder r = new recorder();
    // The root's own rectangle lies far from the point 120,15, so only a sub-button can take that
    // click.
    alphaButton root = new alphaButton("", 300, 300, 50, 20);
    steamButton a = new steamButton("a", 10, 10, 50, 20);
    steamButton b = new steamButton("b", 100, 10, 50, 20);
    root.addButton(a);
    root.addButton(b);
    a.theModel = new chActionDown(r);
    b.theModel = new chActionDown(r);
    root.checkAllForClick(g, 120, 15);
    assertSame(b, r.down);
    assertTrue(b.active);
    assertFalse(a.active);
    // xnow and ynow keep the pointer position of the last click that the button took.
    assertEquals(120, b.xnow);
    assertEquals(15, b.ynow);
    root.checkAllForClick(g, 120, 15);
    assertFalse(b.active, "a second click flips it back");
  }

  @Test
  void hiddenSubButtonsGetNothingUntilTheHideButtonIsActive() {
    recorder r = new recorder();
    // Until the hide button is active, its sub-buttons get neither clicks nor moves; the click at
    // 10,10 lands on the hide button itself and activates it.
    steamHideButton hide = new steamHideButton("showView", 0, 0, 50, 20);
    steamButton inner = new steamButton("inner", 100, 100, 50, 50);
    hide.addButton(inner);
    inner.theModel = new chActionDown(r);
    inner.theMovingModel = new chActionMove(r);
    hide.checkAllForClick(g, 110, 110);
    hide.checkAllForMove(g, 110, 110);
    assertNull(r.down);
    assertNull(r.moved);
    hide.checkAllForClick(g, 10, 10);
    assertTrue(hide.active);
    hide.checkAllForClick(g, 110, 110);
    assertSame(inner, r.down);
  }

  @Test
  void moveAndDragRunTheMovingModelOnly() {
    recorder r = new recorder();
    steamButton b = new steamButton("b", 0, 0, 100, 100);
    b.theModel = new chActionDown(r);
    b.theMovingModel = new chActionMove(r);
    // A move runs only theMovingModel and leaves active unchanged; a drag runs the same model and
    // also updates xnow.
    b.checkAllForMove(g, 50, 60);
    assertSame(b, r.moved);
    assertNull(r.down);
    assertFalse(b.active);
    r.moved = null;
    b.checkAllForDrag(g, 70, 80);
    assertSame(b, r.moved);
    assertEquals(70, b.xnow);
  }

  @Test
  void altNameButtonShowsItsNameForItsState() {
    // The shown name follows active and is set when painting: after the first click paint gives
    // the alternate name, after the second the own name.
    steamAltNameButton b = new steamAltNameButton("B_L", 0, 0, 50, 20, "LY");
    b.checkAllForClick(g, 5, 5);
    b.paint(g);
    assertEquals("LY", b.name);
    b.checkAllForClick(g, 5, 5);
    b.paint(g);
    assertEquals("B_L", b.name);
  }

  @Test
  void printButtonHandsThePrintToItsOwner() {
    steamButton[] printed = new steamButton[1];
    // The lambda stands in for the owner, and the click must hand it the print button itself.
    steamPrintButton p = new steamPrintButton("print", 0, 0, 50, 20, (gr, b) -> printed[0] = b);
    p.checkAllForClick(g, 5, 5);
    assertSame(p, printed[0]);
  }

  @Test
  void alphaButtonLeavesJavaglsOffsetAndScaleAsItFoundThem() {
    // javagl's offset and scale are static, so values set through this body are the ones painting
    // must restore.
    body scene = new body();
    scene.setOffset(123, 45);
    scene.setScale(6, 7);
    BufferedImage im = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics ig = im.getGraphics();
    ig.setColor(java.awt.Color.white);
    ig.fillRect(0, 0, 200, 100);
    alphaButton sign = new alphaButton("", 10, 10, 100, 20);
    sign.scaleX = 20;
    sign.scaleY = 20;
    sign.theText = "ab";
    sign.paint(ig);
    assertEquals(123, javagl.offsX);
    assertEquals(45, javagl.offsY);
    assertEquals(6, javagl.scaleX);
    assertEquals(7, javagl.scaleY);
    // Every non-white pixel must lie within 10 to 40 on both axes, so the scene's offset of 123,45
    // is not applied to the letters.
    int drawn = 0;
    for (int x = 0; x < 200; x++)
      for (int y = 0; y < 100; y++)
        if ((im.getRGB(x, y) & 0xffffff) != 0xffffff) {
          drawn++;
          assertTrue(x >= 10 && x <= 40 && y >= 10 && y <= 40, "letters at its place: " + x + "," + y);
        }
    // More than ten drawn pixels shows the letters were painted, so the bounds check above has
    // pixels to test.
    assertTrue(drawn > 10);
  }
}
