/*
 * Zeroes both the circle count and the step position of the active hour, so later adds and steps
 * start again from slot 0.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Empties the current hour's circle.

public class clearCircleGram extends doingAction {
	viewScaled owner;

	public clearCircleGram(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		b.active=false;
		// With no hour chosen, lastActive is -1 and cannot index the arrays.
		if (owner.lastActive < 0)
			return;
		owner.numInCircle[owner.lastActive]=0;
		owner.stepInCircle[owner.lastActive]=0;
	}
}
