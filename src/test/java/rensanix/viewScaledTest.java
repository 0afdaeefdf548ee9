/*
 * Hosts the viewScaled applet at 800 by 600 over the testServer root and drives it with mouse
 * events at fixed screen positions. Before each test, host() writes three things. The first is a
 * fallback ionogram at ionogram/00000000.00k. The second is Lycksele ("ly") hourly ionograms for
 * the day the applet opens on, with hour 5 left out. The third is one Uppsala ("up") ionogram at
 * hour 3. Buttons are hit through click(), the hour bar through hour() and the parameter list
 * through parameter(). Scaled tables and profiles that the applet writes back under the root are
 * read with read(). The hosting window is disposed after each test.
 */
package rensanix;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.appletHost;
import standin.testServer;

class viewScaledTest {
  File root;
  viewScaled a;
  /**
   * The applet opens on the day before today, so every file goes under that date.
   */
  Date day = new Date(new Date().getTime() - 86400000L); // where the applet starts
  /**
   * Date's getters are used: getYear counts from 1900 and is cut to two digits, and getMonth is
   * zero-based, hence the +1.
   */
  int yy = day.getYear() % 100, mm = day.getMonth() + 1, dd = day.getDate();

  /**
   * Pads to two digits: 7 gives "107", then "07".
   */
  static String two(int v) {
    return (100 + v + "").substring(1);
  }

  String dir(String st) {
    return "ionogram/" + st + two(yy) + "/m" + two(mm) + "/day" + two(dd) + "/";
  }

  /**
   * The parent folders are created first, because station and day directories are nested several
   * levels deep.
   */
  void put(String path, byte[] data) throws Exception {
    File f = new File(root, path);
    f.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(f);
    out.write(data);
    out.close();
  }

  byte[] read(String path) throws Exception {
    return Files.readAllBytes(new File(root, path).toPath());
  }

  @BeforeEach
  void host() throws Exception {
    root = testServer.root();
    put("ionogram/00000000.00k", rensanixData.ionogram(167, 0, 0, 0, 0, 0, 4.0, 1000));
    // Hour 5 is left without a file so that the applet must fill it from the fallback.
    for (int h = 0; h < 24; h++)
      if (h != 5)
        put(dir("ly") + two(yy) + two(mm) + two(dd) + two(h) + ".00l", rensanixData.ionogram(164, yy, mm, dd, h, 7, 6.0, 1000));
    put(dir("up") + two(yy) + two(mm) + two(dd) + "03.00u", rensanixData.ionogram(158, yy, mm, dd, 3, 9, 6.0, 1000));
    // The root's URL is given to the host as the applet's base, so the applet's reads and writes
    // go to these files.
    a = (viewScaled) appletHost.host("rensanix.viewScaled", 800, 600, root.toURI().toURL(), new String[0]);
  }

  @AfterEach
  void close() {
    ((Window) a.getParent()).dispose();
  }

  void click(int x, int y) {
    a.mouseDown(new Event(a, 0, null), x, y);
  }

  /**
   * Event.ALT_MASK marks the click as the take-back variant.
   */
  void altClick(int x, int y) {
    a.mouseDown(new Event(a, 0, 0, x, y, 0, Event.ALT_MASK), x, y);
  }

  /**
   * The hour bar starts at x 100 and is 482 pixels wide for 24 hours, and the +5 lands inside a
   * cell. Hour 12 gives 100 + 241 + 5 = 346.
   */
  void hour(int h) {
    a.mouseMove(new Event(a, 0, null), 100 + h * 482 / 24 + 5, 565);
  }

  /**
   * The parameter list runs down from y 150 with 14 rows in 225 pixels. Parameter 11 gives 150 +
   * 176 + 5 = 331.
   */
  void parameter(int k) {
    click(20, 150 + k * 225 / 14 + 5);
  }

  @Test
  void getGramsFallsBackForMissingHoursAndTheBarAndStepsChooseTheHour() {
    click(350, 10); // getGrams
    // Hour 5 is filled from the fallback but carries the station and hour of the day being viewed.
    assertEquals(24, a.numRensanix);
    assertEquals(7, a.theRensanix[4].minute);
    assertEquals(164, a.theRensanix[5].id, "the fallback takes the hour's station");
    assertEquals(5, a.theRensanix[5].hour);
    assertEquals(0, a.theRensanix[5].minute, "and keeps its own data");
    assertEquals("Lycksele", a.theRensanix[5].station);
    hour(12);
    assertEquals(12, a.lastActive);
    // succGram and preGram wrap around the 24 hours in both directions.
    click(750, 570); // succGram
    assertEquals(13, a.lastActive);
    hour(23);
    click(750, 570);
    assertEquals(0, a.lastActive, "wraps to the first");
    click(640, 570); // preGram
    assertEquals(23, a.lastActive, "wraps to the last");
  }

  @Test
  void anHourWithNeitherDataNorFallbackIsLeftOutOfTheDayAndItsSave() throws Exception {
    // Without the fallback file, hour 5 stays null while numRensanix still counts 24.
    new File(root, "ionogram/00000000.00k").delete();
    click(350, 10); // getGrams
    assertEquals(24, a.numRensanix);
    assertNull(a.theRensanix[5]);
    hour(5);
    // A click while the empty hour is current must not throw.
    click(300, 300);
    hour(6);
    parameter(11); // foF2
    click(a.theRensanix[6].xOfFreq(5000), 300);
    click(450, 32); // saveScaled
    byte[] saved = read(dir("ly") + two(yy) + two(mm) + two(dd) + ".00l");
    // In the saved table, each row is 75 bytes and values start at column 13, with 5 bytes per
    // hour. Row 14, hour 6 therefore sits at 75 * 14 + 13 + 30, and the click at 5000 kHz is
    // stored as "050".
    assertEquals("050", new String(saved, 75 * 14 + 13 + 5 * 6, 3, "ISO-8859-1"));
    assertEquals("   ", new String(saved, 75 * 14 + 13 + 5 * 5, 3, "ISO-8859-1"), "hour 5 blank");
  }

  @Test
  void stationAndDateButtonsChooseWhatUpdateGramAndGetGramsLoad() throws Exception {
    click(350, 10);
    hour(3);
    // The station button switches from the "ly" station to "u", so the next updateGram loads the
    // Uppsala file for hour 3.
    click(50, 66); // Lycksele -> Uppsala
    assertEquals("u", a.stationButton.letter);
    click(250, 10); // updateGram
    assertEquals(158, a.theRensanix[3].id);
    assertEquals(9, a.theRensanix[3].minute);
    long before = a.aDate.getTime();
    click(22 + 94, 28); // rensanix date: -30 + 40 * 94 / 150 = -5 days
    assertEquals(before - 5 * 86400000L, a.aDate.getTime());
    long scaledBefore = a.bDate.getTime();
    click(5, 50); // scaled date: a year back
    // 31536000000 ms is 365 days.
    assertEquals(scaledBefore - 31536000000L, a.bDate.getTime());
    click(250, 10); // nothing there on that day: the fallback
    assertEquals(167 - 9, a.theRensanix[3].id);
    assertEquals(0, a.theRensanix[3].minute);
  }

  @Test
  void getScaledReadsEachOfTheThreeSources() throws Exception {
    String name = two(yy) + two(mm) + two(dd);
    // Every source gets foF2 (slot 14) at hour 10 set to 50 + s, so the value read shows which
    // source getScaled used.
    String[] paths = {dir("ly") + name + ".00l", dir("ly") + name + ".00la", "ionogram/gramuser/" + name + "L"};
    for (int s = 0; s < 3; s++) {
      int[][] v = new int[17][24];
      v[14][10] = 50 + s;
      put(paths[s], rensanixData.scaled(164, yy, mm, dd, v, new byte[24]));
    }
    click(350, 10);
    for (int s = 0; s < 3; s++) {
      // Each click at 450, 50 steps altScaledButton.alt to the next of the three sources.
      if (s > 0) click(450, 50); // the source
      assertEquals(s, a.altScaledButton.alt);
      click(450, 10); // getScaled
      assertEquals(50 + s, a.theRensanix[10].theParameters[14].value);
      assertEquals(java.awt.Color.black, a.theRensanix[10].theParameters[14].color);
    }
  }

  @Test
  void theScaledTableGivesValuesByHourAndColoursByDayAndFlag() throws Exception {
    int[][] v = new int[17][24];
    v[14][2] = 61;
    v[14][14] = 72;
    v[11][14] = 280;
    byte[] flags = new byte[24];
    // The flag byte of hour 2 is 0x3f, which is checked below to colour that hour's values blue.
    flags[2] = 0x3f;
    byte[] table = rensanixData.scaled(164, yy, mm, dd, v, flags);
    // Rows 17 to 33 hold hours 12 to 23, so row 17 + 3 is slot 3 for the second half, and 13 + 5 *
    // 2 is hour 14's column.
    table[75 * 20 + 13 + 5 * 2] = 'A'; // the Es type of hour 14, row 20
    // The letters follow the three-digit value, at column 16, in row 14 of the first half for hour
    // 2.
    table[75 * 14 + 16 + 5 * 2] = 'U'; // the letters of foF2 at hour 2
    put(dir("ly") + two(yy) + two(mm) + two(dd) + ".00l", table);
    click(350, 10);
    click(450, 10);
    assertEquals(61, a.theRensanix[2].theParameters[14].value);
    assertEquals("U ", a.theRensanix[2].theParameters[14].descriptor);
    assertEquals(72, a.theRensanix[14].theParameters[14].value, "hours 12..23 in rows 17..33");
    assertEquals(280, a.theRensanix[14].theParameters[11].value);
    assertEquals("A    ", a.theRensanix[14].theParameters[3].descriptor);
    assertEquals(java.awt.Color.blue, a.theRensanix[2].theParameters[14].color, "questioned");
    assertEquals(java.awt.Color.black, a.theRensanix[14].theParameters[14].color);
    // x 5 steps the scaled date back a year, and x 185 steps it forward again.
    click(5, 50); // the scaled date a year back: no table there, the values are of another day
    click(450, 10);
    assertEquals(java.awt.Color.white, a.theRensanix[14].theParameters[14].color);
    assertTrue(a.theRensanix[14].checkParameterWhite());
    click(185, 50); // the day again, and its table is gone: none of its old values stay
    click(450, 10);
    assertEquals(72, a.theRensanix[14].theParameters[14].value);
    // Once the table is deleted, getScaled must reset the hour's value to 0 instead of keeping the
    // one read earlier.
    new File(root, dir("ly") + two(yy) + two(mm) + two(dd) + ".00l").delete();
    click(450, 10);
    assertEquals(0, a.theRensanix[14].theParameters[14].value);
  }

  @Test
  void aParameterScaledWithClicksComesBackThroughSaveScaledAndGetScaled() throws Exception {
    click(350, 10);
    hour(8);
    parameter(11); // foF2
    gramButton g = a.theRensanix[8];
    assertEquals(14, g.scalingParameter);
    // Echo 130 of 150 is at 1000 + 130 * 100 = 14000 kHz, and it is stored as 140, that is kHz /
    // 100.
    int x = g.x + (int) (g.dx * g.scaleX * 130 / 150); // where ionogramBody draws echo 130 of 150: 14000 kHz
    click(x, 300);
    assertEquals(140, g.theParameters[14].value);
    assertEquals(x, g.xOfFreq(14000), 1);
    assertEquals(java.awt.Color.black, g.theParameters[14].color);
    // The letter chooser has columns at x 670 for qualifying and 690 for descriptive letters, with
    // rows 400/24 pixels high. The offsets +10 and +8 land inside a cell.
    click(670 + 10, 80 + 3 * 400 / 24 + 8); // qualifying letter K
    click(690 + 10, 80 + 9 * 400 / 24 + 8); // descriptive letter L
    assertEquals("KL", g.theParameters[14].descriptor.trim());
    parameter(9); // h'F2
    click(300, g.yOfHeight(250));
    // 6 km of slack covers pixel rounding between height and y.
    assertEquals(250, g.theParameters[11].value, 6);
    altClick(300, 300);
    assertEquals(0, g.theParameters[11].value, "Alt-click takes it back");
    parameter(3); // the Es type: its own chooser
    // The Es type chooser has columns 20 pixels wide from x 670, with rows 250/20 pixels high.
    click(670 + 2 * 20 + 10, 80 + 4 * 250 / 20 + 6); // column 2, 'H'
    assertEquals('H', g.theParameters[3].descriptor.charAt(2));
    click(450, 32); // saveScaled
    byte[] saved = read(dir("ly") + two(yy) + two(mm) + two(dd) + ".00l");
    assertEquals(34 * 75 + 24, saved.length);
    assertEquals("140KL", new String(saved, 75 * 14 + 13 + 5 * 8, 5, "ISO-8859-1"));
    // The 24 flag bytes follow the 34 rows, so byte 34 * 75 + 8 is hour 8's flag.
    assertEquals(0x3f, saved[34 * 75 + 8], "other parameters are white: the hour is questioned");
    // Values are cleared in memory only, so getScaled must bring them back from the saved file.
    a.setZeroParameters();
    assertEquals(0, g.theParameters[14].value);
    click(450, 10); // getScaled
    assertEquals(140, a.theRensanix[8].theParameters[14].value);
    assertEquals("KL", a.theRensanix[8].theParameters[14].descriptor);
  }

  @Test
  void polanTracePointsGiveAProfileThatIsUploaded() throws Exception {
    click(350, 10);
    hour(9);
    click(600, 30); // POLAN mode
    gramButton g = a.theRensanix[9];
    // Three trace points, then a fourth from click(300, 300), which the Alt-click removes, leaving
    // NP at 3.
    int[][] trace = {{3000, 200}, {4000, 230}, {5000, 300}};
    for (int[] p : trace) click(g.xOfFreq(p[0]), g.yOfHeight(p[1]));
    click(300, 300);
    altClick(300, 300); // takes back the last point
    click(550, 10); // getProfileWithPolan
    assertEquals(3, g.NP);
    assertEquals(3000, g.profile[0][0], 20);
    assertEquals(g.profile[0][1], (int) Math.round(g.traceH[0]), "the first point's real height is its virtual");
    assertTrue(g.profile[2][1] < 300 && g.profile[2][1] > g.profile[1][1]);
    click(720, 12); // saveProfilesAsOneFile
    String one = new String(read("ionogram/profiles/D0i164" + two(yy) + two(mm) + two(dd) + "0007"), "ISO-8859-1");
    // The header "164 yy mm dd 09 07 \n" is 20 characters long, and each of the 3 profile points
    // adds 10.
    assertTrue(one.startsWith("164 " + two(yy) + " " + two(mm) + " " + two(dd) + " 09 07 \n"), one);
    assertEquals(20 + 3 * 10, one.length());
    click(720, 32); // saveProfileAsFiles
    assertEquals(one, new String(read("ionogram/profiles/i164" + two(yy) + two(mm) + two(dd) + "0907"), "ISO-8859-1"));
    hour(10);
    click(g.xOfFreq(3000), g.yOfHeight(200));
    click(550, 10);
    // Without forAll, clearPolan empties only the current hour's gram and leaves hour 9's profile.
    click(50, 470); // clearPolan, the current gram
    assertEquals(0, a.theRensanix[10].NP);
    assertEquals(3, g.NP);
    click(50, 430); // forAll
    click(50, 470);
    assertEquals(0, g.NP);
  }

  @Test
  void theCircleKeepsGramsOfOtherDaysToStepThrough() throws Exception {
    // The fallback now starts at 1500 kHz. On its scale, echo 60 would be 7500 kHz, so the 7000
    // asserted below shows that the kept gram's own scale is used.
    put("ionogram/00000000.00k", rensanixData.ionogram(167, 0, 0, 0, 0, 0, 4.0, 1500)); // 1500..16400 kHz
    click(350, 10);
    hour(4);
    click(50, 485); // addToCircle
    click(22 + 94, 28); // five days back: nothing there, the fallback
    click(250, 10); // updateGram
    assertEquals(0, a.theRensanix[4].minute);
    click(50, 485);
    // Hour 4 now holds two entries: the original gram and the fallback.
    assertEquals(2, a.numInCircle[4]);
    click(50, 510); // stepCircle
    assertEquals(7, a.theRensanix[4].minute, "the first kept gram again");
    parameter(11); // foF2 on its own scale, not the fallback's: echo 60 of 150 is 7000 kHz
    gramButton g = a.theRensanix[4];
    click(g.x + (int) (g.dx * g.scaleX * 60 / 150), 300);
    assertEquals(70, g.theParameters[14].value);
    click(250, 10); // updateGram, five days back
    click(50, 510);
    assertEquals(0, a.theRensanix[4].minute);
    click(50, 510);
    // updateGram changes the current gram but leaves the circle's entries in place.
    assertEquals(7, a.theRensanix[4].minute, "the first entry survives updateGram");
    click(40, 590); // clearCircle
    assertEquals(0, a.numInCircle[4]);
  }

  @Test
  void printStoresThePostScriptOfTheView() throws Exception {
    click(350, 10);
    click(50, 110); // print
    File[] plots = new File(root, "ionogram/jonogramPlotts").listFiles();
    assertEquals(1, plots.length);
    String ps = new String(Files.readAllBytes(plots[0].toPath()), "ISO-8859-1");
    // The stored file must be exactly the text in the applet's PostScript buffer.
    assertEquals(a.pg.buffer.toString(), ps);
    assertTrue(ps.contains("(Lycksele  " + two(yy) + "-" + two(mm) + "-" + two(dd) + "  23:07"), "the current gram");
    // Reads the width and height between "/PageSize [", which is 11 characters long, and "] >>".
    String[] page = ps.substring(ps.indexOf("/PageSize [") + 11, ps.indexOf("] >>")).split(" ");
    java.awt.geom.AffineTransform t = new java.awt.geom.AffineTransform();
    String[] w = ps.substring(ps.indexOf("setpagedevice"), ps.indexOf("setrgbcolor")).split("\\s+");
    // Each translate, scale or rotate takes the one or two numbers before it and is applied in
    // order, as the PostScript would.
    for (int i = 2; i < w.length; i++) // the page transforms, as PostScript sets them up
      if (w[i].equals("translate")) t.translate(Double.parseDouble(w[i - 2]), Double.parseDouble(w[i - 1]));
      else if (w[i].equals("scale")) t.scale(Double.parseDouble(w[i - 2]), Double.parseDouble(w[i - 1]));
      else if (w[i].equals("rotate")) t.rotate(Math.toRadians(Double.parseDouble(w[i - 1])));
    // Mapping both corners of the 800 by 600 view must land inside the page.
    for (int[] corner : new int[][] {{0, 0}, {800, 600}}) {
      java.awt.geom.Point2D p = t.transform(new java.awt.geom.Point2D.Double(corner[0], corner[1]), null);
      assertTrue(p.getX() >= 0 && p.getX() <= Double.parseDouble(page[0]) && p.getY() >= 0
          && p.getY() <= Double.parseDouble(page[1]), "the whole view on the page: " + p);
    }
  }
}
