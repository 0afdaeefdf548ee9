package steam;

import java.awt.Graphics;

//  This class can be used to combine ChMouseMove with a
//  mouse button action. 

public class chActionMove extends doingAction {
    ChMouseMove toBeActedUpon;
    
    //  This is the public constructor for this class.
    //  It takes the object the action works on.
    
    public chActionMove(ChMouseMove toBeActedUpon) {
        // Only the reference is kept; each action calls into this object.
        this.toBeActedUpon = toBeActedUpon;
    }
    
    //  Here we set the procedure what to do if someone activates the
    //  concerning mouse button.
    //  The only thing this program is doing here is to run
    //  the corresponding method ("chMouseMove") of the object
    //  which is called "toBeActedUpon."
    
    public void doAction(Graphics gc, steamButton parent) {
        // Passes on the same graphics element and the button that triggered the action.
        toBeActedUpon.chMouseMove(gc,parent);
    }
}
