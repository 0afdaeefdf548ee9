/*
 * Drives the plott, DynaHeader.plott and myDynaScatt applets through the hosting helper and checks
 * their fields and the pixels of screenshots. Each applet is hosted at 900 by 600 on a sample
 * dynagram file or on files written into a folder from fewFiles. Pointer events are fed straight
 * to the applet. Each applet is closed in a finally block, or at the end of its loop pass, so no
 * window outlives its test. Rendering is judged by counting black and red pixels in a region, not
 * by comparing whole images.
 */
package melnolor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import org.junit.jupiter.api.Test;

class plottTest {
  /**
   * Screen pixels are compared with these after their alpha byte is masked off with 0xffffff.
   */
  static final int BLACK = 0, RED = 0xff0000;

  @Test
  void plottPicksTheNearestEchoAndMasksHideEchoes() throws Exception {
    plott a = (plott) hosting.host("melnolor.plott", 900, 600, "dynaFile=DynaGrams/TR171854.B_G");
    try {
      assertEquals(16, a.numEchos);
      // block 1 is at x = 46666/200 = 233; its echo 1 at range 1990, y = 560 - 199
      a.mouseMove(null, 235, 363);
      assertEquals(5, a.curEcho);
      BufferedImage im = hosting.shot(a);
      // The pixel five right of and below the picked echo must have changed from 0xc0c0c0, which
      // the message ties to the cross drawn on the selected echo.
      assertNotEquals(0xc0c0c0, im.getRGB(233 + 5, 361 + 5) & 0xffffff, "the cross");
      // Uses the same mapping as the comment above, y = 560 minus range/10, for an echo at range
      // 3390.
      assertEquals(RED, im.getRGB(233, 560 - 339) & 0xffffff, "negative polarization is red");
      // The same region is counted again after masking, so the two sums can be compared directly.
      int shown = hosting.count(im, BLACK, 60, 100, 510, 555) + hosting.count(im, RED, 60, 100, 510, 555);
      // A press followed by a move drags out the mask, and both mask edges end up at 20.
      a.mouseDown(null, 300, 300);
      a.mouseMove(null, 101, 110);
      assertEquals(20, (int) a.maskEast);
      assertEquals(20, (int) a.maskNorth);
      im = hosting.shot(a);
      int masked = hosting.count(im, BLACK, 60, 100, 510, 555) + hosting.count(im, RED, 60, 100, 510, 555);
      // The inequality is strict: masking must hide at least one drawn echo.
      assertTrue(masked < shown, masked + " < " + shown);
      // hosting.printed checks that the click at 50, 310 produces output for "waterFile".
      hosting.printed("waterFile", () -> hosting.click(a, 50, 310));
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void aFileThatCannotBeReadThroughLeavesTheButtonsShowing() throws Exception {
    // head.B_G has zero blocks and many.B_G claims 10001 blocks, while none.B_G is never written
    // and so names a missing file.
    File base = hosting.fewFiles(0);
    dynaData.write(new File(base, "head.B_G"), dynaData.file(0x4c, hosting.T0, 0, 0, 0)); // no echo
    dynaData.write(new File(base, "many.B_G"), dynaData.file(0x4c, hosting.T0, 10001, 0, 0)); // too many blocks
    // A missing file and a header-only file must both paint with no red pixel anywhere in the 900
    // by 600 view.
    for (String file : new String[] {"none.B_G", "head.B_G"}) {
      plott a = (plott) hosting.hostOn(base, "melnolor.plott", 900, 600, "dynaFile=" + file);
      hosting.move(a, 300, 300);
      assertEquals(0, hosting.count(hosting.shot(a), RED, 0, 0, 900, 600), file);
      hosting.close(a);
    }
    // For DynaHeader.plott, a missing file only has to paint and close without throwing.
    DynaHeader.plott h = (DynaHeader.plott) hosting.hostOn(base, "melnolor.DynaHeader$plott", 900, 600, "dynaFile=none.B_G");
    hosting.shot(h);
    hosting.close(h);
    // myDynaScatt must leave theDynGram null for a missing file and for an oversized block count,
    // even after a pointer move.
    for (String file : new String[] {"none.B_G", "many.B_G"}) {
      myDynaScatt a = (myDynaScatt) hosting.hostOn(base, "melnolor.myDynaScatt", 900, 600, "dynaFile=" + file);
      a.mouseMove(null, 450, 400);
      assertNull(a.theDynGram, file);
      hosting.shot(a);
      hosting.close(a);
    }
  }

  @Test
  void dynaHeaderPlottCountsTheBlocksOfItsFile() throws Exception {
    DynaHeader.plott a = (DynaHeader.plott) hosting.host("melnolor.DynaHeader$plott", 900, 600,
        "dynaFile=DynaGrams/TR171854.B_G");
    try {
      assertEquals(4, a.theDynaHeader.numPCTs);
      assertEquals(4, a.thePulseConfigBlocks[3].numEchos, "read in the file's own echo layout");
      // DynaHeader.plott acts on the release, so mouseUp is sent here instead of the full click
      // used for the other applets.
      hosting.printed("waterFile", () -> a.mouseUp(null, 50, 310)); // it clicks on release
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void myDynaScattTurnsWithThePointerAndAClickSwitchesTheAxes() throws Exception {
    myDynaScatt a = (myDynaScatt) hosting.host("melnolor.myDynaScatt", 900, 600, "dynaFile=DynaGrams/TR171854.B_G");
    try {
      BufferedImage before = hosting.shot(a);
      a.mouseMove(null, 450, 400);
      // Moving to 450, 400 with no button down sets rot[0] and rot[2] to 1, and the black pixel
      // count above row 560 must change.
      assertEquals(1.0, a.rotBody.rot[0], 1e-9);
      assertEquals(1.0, a.rotBody.rot[2], 1e-9);
      assertNotEquals(hosting.count(before, BLACK, 0, 0, 900, 560), hosting.count(hosting.shot(a), BLACK, 0, 0, 900, 560));
      // A press and a drag to 250, 300 set rot[1] to -1, while rot[2] keeps the value the first
      // move gave it.
      a.mouseDown(null, 450, 400);
      a.mouseMove(null, 250, 300);
      assertEquals(-1.0, a.rotBody.rot[1], 1e-9);
      assertEquals(1.0, a.rotBody.rot[2], 1e-9, "the other axis stays");
      hosting.printed("waterFile", () -> hosting.click(a, 50, 310));
    } finally {
      hosting.close(a);
    }
  }
}
