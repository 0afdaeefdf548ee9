/*
 * Draws the twelve edges of a cube centered on the origin, spanning -0.5 to 0.5 on each axis, in
 * the current color.
 */
package steam;

import java.awt.Graphics;

public class cube extends body {
    public body paint(Graphics gc) {
        double rv [] = new double[3];
        // This polyline traces the bottom square, rises along one vertical edge, then traces the
        // top square, covering nine edges.
        bgnline(gc);
        rv[0] = -0.5;
        rv[1] = -0.5;
        rv[2] = -0.5;
        v3f(rv);
        rv[0] = 0.5;
        v3f(rv);
        rv[1] = 0.5;
        v3f(rv);
        rv[0] = -0.5;
        v3f(rv);
        rv[1] = -0.5;
        v3f(rv);
        rv[2] = 0.5;
        v3f(rv);
        rv[0] = 0.5;
        v3f(rv);
        rv[1] = 0.5;
        v3f(rv);
        rv[0] = -0.5;
        v3f(rv);
        rv[1] = -0.5;
        v3f(rv);
        endline(gc);
        // The other three vertical edges need their own lines, because a polyline joins each point
        // to the one before it.
        bgnline(gc);
        rv[0] = 0.5;
        rv[1] = -0.5;
        rv[2] = -0.5;
        v3f(rv);
        rv[2] = 0.5;
        v3f(rv);
        endline(gc);
        bgnline(gc);
        rv[1] = 0.5;
        v3f(rv);
        rv[2] = -0.5;
        v3f(rv);
        endline(gc);
        bgnline(gc);
        rv[0] = -0.5;
        rv[2] = 0.5;
        v3f(rv);
        rv[2] = -0.5;
        v3f(rv);
        endline(gc);
        return this;
    }
}
