/*
 * Drives the plott3D applets through hosting with mouse, key and parameter input. It checks which
 * dynagrams are loaded and which are passive, the slider values, the clock and the rotation, and
 * that both halves of the stereo pair show ink. It also checks that a print click leaves one
 * PostScript file on the server. timeOf gives the expected dates from the T0 + 300 s spacing of
 * the generated files.
 */
package melnolor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Date;
import org.junit.jupiter.api.Test;

class plott3DTest {
  static final int BLACK = 0;

  /**
   * Counts the bodies linked from b.other, to tell how many bodies a load left behind.
   */
  static int subs(steam.body b) {
    int n = 0;
    for (steam.linkBody l = b.other; l != null; l = l.next) n++;
    return n;
  }

  /**
   * File i was generated for T0 + 300 i seconds; the result is in milliseconds, as Date needs.
   */
  static Date timeOf(int file) {
    return new Date(1000L * (hosting.T0 + 300L * file));
  }

  @Test
  void plott3DStacksTheChosenDynagramsAsAStereoPair() throws Exception {
    plott3D a = (plott3D) hosting.host("melnolor.plott3D", 900, 600, "numInitial=3");
    try {
      assertEquals(3, a.numDynGrams);
      // A move to the same point comes before each down, as a real pointer would send it.
      a.mouseMove(null, 63, 27); // start 1
      a.mouseDown(null, 63, 27);
      a.mouseMove(null, 67, 42); // num 2
      a.mouseDown(null, 67, 42);
      // Start 1 and a count of 2 leave dynagram 0 passive and show dynagrams 1 and 2.
      assertTrue(a.theDynGrams[0].passive);
      assertFalse(a.theDynGrams[1].passive);
      assertFalse(a.theDynGrams[2].passive);
      BufferedImage im = hosting.shot(a);
      // Ink in both strips shows that both images of the stereo pair were painted.
      int left = hosting.drawn(im, 150, 330, 450, 350), right = hosting.drawn(im, 510, 330, 850, 350);
      assertTrue(left > 20 && right > 20, "both halves of the pair: " + left + " " + right);

      a.mouseDown(null, 50, 110); // showView opens the polar button
      a.mouseDown(null, 53, 180);
      assertNotEquals(0.0, a.rotBody.rot[0]);

      // Typing 171856 and key 10 sets the start index; the reload with numIono 3 then begins at
      // file 171856 − 171854 = 2.
      for (char c : "171856".toCharArray()) a.keyDown(null, c);
      a.keyDown(null, 10);
      a.mouseMove(null, 694, 45); // numIono 3, reload
      a.mouseDown(null, 694, 45);
      assertEquals(3, a.numDynGrams);
      assertEquals(timeOf(2), a.theDynGrams[0].theDynaHeader.date());
      // With three files loaded, the slider's right end gives index 2.
      a.mouseMove(null, 102, 27); // start at the slider's right end: the last file
      a.mouseDown(null, 102, 27);
      assertEquals(2, a.startBut.newPrimValue);
      // Cutting the count to one file pulls the start back to 0, the only index left.
      a.mouseMove(null, 690, 45); // numIono 1: start follows to the one file
      a.mouseDown(null, 690, 45);
      assertEquals(0, a.startBut.newPrimValue);
      assertEquals(2, subs(a.rotBody), "the name and the one dynagram of this load");
      hosting.shot(a);
      // The print button must store exactly one PostScript file in the server's waterFile folder.
      hosting.printed("waterFile", () -> hosting.click(a, 50, 310));
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void plott3DUnivTakesItsStartFromTheParameters() throws Exception {
    // Index 171857 is file 3, so the two dynagrams hold files 3 and 4.
    plott3DUniv a = (plott3DUniv) hosting.host("melnolor.plott3DUniv", 900, 600,
        "numInitial=2", "stationInitial=TR", "indexInitial=171857");
    try {
      assertEquals(2, a.numDynGrams);
      assertEquals(timeOf(3), a.theDynGrams[0].theDynaHeader.date());
      assertEquals(timeOf(4), a.theDynGrams[1].theDynaHeader.date());
      hosting.type(a, "171860\n");
      assertEquals(171860, a.startIndex);
      hosting.move(a, 102, 27); // start at the slider's right end
      hosting.click(a, 102, 27);
      // With two files loaded, the right end gives 1; the count of 1 then pulls it back to 0.
      assertEquals(1, a.startBut.newPrimValue);
      hosting.move(a, 690, 45); // numIono 1
      hosting.click(a, 690, 45);
      assertEquals(0, a.startBut.newPrimValue);
      hosting.shot(a);
      hosting.printed("waterFile", () -> hosting.click(a, 50, 310));
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void plott3DDShowsTheFileUnderThePointerWithItsTime() throws Exception {
    plott3DD a = (plott3DD) hosting.host("melnolor.plott3DD", 900, 600, "dynaFile=DynaGrams/TR171854.B_G");
    try {
      // At 35 px a file from x 110, x 110 + 175 + 10 falls inside file 5, which becomes the only
      // non-passive dynagram.
      a.mouseMove(null, 110 + 5 * 35 + 10, 300); // 35 px a file
      assertEquals(5, a.indexBut.newPrimValue);
      assertFalse(a.theDynGrams[5].passive);
      assertTrue(a.theDynGrams[0].passive);
      // The clock's hour plus offset is compared with the local hour of file 5.
      assertEquals(timeOf(5).getHours(), a.theClock.hour + a.theClock.offset);
      assertEquals(timeOf(5).getMinutes(), a.theClock.minute);
      // A down turns rotation on; the following 450 px move to the right is expected to give
      // rot[1] = 1.0.
      a.mouseDown(null, 400, 300); // rotation on
      a.mouseMove(null, 110 + 450, 300);
      assertEquals(1.0, a.rotBody.rot[1], 1e-9);
      a.mouseMove(null, 102, 27); // index at the slider's right end
      a.mouseDown(null, 102, 27);
      // The base holds 20 TR files, so the right end gives index 19.
      assertEquals(19, a.indexBut.newPrimValue);
      hosting.printed("waterFile", () -> hosting.click(a, 50, 310));
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void plott3DDLoadsItsFilesWithoutADynaFileAndStartsWithoutAny() throws Exception {
    // Without dynaFile the files still load and the first one is shown.
    plott3DD a = (plott3DD) hosting.host("melnolor.plott3DD", 900, 600);
    try {
      assertFalse(a.theDynGrams[0].passive);
      assertTrue(hosting.drawn(hosting.shot(a), 150, 100, 850, 550) > 20);
    } finally {
      hosting.close(a);
    }
    // On a base with no files, the applet must still take a move and a paint without an exception.
    plott3DD none = (plott3DD) hosting.hostOn(hosting.fewFiles(0), "melnolor.plott3DD", 900, 600);
    none.mouseMove(null, 400, 300);
    hosting.shot(none);
    hosting.close(none);
  }

  @Test
  void plott3DDUnivShowsTheDateAndPrints() throws Exception {
    plott3DDUniv a = (plott3DDUniv) hosting.host("melnolor.plott3DDUniv", 900, 600, "numInitial=4",
        "stationInitial=B_L", "indexFormat=2", "indexInitial=171855", "theDirectory=DynaGrams");
    try {
      assertEquals(4, a.numDynGrams);
      // At 200 px a dynagram from x 10, x 620 falls in dynagram 3, which is expected to hold file
      // 4, so this load begins at file 1.
      a.mouseMoved(new MouseEvent(a, MouseEvent.MOUSE_MOVED, 0, 0, 10 + 3 * 200 + 10, 300, 0, false));
      assertFalse(a.theDynGrams[3].passive);
      assertEquals(timeOf(4).getMinutes(), a.theClock1.minute);
      assertEquals(timeOf(4).getDate(), a.day);
      assertEquals(timeOf(4).getYear() + 1900, a.year);
      hosting.type(a, "60\n");
      assertEquals(60, a.startIndex);
      hosting.move(a, 102, 27); // index at the slider's right end
      hosting.click(a, 102, 27);
      assertEquals(3, a.indexBut.newPrimValue);
      // The typed 60 takes effect on this reload, so the first dynagram is B_L60, file 6.
      hosting.move(a, 700, 50); // numIono 6, from file 60
      hosting.click(a, 700, 50);
      assertEquals(timeOf(6), a.theDynGrams[0].theDynaHeader.date());
      hosting.click(a, 700, 25); // the station button: the next load is LY's
      hosting.click(a, 700, 50);
      // The LY files were generated a day after the B_L files of the same number, hence the extra
      // 86400000 ms.
      assertEquals(new Date(timeOf(6).getTime() + 86400000L), a.theDynGrams[0].theDynaHeader.date());
      hosting.printed("dynaplott", () -> hosting.click(a, 50, 310));
    } finally {
      hosting.close(a);
    }
  }
}
