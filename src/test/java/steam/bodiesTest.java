/*
 * Draws body trees into a postScriptGraphicsString and reads the stroked segments back from its
 * text buffer. scene() sets the eye at (0, 0, 4) with no turn and no fish-eye, with offset (100,
 * 100) and 50 pixels a unit. A point at depth 0 therefore maps to (100 + 50x, 100 - 50y), and
 * depth z enlarges it by 4 / (4 - z). matrix3D.fishEye is static, so tests that switch it on turn
 * it off again after drawing.
 */
package steam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class bodiesTest {
  postScriptGraphicsString g;
  body root;

  @BeforeEach
  void scene() {
    g = new postScriptGraphicsString(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
    root = new body();
    root.init();
    root.myEye(0, 0, 4);
    root.clearEyeRot();
    matrix3D.fishEye = false;
    root.setOffset(100, 100);
    root.setScale(50, 50);
  }

  //  The segments drawn, as "x1 y1 x2 y2" in pixels.
  List<String> segments() {
    List<String> s = new ArrayList<>();
    // Only straight segments written as newpath, moveto, lineto and stroke are matched.
    Matcher m = Pattern.compile("newpath (\\S+ \\S+) moveto (\\S+ \\S+) lineto stroke").matcher(g.buffer);
    while (m.find()) s.add(m.group(1) + " " + m.group(2));
    return s;
  }

  @Test
  void aBodyTreePlacesTurnsAndScalesItsSubBodiesAndLeavesPassiveOnesOut() {
    body line = new singleLine();
    line.init();
    // The unit line along x is placed at x 1, turned a quarter about z and scaled by 2. It runs
    // from (1, 0) to (1, 2), that is from 150, 100 to 150, 0.
    root.addSub(line.place(1, 0, 0).rotate(0, 0, Math.PI / 2).scale(2, 2, 2));
    body hidden = new cube();
    // A passive sub-body is skipped, so the cube adds no segments.
    hidden.passive = true;
    root.addSub(hidden);
    root.draw(g);
    assertEquals(List.of("150 100 150 0"), segments());
  }

  @Test
  void perspectiveEyeRotationAndFishEye() {
    body far = new singleLine();
    far.init();
    root.addSub(far.place(0, 0, 2));
    root.draw(g);
    // 4 / (4 - 2) = 2, so the unit line spans 100 pixels.
    assertEquals(List.of("100 100 200 100"), segments(), "at z 2 of an eye at 4: twice as large");
    g.buffer.setLength(0);
    body line = new singleLine();
    line.init();
    // Clearing other leaves only the new line under root.
    root.other = null;
    root.addSub(line);
    // With the eye turned a quarter, the x line points down the screen, to 100, 150.
    root.setEyeRot(0, Math.PI / 2);
    root.draw(g);
    root.clearEyeRot();
    assertEquals(List.of("100 100 100 150"), segments(), "turned a quarter about the eye's axis");
    g.buffer.setLength(0);
    matrix3D.fishEye = true;
    root.draw(g);
    matrix3D.fishEye = false;
    // (1,0,0) seen from (0,0,4): radius sin(pi/4 - atan(4)/2)
    int r = (int) (100 + 50 * Math.sin(Math.PI / 4 - Math.atan(4) / 2));
    assertTrue(segments().get(0).endsWith(" " + r + " 100"), segments().toString());
  }

  @Test
  void eachShapeDrawsItsSegments() {
    body[] shapes = {new plane(), new cube(), new axes3D(), new coordSyst()};
    // Expected segments: 4 for plane, 12 for cube, 3 each for axes3D and coordSyst.
    int[] count = {4, 12, 3, 3};
    for (int k = 0; k < shapes.length; k++) {
      g.buffer.setLength(0);
      shapes[k].init();
      shapes[k].draw(g);
      assertEquals(count[k], segments().size(), shapes[k].getClass().getName());
    }
    assertTrue(g.buffer.indexOf("1.0 0.0 0.0 setrgbcolor") > 0, "coordSyst's y axis is red");

    g.buffer.setLength(0);
    polyLineBody poly = new polyLineBody();
    // The first point's chained scale sets the polyline's scale, and firstX records its pixel x.
    poly.addSpaceVector(0, 0, 0).scale(1, 1, 1);
    poly.addSpaceVector(1.0, 0, 0);
    poly.addSpaceVector(1.0, 1, 0);
    poly.draw(g);
    assertEquals(List.of("100 100 150 100", "150 100 150 50"), segments());
    assertEquals(100, poly.firstX);

    g.buffer.setLength(0);
    multiLineBody pairs = new multiLineBody();
    pairs.addSpaceVector(0.0, 0, 0);
    pairs.addSpaceVector(1.0, 0, 0);
    pairs.addSpaceVector(0.0, 1, 0);
    pairs.addSpaceVector(0.0, 2, 0);
    pairs.addSpaceVector(2.0, 2, 0);
    pairs.draw(g);
    assertEquals(List.of("100 100 150 100", "100 50 100 0"), segments(), "pairs; the odd point left out");

    g.buffer.setLength(0);
    multiColorLineBody colored = new multiColorLineBody();
    colored.addSpaceVector(0.0, 0, 0, Color.green);
    colored.addSpaceVector(1.0, 0, 0, Color.red);
    colored.draw(g);
    // The colour must be set before the segment it belongs to.
    assertTrue(g.buffer.indexOf("0.0 1.0 0.0 setrgbcolor") < g.buffer.indexOf("100 100 moveto"));

    g.buffer.setLength(0);
    oneLineBody one = new oneLineBody();
    one.setSpaceLine(0, 0, 0, 0, 1, 0);
    one.draw(g);
    oneColoredLineBody blue = new oneColoredLineBody();
    blue.setColor(new int[] {0, 0, 255});
    blue.setSpaceLine(0, 0, 0, 1, 1, 0);
    blue.draw(g);
    assertEquals(List.of("100 100 100 50", "100 100 150 50"), segments());
    // The blue colour is emitted before that body's line, from 100, 100 to 150, 50.
    assertTrue(g.buffer.indexOf("0.0 0.0 1.0 setrgbcolor") < g.buffer.indexOf("150 50 lineto"));

    g.buffer.setLength(0);
    new text3d("ab").draw(g);
    assertTrue(segments().size() > 20, "the letters' strokes");
  }

  @Test
  void aSketchDrawnTwiceInXorLeavesThePictureAsItWas() {
    BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics ig = im.getGraphics();
    ig.setColor(Color.white);
    ig.fillRect(0, 0, 200, 200);
    ig.setColor(Color.black);
    sketchBody s = new sketchBody();
    s.init();
    s.model = new SketchAble() {
      public spaceVector[] sketch() {
        return new spaceVector[] {new spaceVector(0, 0, 0), new spaceVector(1, 1, 0)};
      }

      public boolean sketchActive() {
        return true;
      }
    };
    s.sketch(ig);
    // 125, 75 lies on the line from 100, 100 to 150, 50, so the first sketch must change it.
    assertNotEquals(0xffffff, im.getRGB(125, 75) & 0xffffff);
    s.sketch(ig);
    // A second XOR sketch of the same line must restore every pixel to white.
    for (int x = 0; x < 200; x++)
      for (int y = 0; y < 200; y++) assertEquals(0xffffff, im.getRGB(x, y) & 0xffffff);
  }
}
