package melnolor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class inspectRawDynaTest {
  @Test
  void rawPulsesShowAsImagesAndRowsFilesAndPulsesAreChosen() throws Exception {
    inspectRawDyna a = (inspectRawDyna) hosting.host("melnolor.inspectRawDyna", 1100, 700,
        "theDirectory=DynaGrams", "numInitial=2", "dynaFile0=B_L54.B_G", "dynaFile1=TR171855.B_G");
    try {
      DynaRawBut raw = a.theDynRawBut;
      assertEquals(4, raw.pictY);
      assertEquals(4, raw.numSubEchoes);
      assertTrue(hosting.drawn(hosting.shot(a), 2, 70, 40, 74) > 20, "the amplitude image");
      hosting.click(a, 41, 73); // the last row, right of the last group: its last sample
      assertEquals(31, raw.clickedHeight);
      hosting.shot(a);
      hosting.click(a, 10, 72); // row 2
      assertEquals(2, raw.clickedPulse);
      hosting.click(a, 140, 135); // <<freq>>, right half: the next pulse
      assertEquals(3, raw.clickedPulse);
      hosting.click(a, 105, 135); // left half: back
      assertEquals(2, raw.clickedPulse);
      hosting.click(a, 55, 135); // <load>, right half: the next file
      assertEquals(1, a.loadStep);
      assertTrue(a.theDynRawBut.currentName.endsWith("TR171855.B_G"));
      assertNotSame(raw, a.theDynRawBut);
    } finally {
      hosting.close(a);
    }
  }
}
