/*
 * Sends output to the testServer root and checks what is stored. A saved postScriptGraphicsString
 * must land as one .ps file whose text equals its buffer. An internetFile stream longer than 8192
 * bytes must arrive byte for byte.
 */
package steam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import standin.testServer;

class internetFileTest {
  @Test
  void aPrintLandsOnTheDataServerAsPostScript() throws Exception {
    File root = testServer.root();
    postScriptGraphicsString ps = new postScriptGraphicsString(
        new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
    ps.init();
    ps.drawLine(1, 2, 3, 4);
    ps.dispose();
    ps.saveAsSomething("printTest");
    File[] stored = new File(root, "printTest").listFiles();
    assertEquals(1, stored.length);
    assertTrue(stored[0].getName().endsWith(".ps"));
    assertEquals(ps.buffer.toString(), new String(Files.readAllBytes(stored[0].toPath()), "ISO-8859-1"));
  }

  @Test
  void anUploadOverOneBlockWithAPaddedLastBlockArrivesWhole() throws Exception {
    File root = testServer.root();
    // One full 8192-byte block plus 300 more bytes, filled with a varying pattern so that any
    // shifted or repeated block would show.
    byte[] data = new byte[8192 + 300];
    for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7 + i / 256);
    internetFile f = new internetFile("/upload", "big.bin");
    OutputStream out = f.outStream();
    out.write(data);
    f.close();
    // The path "/upload" and name "big.bin" end up as upload/big.bin under the root.
    assertArrayEquals(data, Files.readAllBytes(new File(root, "upload/big.bin").toPath()));
  }
}
