/*
 * Checks how the Bear Lake, Lycksele and Tromso echo blocks turn one echo record into distance,
 * directions, height and polarization. It also checks how a pulse-configuration block reads a
 * generated file up to its end, and how dynGramBut picks the echo nearest the pointer. echo()
 * builds a record from 16-bit values, and read() sets the frequency before reading, since the
 * expected directions depend on it and are checked right after.
 */
package melnolor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import org.junit.jupiter.api.Test;

class echoRulesTest {
  /**
   * Every expected direction below is built from this scale: distance or range times it times a
   * phase difference, over frequency and baseline.
   */
  static final double C_OVER_2PI = 4.771345159E07;

  //  An echo record: 2 range bytes, then the values d[1], d[2], ... as 16-bit little-endian.
  static ByteArrayInputStream echo(int size, int range, int... values) {
    // The record is always size bytes, so pairs past the given values stay zero.
    byte[] b = new byte[size];
    dynaData.short2(b, 0, range);
    for (int i = 0; i < values.length; i++) dynaData.short2(b, 2 + 2 * i, values[i]);
    return new ByteArrayInputStream(b);
  }

  static <T extends EchoBlock> T read(T e, double frequency, ByteArrayInputStream in) {
    // Set before read, because the values asserted after read are computed with this frequency.
    e.frequency = frequency;
    e.read(in);
    return e;
  }

  @Test
  void bearLakeDirectionsHeightAndPolarization() {
    // pairs (d1,d2) (d3,d4) ... : east from pairs 5 and 6, north from pairs 7 and 8
    EchoBlock e = read(new EchoBlockBearLake(), 5e6, echo(34, 2000,
        1000, 0, 0, 1000, 0, 0, 0, 0, 1000, 0, 0, 1000, 1000, 0, 0, 1000));
    // Distance 300 times the scale times a phase difference of π/4, over 5 MHz and a 30 m
    // baseline; north and east both come out equal to it.
    double quarter = 300 * C_OVER_2PI * (Math.PI / 4) / 5e6 / 30;
    assertEquals(300, e.distance, 1e-9);
    assertEquals(quarter, e.north, 1e-6);
    assertEquals(quarter, e.east, 1e-6, "(-pi/4) over the -30 m east baseline");
    // Height is what the distance leaves after both horizontal offsets: sqrt(300² − 2·quarter²).
    assertEquals(Math.sqrt(300 * 300 - 2 * quarter * quarter), e.height, 1e-6);
    assertEquals(-1, e.polarization);
    assertEquals("XO", e.polText);
    // Only the first two pairs are set here, and the opposite sign in the second pair gives
    // polarization 1 and text O.
    e = read(new EchoBlockBearLake(), 5e6, echo(34, 2000, 1000, 0, 0, -1000));
    assertEquals(1, e.polarization);
    assertEquals("O", e.polText);
  }

  @Test
  void lyckseleDirectionsAndAPhaseTurnOfTheEastPair() {
    // north from pairs 5 and 6 (negated), east from pairs 7 and 8; polarization from pairs 1 and 2
    EchoBlockLycksele e = read(new EchoBlockLycksele(), 5e6, echo(34, 2000,
        0, 1000, 1000, 0, 0, 0, 0, 0, 0, 1000, 1000, 0, 0, 1000, 0, 1000));
    double unit = 300 * C_OVER_2PI / 5e6;
    assertEquals(unit * (-Math.PI / 2) / 30, e.north, 1e-6);
    assertEquals(0, e.east, 1e-6);
    assertEquals(1, e.polarization);
    // A new phase followed by reInit recomputes the directions from the stored record; east moves
    // from 0 to unit · (π/2) / −30.
    e.phase = Math.PI / 2;
    e.reInit();
    assertEquals(unit * (Math.PI / 2) / -30, e.east, 1e-6, "the second east pair turned by the phase");
    // At 1 MHz the scale is five times larger, so the offsets exceed the distance and height is
    // expected to be 0.
    e = read(new EchoBlockLycksele(), 1e6, echo(34, 2000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000, 1000, 0));
    assertEquals(0, e.height, "no height where the directions exceed the distance");
  }

  @Test
  void tromsoDirectionsScaleWithRange() {
    EchoBlockTroms e = read(new EchoBlockTroms(), 5e6, echo(66, 2000,
        1000, 0, 0, 1000, 0, 0, 0, 0, 1000, 0, 0, 1000));
    // Tromso's offsets scale with range, 2000 × 0.01, in place of a fixed distance, over a
    // baseline of −47.
    double scale = C_OVER_2PI / 5e6 * (Math.PI / 4) * 2000 * 0.01;
    assertEquals(scale / -47, e.north, 1e-6);
    assertEquals(-scale / -47, e.east, 1e-6);
  }

  @Test
  void tromsoCalculateFindsAPhaseRampAndNoResidual() {
    int[] values = new int[32];
    for (int i = 0; i < 16; i++) { // pulse i at 10 i degrees: p = atan2(d[2i+1], d[2i+2])
      values[2 * i] = (int) Math.round(10000 * Math.sin(Math.toRadians(10 * i)));
      values[2 * i + 1] = (int) Math.round(10000 * Math.cos(Math.toRadians(10 * i)));
    }
    EchoBlockTroms e = read(new EchoBlockTroms(), 5e6, echo(66, 2000, values));
    // The phases climb 10° per pulse, so pt is expected at 20 and the residual EP8 near zero.
    assertEquals(20, e.pt, 0.05, "two pulses' step");
    assertEquals(0, e.EP8, 0.05);
    assertEquals(0, e.px, 0.1);
    assertEquals(0, e.py, 0.1);
    // Moving pulse 10 from 100° to 130° breaks the ramp, so the residual must exceed 1.
    values[20] = (int) Math.round(10000 * Math.sin(Math.toRadians(130))); // pulse 10 off the ramp
    values[21] = (int) Math.round(10000 * Math.cos(Math.toRadians(130)));
    e = read(new EchoBlockTroms(), 5e6, echo(66, 2000, values));
    assertTrue(e.EP8 > 1);
  }

  @Test
  void pulseConfigBlockReadsUntilTheEndOfTheFile() {
    // Lycksele layout, 2 blocks of 3 echoes; block 0 is stored as 20000 in 100 Hz steps (2 MHz),
    // and its echo 2 has range 1200 + 2 · 700 = 2600.
    byte[] file = dynaData.file(0x4c, 0, 2, 3, 0);
    ByteArrayInputStream in = new ByteArrayInputStream(file);
    DynaHeader h = new DynaHeader();
    // The header is read first, so the stream stands at the first block, and each block is given
    // the header before its read.
    h.read(in);
    PulseConfigBlock b = new PulseConfigBlock();
    b.theDynaHeader = h;
    assertTrue(b.read(in));
    assertEquals(2000000, b.frequency * 100);
    assertEquals(3, b.numEchos);
    assertEquals(2000000, b.theEchoBlocks[2].frequency, 1e-9);
    assertEquals(1200 + 1400, b.theEchoBlocks[2].range);
    assertTrue(b.read(in));
    PulseConfigBlock end = new PulseConfigBlock();
    end.theDynaHeader = h;
    // Two blocks have been consumed, so the stream is at its end and a third read returns false.
    assertFalse(end.read(in));
  }

  @Test
  void dynGramButPicksTheNearestEchoAndKeepsItWhenNoneIsNear() throws Exception {
    java.io.InputStream in = new ByteArrayInputStream(dynaData.file(0x4c, 0, 4, 4, 0));
    DynaHeader h = new DynaHeader();
    h.read(in);
    PulseConfigBlock[] blocks = new PulseConfigBlock[10];
    // Reads blocks into numbered slots until a read fails; ++numPCTs > 0 keeps the loop going
    // after each success, so numPCTs ends as the count of blocks read.
    do {
      blocks[h.numPCTs] = new PulseConfigBlock();
      blocks[h.numPCTs].theDynaHeader = h;
    } while (blocks[h.numPCTs].read(in) && ++h.numPCTs > 0);
    dynGramBut b = new dynGramBut("", 0, 0, 400, 600);
    b.init(h, blocks);
    java.awt.Graphics g = new java.awt.image.BufferedImage(10, 10, 1).getGraphics();
    // curEcho counts echoes across blocks, four per block here, so block 1's echo 1 is 4 + 1 = 5.
    b.move(g, 183, 491); // block 1, echo 1
    assertEquals(5, b.curEcho);
    b.move(g, 50 + 2, 600 - 70 - 1); // block 0, echo 0 at x 50, 300 km -> y 600 - 70
    assertEquals(0, b.curEcho);
  }
}
