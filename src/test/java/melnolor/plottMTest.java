/*
 * Runs the multi-file plottM applets through hosting. It covers picking an echo, the step, back
 * and zero buttons, and the clock, which selects the first file not earlier than its time. It also
 * covers reloading from a typed start index and printing. UNIV holds the parameters the
 * parameterised applets start from, and with() appends extras. Several tests load bases with few
 * or no files and only check that the applets take their clicks, steps and paints without an
 * exception.
 */
package melnolor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import org.junit.jupiter.api.Test;
import standin.testServer;

class plottMTest {
  /**
   * B_L files from index 54, the first one generated, taken five at a time.
   */
  static final String[] UNIV = {"theDirectory=DynaGrams", "stationInitial=B_L", "indexFormat=2",
      "indexInitial=171854", "fileKind=B_G", "numInitial=5"};

  /**
   * The extra settings come after UNIV, and an earlier setting of the same key stays in the array;
   * the test that appends indexInitial=10 expects the appended value to take effect.
   */
  static String[] with(String... more) {
    String[] all = new String[UNIV.length + more.length];
    System.arraycopy(UNIV, 0, all, 0, UNIV.length);
    System.arraycopy(more, 0, all, UNIV.length, more.length);
    return all;
  }

  @Test
  void plottMPicksAnEchoAndStepsBackAndByTheClock() throws Exception {
    plottM a = (plottM) hosting.host("melnolor.plottM", 1000, 650);
    try {
      // All 20 generated files of the default series are expected to load.
      assertEquals(20, a.numRensaNix);
      // block 1 at 4.67 MHz: x = (4.67e6 - 1e6) * 5e-5; echo 1 at 298.5 km: y = 600 - (298.5 - 80) / 2
      hosting.move(a, 183, 491);
      // Four echoes a block, so block 1's echo 1 is curEcho 5.
      assertEquals(5, a.theDynRensaNix[0].curEcho);
      // Two steps from file 0 reach 2, and one back returns to 1.
      hosting.click(a, 415, 20); // step
      hosting.click(a, 415, 20);
      assertEquals(2, a.curIonoGram);
      hosting.click(a, 415, 40); // back
      assertEquals(1, a.curIonoGram);
      // the clock to 10:25 p.m.: file 3 (22:28:20) is the first not earlier
      hosting.click(a, 454, 31);
      hosting.click(a, 467, 48);
      hosting.click(a, 437, 12);
      // Hour plus offset, times 60, plus minute must equal 22:25.
      assertEquals(22 * 60 + 25, (a.theClock.hour + a.theClock.offset) * 60 + a.theClock.minute);
      assertEquals(3, a.curIonoGram);
      // A click turns rotation on; the move that follows is expected to set rot[1] to 1.0.
      hosting.click(a, 700, 300); // the direction view turns
      hosting.move(a, 850, 330);
      assertEquals(1.0, a.rotBody.rot[1], 1e-9);
      hosting.printed("waterFile", () -> hosting.click(a, 50, 310));
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void plottMTakesTheFilesThereAreAndStartsWithoutAny() throws Exception {
    for (int n : new int[] {3, 0}) {
      // A load that hangs on a base with few or no files fails the test after 30 s instead of
      // blocking the run.
      plottM a = assertTimeoutPreemptively(Duration.ofSeconds(30),
          () -> (plottM) hosting.hostOn(hosting.fewFiles(n), "melnolor.plottM", 1000, 650));
      assertEquals(n, a.numRensaNix);
      // With 3 files, three steps wrap back to 0; with none, stepping must still leave 0.
      for (int i = 0; i < 3; i++) hosting.click(a, 415, 20); // step
      assertEquals(0, a.curIonoGram, "wraps after the last file");
      hosting.click(a, 415, 40); // back
      hosting.click(a, 437, 12); // the clock
      hosting.shot(a);
      hosting.close(a);
    }
  }

  @Test
  void withNoFileLoadedTheMultiFileAppletsStepAndPaint() throws Exception {
    String[] none = with("indexInitial=10"); // B_L10 and on: no such file
    for (String c : new String[] {"plottMLyck", "plottMUniv", "testMLyck", "testMLyckStereo"}) {
      java.applet.Applet a = hosting.host("melnolor." + c, 1350, 920, none);
      // Click points for each applet's step, back and other buttons; the last row is for
      // plottMLyck.
      int[][] clicks = c.equals("plottMUniv") ? new int[][] {{565, 35}, {565, 20}, {610, 35}}
          : c.equals("testMLyck") ? new int[][] {{25, 20}, {25, 40}, {125, 45}, {355, 40}, {600, 30}}
          : c.equals("testMLyckStereo") ? new int[][] {{20, 210}, {20, 230}, {20, 250}, {15, 280}, {50, 330}, {650, 700}}
          : new int[][] {{20, 210}, {20, 230}, {587, 12}};
      // Each applet must take its clicks, a move and a paint without an exception.
      for (int[] xy : clicks) hosting.click(a, xy[0], xy[1]);
      hosting.move(a, 650, 750);
      hosting.shot(a);
      hosting.close(a);
    }
  }

  @Test
  void plottMLyckLoadsItsParameterisedFilesAndSteps() throws Exception {
    plottMLyck a = (plottMLyck) hosting.host("melnolor.plottMLyck", 1000, 650, UNIV);
    try {
      assertEquals(5, a.numRensaNix);
      // The first loaded file is B_L54, generated at T0.
      assertEquals(new Date(1000L * hosting.T0), a.theDynRensaNix[0].theDynaHeader.date());
      hosting.click(a, 20, 230); // step
      assertEquals(1, a.curIonoGram);
      // Back twice from 1: first to 0, then it wraps to the last of the five, 4.
      hosting.click(a, 20, 210); // back
      hosting.click(a, 20, 210);
      assertEquals(4, a.curIonoGram);
      // the clock to 10:25 p.m.: file 3 (22:28:20) is the first not earlier
      hosting.click(a, 604, 31);
      hosting.click(a, 617, 48);
      hosting.click(a, 587, 12);
      assertEquals(3, a.curIonoGram);
      // 60 selects B_L60, file 6, as the first file of the reload.
      hosting.type(a, "60\n");
      assertEquals(60, a.startIndex);
      hosting.move(a, 700, 50); // numIono 6, from file 60
      hosting.click(a, 700, 50);
      assertEquals(plott3DTest.timeOf(6), a.theDynRensaNix[0].theDynaHeader.date());
      hosting.click(a, 20, 230); // step
      hosting.shot(a);
      assertNull(a.rotBody.other.next, "one direction body, the current file's");
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void plottMUnivStepsAndItsPrintButtonStoresThePicture() throws Exception {
    File root = testServer.root();
    plottMUniv a = (plottMUniv) hosting.host("melnolor.plottMUniv", 1000, 650, UNIV);
    try {
      // One step from file 0 reaches 1.
      hosting.click(a, 565, 20);
      assertEquals(1, a.curIonoGram);
      hosting.type(a, "55\n");
      assertEquals(55, a.startIndex);
      // The reload from B_L55 with numIono 6 gives six files.
      hosting.move(a, 700, 50); // numIono 6: reload from file 55
      hosting.click(a, 700, 50);
      assertEquals(6, a.numRensaNix);
      assertNull(a.rotBody.other.next, "one direction body, the current file's");
      hosting.click(a, 50, 310); // print
      // The print click stores its picture in the server's dynaMulti folder; it must be one
      // PostScript file whose text shows the label with numIono 6.
      File[] stored = new File(root, "dynaMulti").listFiles();
      assertEquals(1, stored.length);
      String ps = new String(java.nio.file.Files.readAllBytes(stored[0].toPath()), "ISO-8859-1");
      assertTrue(ps.startsWith("%!PS") && ps.contains("(numIono:6) show") && ps.endsWith("%%EOF\n"), ps);
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void testMLyckTurnsPhasesAndInspectsPulses() throws Exception {
    // TR files with a 6-digit index from 171854, with stepIndex 2: the second loaded file is
    // expected at T0 + 600, every second file.
    testMLyck a = (testMLyck) hosting.host("melnolor.testMLyck", 1100, 700,
        "theDirectory=DynaGrams", "stationInitial=TR", "indexFormat=6", "indexInitial=171854",
        "numInitial=3", "stepIndex=2");
    try {
      assertEquals(new Date(1000L * (hosting.T0 + 600)), a.theDynRensaNix[1].theDynaHeader.date(), "every second file");
      // This echo of the first dynagram is kept so that the phase turn can be seen to change its
      // east value.
      EchoBlock echo = a.theDynGrams[0].thePulseConfigBlocks[0].theEchoBlocks[1];
      double east = echo.east;
      hosting.move(a, 355, 40); // phase 90
      hosting.click(a, 355, 40);
      assertEquals(90, a.phaseBut.newPrimValue);
      assertNotEquals(east, echo.east, 1e-6);
      // The inspectPulses button must turn active after the click and still paint.
      hosting.click(a, 600, 30); // inspectPulses
      assertTrue(a.inspectPulsesBut.active);
      hosting.shot(a);
      // 171860 is file 6, the first of the reload with numIono 6.
      hosting.type(a, "171860\n");
      assertEquals(171860, a.startIndex);
      hosting.move(a, 700, 50); // numIono 6, from file 171860
      hosting.click(a, 700, 50);
      assertEquals(plott3DTest.timeOf(6), a.theDynRensaNix[0].theDynaHeader.date());
      hosting.shot(a);
      assertNull(a.rotBody.other.next, "one direction body, the current file's");
    } finally {
      hosting.close(a);
    }
  }

  @Test
  void testMLyckStereoStepsAndMarksAnEchoInBothViews() throws Exception {
    testMLyckStereo a = (testMLyckStereo) hosting.host("melnolor.testMLyckStereo", 1350, 920,
        with("numSteps=1"));
    try {
      // Two steps reach 2, back gives 1, and zero returns to 0.
      hosting.click(a, 20, 230); // step
      hosting.click(a, 20, 230);
      assertEquals(2, a.curIonoGram);
      hosting.click(a, 20, 210); // back
      assertEquals(1, a.curIonoGram);
      hosting.click(a, 20, 190); // zero
      assertEquals(0, a.curIonoGram);
      // The marked echo is shared by the dynagram and the rensaNix view, so > moves both by one.
      int marked = a.theDynGrams[0].marked;
      hosting.click(a, 15, 280); // >
      assertEquals(marked + 1, a.theDynGrams[0].marked);
      assertEquals(marked + 1, a.theDynRensaNix[0].marked);
      // scanMark, then a click in the scan area; moving to x 1, y 899, the lowest frequency and
      // distance, must mark echo 0 in both views.
      hosting.click(a, 50, 330); // scanMark
      hosting.click(a, 650, 700); // the scan area
      hosting.move(a, 1, 899);
      assertEquals(0, a.theDynGrams[0].marked, "lowest frequency and distance: the first echo");
      assertEquals(0, a.theDynRensaNix[0].marked);
      hosting.type(a, "60\n");
      assertEquals(60, a.startIndex);
      hosting.move(a, 700, 50); // numIono 6, from file 60
      hosting.click(a, 700, 50);
      assertEquals(plott3DTest.timeOf(6), a.theDynRensaNix[0].theDynaHeader.date());
      hosting.shot(a);
      assertNull(a.rotBody.other.next, "one direction body, the current file's");
    } finally {
      hosting.close(a);
    }
  }
}
