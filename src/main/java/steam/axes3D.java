package steam;

import java.awt.Color;
import java.awt.Graphics;

//  This class describes three perpendicular axes displayed in 3-D space.

public class axes3D extends body {
    //  This method paints the axes.
    
    public body paint(Graphics gc) {
        //  Remember the color that is currently assigned to the graphics element "gc."
        
        Color actualColor = gc.getColor();
        
        //  We work with the color BLACK when we "paint" this body.
        //  Therefore we set the color of the graphics element "gc" accordingly.
        
        gc.setColor(Color.black);
        
        //  Paint the X-axis:
        //  This is how to paint (the projection of) a line into a 3-D world.
        //  We're surrounding the coordinates describing the two end points of the line
        //  with the calls to "bgnline" and "endline."  This works the following way:
        //  "bgnline" prepares the graphics element "gc" for drawing a line;
        //  then we're simply setting the coordinates of the ending points by calling
        //  the function "v3f" and we're passing these coordinates as parameters.
        //  Each call to "v3f" describes another point.  Each next
        //  point is connected to the previous one with a straight line.
        
        bgnline(gc);
        // Each axis spans -0.5 to 0.5, a unit length before the body's own scaling from draw is
        // applied.
        v3f(new spaceVector(-.5, 0, 0));
        v3f(new spaceVector(.5, 0, 0));
        endline(gc);
        
        //  Paint the Y-axis:
        
        bgnline(gc);
        v3f(new spaceVector(0, -.5, 0));
        v3f(new spaceVector(0, .5, 0));
        endline(gc);
        
        //  Paint the Z-axis:
        
        bgnline(gc);
        // The Z axis shows only through rotation, because the projection would otherwise collapse
        // it onto the origin.
        v3f(new spaceVector(0, 0, -.5));
        v3f(new spaceVector(0, 0, .5));
        endline(gc);
        
        //  Reset the color assigned to the graphics element "gc" to what it was before we
        //  interfered:
        
        gc.setColor(actualColor);
        
        // Returning this lets calls be chained, and draw ignores the result.
        return this;
    }
}
