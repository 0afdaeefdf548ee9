/*
 * Checks that gramButton reads an ionogram built by rensanixData only when the bytes are complete,
 * and that savePolan turns trace points into a real-height profile.
 */
package rensanix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class gramButtonTest {
  @Test
  void anIonogramIsReadWholeOrNotAtAll() {
    // Arguments are id 158, year 26, month 3, day 9, hour 14, minute 45, foF2 6.0 MHz and a first
    // frequency of 1000 kHz. With 150 records in 100 kHz steps, maxFreq is 1000 + 149 * 100 =
    // 15900.
    byte[] file = rensanixData.ionogram(158, 26, 3, 9, 14, 45, 6.0, 1000);
    gramButton g = new gramButton("", 0, 0, 500, 256);
    assertTrue(g.init(new ByteArrayInputStream(file)));
    assertEquals(158, g.id);
    assertEquals(26, g.year);
    assertEquals(9, g.day);
    assertEquals(45, g.minute);
    assertEquals("Uppsala", g.station);
    assertEquals(1000, g.startFreq());
    assertEquals(15900, g.maxFreq());
    assertTrue(g.theGram.itsSize > 50, "echo dots");
    gramButton cut = new gramButton("", 0, 0, 500, 256);
    // One byte short, or an empty stream, must make init return false.
    assertFalse(cut.init(new ByteArrayInputStream(Arrays.copyOf(file, file.length - 1))));
    assertFalse(cut.init(new ByteArrayInputStream(new byte[0])));
  }

  @Test
  void laminationGivesBackALinearLayerFromItsVirtualHeights() {
    // plasma frequency rising 40 kHz a km from 2000 kHz at 200 km: the virtual height at f is
    // 200 + (f / 40) (pi/2 - asin(2000 / f))
    gramButton g = new gramButton("", 0, 0, 500, 256);
    // The frequencies are out of order and 3000 appears twice, so savePolan has to sort them and
    // keep 3000 only once, which leaves 4 points.
    double[] f = {4000, 2000, 3000, 5000, 3000};
    for (double fi : f) {
      g.traceF[g.numTrace] = fi;
      g.traceH[g.numTrace++] = 200 + fi / 40 * (Math.PI / 2 - Math.asin(2000 / fi));
    }
    g.savePolan();
    assertEquals(4, g.NP, "by frequency, the same frequency once");
    for (int j = 0; j < 4; j++) {
      // In a linear layer, the real height at f is 200 + (f - 2000) / 40. The points at 2000,
      // 3000, 4000 and 5000 kHz therefore give 200, 225, 250 and 275 km, checked to within 1 km.
      assertEquals(2000 + 1000 * j, g.profile[j][0]);
      assertEquals(200 + 25 * j, g.profile[j][1], 1);
    }
  }
}
