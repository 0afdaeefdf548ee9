package steam;

import java.awt.Graphics;

//  This class can be used to combine ChMouseDown with a
//  mouse button action.

public class chActionDown extends doingAction {
    ChMouseDown toBeActedUpon;

    public chActionDown(ChMouseDown toBeActedUpon) {
        this.toBeActedUpon = toBeActedUpon;
    }

    public void doAction(Graphics gc, steamButton parent) {
        toBeActedUpon.chMouseDown(gc,parent);
    }
}
