/*
 * Checks the PostScript text that postScriptGraphicsString writes while it wraps an image's
 * Graphics: the page header, the transforms, the colour, a rectangle, escaped text, an oval path
 * and the closing showpage. Each later page transform appears earlier in the output, ahead of the
 * first drawing.
 */
package steam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class postScriptGraphicsStringTest {
  @Test
  void drawingWritesPostScriptUnderThePageTransform() {
    postScriptGraphicsString ps = new postScriptGraphicsString(
        new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
    ps.init();
    ps.scale(0.5, 0.25);
    ps.translate(50, -50);
    ps.rotate(90);
    ps.setColor(Color.red);
    ps.drawLine(1, 2, 3, 4);
    ps.fillRect(5, 6, 7, 8);
    ps.drawString("a(b)", 9, 10);
    ps.drawOval(10, 20, 30, 40);
    ps.dispose();
    String s = ps.buffer.toString();
    assertTrue(s.startsWith("%!PS"));
    int rotate = s.indexOf("90.0 rotate"), translate = s.indexOf("50 -50 translate"), scale = s.indexOf("0.5 0.25 scale");
    int line = s.indexOf("newpath 1 2 moveto 3 4 lineto stroke");
    assertTrue(0 < rotate && rotate < translate && translate < scale && scale < line,
        "the latest page transform acts last, outside the earlier ones: " + s);
    assertTrue(s.indexOf("1.0 0.0 0.0 setrgbcolor") < line);
    assertTrue(s.contains("5 6 7 8 rectfill"));
    // Parentheses in drawn text come out escaped with a backslash; the Java literal doubles each
    // backslash.
    assertTrue(s.contains("9 10 moveto gsave 1 -1 scale (a\\(b\\)) show grestore"));
    // The slice runs from the first newpath after the text to the stroke that follows the first
    // arcn, so it holds the oval's whole path.
    String oval = s.substring(s.indexOf("newpath", s.indexOf("(a\\(b\\))")), s.indexOf("stroke", s.indexOf("arcn")));
    assertTrue(oval.contains("arcn") && !oval.contains("grestore"), "the oval's path stands up to its stroke: " + oval);
    assertTrue(s.endsWith("showpage\n%%EOF\n"));
  }
}
