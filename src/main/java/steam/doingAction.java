package steam;

import java.awt.Graphics;

//  The base of every action a button runs: its model.

public class doingAction {
    public void doAction(Graphics gc, steamButton parent) {
    }
}
