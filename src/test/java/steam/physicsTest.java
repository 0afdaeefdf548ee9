/*
 * Draws the physics bodies through drawn() into PostScript text and checks their geometry, their
 * numbers and their eigen solutions. drawn() repeats the view used in bodiesTest: eye at (0, 0,
 * 4), offset (100, 100), 50 pixels a unit and no fish-eye. assertEigen checks T v = lambda v for
 * each column of the eigenvector matrix, to within 1e-9.
 */
package steam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class physicsTest {
  Graphics screen = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();

  postScriptGraphicsString drawn(body b) {
    postScriptGraphicsString g = new postScriptGraphicsString(screen);
    b.myEye(0, 0, 4);
    b.clearEyeRot();
    matrix3D.fishEye = false;
    b.setOffset(100, 100);
    b.setScale(50, 50);
    b.draw(g);
    return g;
  }

  static int[] firstSegment(postScriptGraphicsString g) {
    // Takes the first moveto/lineto pair as four pixel integers.
    Matcher m = Pattern.compile("newpath (\\S+) (\\S+) moveto (\\S+) (\\S+) lineto").matcher(g.buffer);
    assertTrue(m.find());
    return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
  }

  static void assertEigen(double[][] t, double[] values, double[][] vectors) {
    for (int k = 0; k < 3; k++)
      for (int i = 0; i < 3; i++) {
        double tv = 0;
        for (int j = 0; j < 3; j++) tv += t[i][j] * vectors[j][k];
        assertEquals(values[k] * vectors[i][k], tv, 1e-9);
      }
  }

  @Test
  void sphereStickContractsWithVelocityAndItsPointsLieOnTheSphere() {
    sphere s = new sphere();
    s.init();
    postScriptGraphicsString g = drawn(s);
    // At rest the stick runs from -1 to 1, that is from 100 - 50 to 100 + 50.
    assertArrayEquals(new int[] {50, 100, 150, 100}, firstSegment(g), "at rest from -1 to 1");
    // The backreferences match zero-length segments, which is how each point is drawn. The nearest
    // points at z 1 are enlarged by 4/3, and 2 pixels allow for rounding.
    Matcher points = Pattern.compile("newpath (\\S+) (\\S+) moveto \\1 \\2 lineto").matcher(g.buffer);
    int n = 0;
    while (points.find()) {
      double dx = Integer.parseInt(points.group(1)) - 100, dy = Integer.parseInt(points.group(2)) - 100;
      assertTrue(Math.sqrt(dx * dx + dy * dy) <= 50 * 4 / 3.0 + 2);
      n++;
    }
    assertEquals(500, n);
    // At velocity 0.6, sqrt(1 - 0.36) = 0.8, so the 100-pixel stick should draw at about 80
    // pixels.
    s.velocity = 0.6;
    int[] moving = firstSegment(drawn(s));
    int length = moving[2] - moving[0];
    assertTrue(length > 75 && length < 85, "about 0.8 of its rest length: " + length);
  }

  @Test
  void geodesicTriangleAnglesSumToPiOnAPlaneAndMoreOnAParaboloid() {
    double[] sums = new double[2];
    drawn(new quaFunc()); // no geodesic long enough to draw yet: only the dots
    for (int c = 0; c < 2; c++) {
      quaFunc q = new quaFunc();
      // c = 0 gives a = b = 0, a flat surface, and c = 1 gives a = b = 2, a curved one.
      q.a = q.b = 2.0 * c;
      q.stepLength = new double[] {200, 250, 200};
      q.stepDirection = new double[] {Math.PI / 2, 0.6, 0};
      drawn(q);
      // adjust is repeated until it returns false, at most 100 times.
      for (int i = 0; i < 100 && q.adjust(); i++);
      assertTrue(q.epsilon < 0.001, "geodesic 1 ends where geodesic 2 ends");
      drawn(q);
      sums[c] = q.angle[0] + q.angle[1] + q.angle[2];
    }
    assertEquals(Math.PI, sums[0], 0.02);
    assertTrue(sums[1] > Math.PI + 0.05, "positive curvature: " + sums[1]);
  }

  @Test
  void magnetoSurfaceGivesBothAppletonHartreeRootsAlongTheField() {
    magnetoSurface m = new magnetoSurface(100);
    m.init();
    // With j = 10, x = -15 * 0.04 + 1 = 0.4 and y = 0.26. The two roots are 1 - 0.4/1.26 and 1 -
    // 0.4/0.74, at indices 2j and 2j + 1.
    double y = 1.3 / 5.0, x = (10 - 25) * 0.04 + 1; // row 0: along the field; j = 10
    assertEquals(1 - x / (1 + y), m.dotsInSpace[0][20][2], 1e-9);
    assertEquals(1 - x / (1 - y), m.dotsInSpace[0][21][2], 1e-9);
    assertTrue(drawn(m).buffer.indexOf("1.0 0.0 0.0 setrgbcolor") > 0, "the second root in red");
  }

  @Test
  void galaxiWalksAndGivesTheEigenvectorsOfItsTensor() {
    galaxi walk = new galaxi();
    walk.init(new Random(3));
    assertEigen(walk.inertiaTensor, walk.eigenValues, walk.eigenVectors);
    // The relations are at least 1, are ordered, and are finite.
    assertTrue(walk.eigenRelations[1] >= 1 && walk.eigenRelations[0] >= walk.eigenRelations[1]);
    assertTrue(walk.eigenRelations[0] < Double.POSITIVE_INFINITY, "the walk moved");
    walk.createTypeButton(0, 0, 50, 20).checkAllForClick(screen, 5, 5); // gaussian steps
    // The same seed is used again after the click, so only the switch of step type differs.
    walk.init(new Random(3));
    assertEigen(walk.inertiaTensor, walk.eigenValues, walk.eigenVectors);
  }

  @Test
  void aWaveAlongZHasItsLargestTensorAxisAlongZ() {
    electroMagneticField field = new electroMagneticField();
    field.createTypeButton(0, 0, 50, 20);
    field.createTypeProcessesButton(0, 0, 50, 20);
    steamMultNameButton k = field.createKVectorButton(0, 0, 50, 20);
    // Three clicks step the k-vector choice from random through x and y to z.
    for (int i = 0; i < 3; i++) k.checkAllForClick(screen, 5, 5); // random, x, y, z
    field.init(new Random(4));
    assertEigen(field.inertiaTensor, field.eigenValues, field.eigenVectors);
    int largest = 0;
    for (int i = 1; i < 3; i++) if (field.eigenValues[i] > field.eigenValues[largest]) largest = i;
    // The eigenvector of the largest eigenvalue must point along z, with its z component at 1 or
    // -1.
    assertEquals(1, Math.abs(field.eigenVectors[2][largest]), 1e-9);
    field.place = new spaceVector(0, 0, 0); // in front of the eye
    assertTrue(drawn(field).buffer.length() > 1000);
  }
}
