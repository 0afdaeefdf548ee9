/*
 * Draws three half-unit axes from the body's origin, after body.draw has applied the transforms: x
 * in the current color, y in red and z in green. It then restores the caller's color.
 */
package steam;

import java.awt.Color;
import java.awt.Graphics;

public class coordSyst extends body {
    public body paint(Graphics gc) {
        Color save = gc.getColor();
        bgnline(gc);
        v3f(new spaceVector(0,0,0));
        v3f(new spaceVector(.5,0,0));
        endline(gc);
        gc.setColor(Color.red);
        bgnline(gc);
        v3f(new spaceVector(0,0,0));
        v3f(new spaceVector(0,.5,0));
        endline(gc);
        gc.setColor(Color.green);
        bgnline(gc);
        v3f(new spaceVector(0,0,0));
        v3f(new spaceVector(0,0,.5));
        endline(gc);
        gc.setColor(save);
        return this;
    }
}
