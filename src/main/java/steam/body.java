package steam;

import java.awt.Color;
import java.awt.Graphics;

//  Any object that can be drawn into the 3-D world is derived from this class.
//  Therefore this class is based itself on the "matrix3D" class.

public class body extends matrix3D {
    //  A passive body is not drawn.
    //  This is again a variable that defines a binary state.  We indicate binary
    //  states using *boolean* variables as this one here.
    
    public boolean passive = false;
    /**
     * When false, sketch skips this body and its whole subtree, as passive does for draw.
     */
    public boolean sketchActive = true;
    
    //  We need methods to move, resize and rotate any body.  Therefore we declare the
    //  following variables.
    //  Each entry belongs to one of the axes in the Euclidean 3-D space.
    
    public double[] place= new double[3];
    /**
     * The fourth entry is never passed on; doScale gets only the first three.
     */
    public double[] scale= new double[]{1f,1f,1f,0f};
    public double[] rot = new double[3];
    
    int offset;
    public Color realColor;
    public int color; //  The material color of the body.
    //  It is defined when the body is drawn and is in effect for
    //  the body itself and all of its subordinate bodies.
    int light; //  In analogy to the variable "color" described above we define a *light-source*.
    //  But the variable "light" isn't used in this class!
    
    Object data; // Any real data which is connected with this body.
    
    //  Here we define that each body carries a list of subordinate bodies.
    //  This list of subordinate bodies makes up a logical tree-structure.
    //  The fact that a body has its own subordinate bodies
    //  does not change the own possibilities of
    //  a body.  For example it is still able to do rotations,
    //  paintings and translations by itself,
    //  quite independantly from its subordinate bodies.
    
    public linkBody other;
    
    //  When we have a tree structure, we need to know
    //  whether something has changed or not.
    //  Therefore we declare the following variable:
    
    public static boolean hasChanged = true;
    
    /**
     * Resets to identity rotation, unit scale and the origin; scale[3] is left alone.
     */
    public void init() { rot[0] = 0f; rot[1] = 0f; rot[2] = 0f; 
    scale[0] = 1f; scale[1] = 1f; scale[2] = 1f; 
    place[0]=0f; place[1]=0f; place[2]=0f; }
    
    /**
     * Angles are applied in draw in the order X, Y, then Z.
     */
    public body rotate(double rx, double ry, double rz) { rot[0] = rx; rot[1] = ry; rot[2] = rz;
    return this; }
    
    public body place(double x, double y, double z) { place[0] = x; place[1] = y; place[2] = z; 
    return this; }
    
    public body scale(double x, double y, double z) { scale[0] = x; scale[1] = y; scale[2] = z;
    return this; }
    
    
    //  This  method is used to connect a subordinate body to the body itself.
    //  The new body is appended at the end of the list of subordinate bodies.
    
    public body addSub(body theBody) {
        // The first subordinate body starts the list; later ones go to the tail.
        if (other == null) {
            other = new linkBody(); other.theBody = theBody; 
        }
        else {
            // run and pred both walk to the last node, so the new link is appended there.
            linkBody run = other;
            linkBody pred = other;
            while (run.next !=null) {
                pred = run.next;
                run = run.next;
            }
            pred.next = new linkBody(); pred.next.theBody = theBody;
        }
        return this;
    }
    
    //  Drawing a tree-structured object starts at any given root and then it goes on
    //  downward through the subordinate bodies. In each node the body
    //  applies its own translation, rotation and scaling on top of those of
    //  the superior bodies and then it is drawn.
    
    public body draw(Graphics gc) {
        
        // Returns before any push, so the stacks stay balanced and the whole subtree is skipped.
        if (passive) return this;
        // Pushing first lets this body's transform and material reach its subordinate bodies but
        // not its siblings.
        pushmatrix();
        pushMaterial ();
        defineMaterial (color);
        translate(place[0],place[1],place[2]);
        rot(rot[0],'X');
        rot(rot[1],'Y');
        rot(rot[2],'Z');
        doScale(scale[0], scale[1], scale[2]);
        paint(gc);
        linkBody run = other;
        //  run through the own list of subordinate bodies.
        while (run != null) {
            //	draw the current subordinate body:
            run.theBody.draw(gc);
            //  run to the next member of the list of subordinate bodies:
            run = run.next;
        }
        // The pops must match the pushes above, in number.
        popmatrix();
        popMaterial ();
        return this;
    }
    
    //  Same traversal as "draw", but each body calls "mySketch" instead of "paint".
    
    public body sketch(Graphics gc) {
        
        if (sketchActive) {
            pushmatrix();
            pushMaterial ();
            defineMaterial (color);
            translate(place[0],place[1],place[2]);
            rot(rot[0],'X');
            rot(rot[1],'Y');
            rot(rot[2],'Z');
            doScale(scale[0], scale[1], scale[2]);
            mySketch(gc);
            linkBody run = other;
            //  run through the own list of subordinate bodies.
            while (run != null) {
                //	sketch the current subordinate body:
                run.theBody.sketch(gc);
                //  run to the next member of the list of subordinate bodies:
                run = run.next;
            }
            popmatrix();
            popMaterial ();
            return this;
        }
        else return this;
    }
    
    /**
     * Draws nothing by default; subclasses override this method to draw themselves.
     */
    public body paint(Graphics gc) {
        return this;
    }
    
    public body mySketch(Graphics gc) {
        return this;
    }
    
    /**
     * Does nothing here; subclasses may override it.
     */
    public void getData() { }
}
