package steam;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class walterButtonTest {
  //  10 blocks: a 2-byte counter, then 122 samples of three channels of (re, im), big-endian.
  static byte[] samples() {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int block = 0; block < 10; block++) {
      b.write(0);
      b.write(block);
      for (int i = 0; i < 122; i++)
        for (int m = 0; m < 3; m++) {
          int s = block * 122 + i;
          double amplitude = 1000 + 10 * m + s, phase = 0.01 * s * (m + 1);
          for (double v : new double[] {amplitude * Math.cos(phase), amplitude * Math.sin(phase)}) {
            int w = (int) Math.round(v);
            b.write(w >> 8);
            b.write(w);
          }
        }
    }
    return b.toByteArray();
  }

  @Test
  void readsThreeChannelsIntoImagesAndGraphsThatItsButtonsChange() {
    Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
    walterButton w = new walterButton("w", 0, 0, 100, 40);
    w.init("samples", new ByteArrayInputStream(samples()), new Applet());
    assertEquals(1220, w.numSamples);
    assertEquals(1000 + 20 + 1219, w.maxAmplitude, 0.5);
    assertEquals(1000 + 10 + 300, w.amplitudes[1][300], 0.5);
    assertEquals(24, w.dy, "two images of 12 rows of 100 samples");
    assertNotNull(w.phaseImage);
    assertNotNull(w.amplImage);
    w.checkAllForClick(g, 5, 2); // row 2, column 5 of the phase image
    assertEquals(205, w.currentSample);
    assertEquals((int) (w.amplitudes[2][205] * 200 / w.maxAmplitude), w.currentAmpl[2][0]);
    w.checkAllForClick(g, 1250, 145); // graphDown: a row later
    assertEquals(305, w.currentSample);
    double phase = w.phases[0][305];
    w.checkAllForClick(g, 1210, 245); // shiftFreqUp by 1 Hz
    assertEquals(3, w.diffFreqInHz);
    assertNotEquals(phase, w.phases[0][305]);
    w.checkAllForClick(g, 75, 150); // plotScale doubled
    assertEquals(256, w.plotSize);
    w.checkAllForClick(g, 5, 0); // the first row
    w.checkAllForClick(g, 1210, 125); // graphUp: no row above
    assertEquals(5, w.currentSample);
    w.checkAllForClick(g, 5, 11); // the last row: the graph ends at the last sample
    assertEquals(1220 - 256, w.currentSample);
    w.checkAllForClick(g, 1250, 145); // graphDown: no row below
    assertEquals(1220 - 256, w.currentSample);
    w.checkAllForClick(g, 25, 150); // plotScale halved: a graph of 512 from further back
    assertEquals(1220 - 512, w.currentSample);
    assertEquals((int) (w.phases[1][1219] / Math.PI * 100), w.currentPhase[1][511]);
    w.checkAllForClick(g, 1210, 75); // one more sample a row
    assertEquals(101, w.dx);
    assertEquals(2 * 1220 / 101, w.dy);
    postScriptGraphicsString shown = new postScriptGraphicsString(g);
    w.paint(shown); // the buttons below the images move up to y + dy + 2
    w.checkAllForMove(g, 158, 30); // samplingTime 5 + 295 * 128 / 295 = 133
    w.checkAllForClick(g, 158, 30);
    w.move(shown, 10, 5);
    w.paint(shown);
    assertTrue(shown.buffer.toString().contains(": " + 10 * 133 + ")"), "10 samples of 133 µs");
  }
}
