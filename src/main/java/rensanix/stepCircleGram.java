package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Shows a copy of the next gram of the current hour's circle: updateGram reloads the
//  gram on show in place.

public class stepCircleGram extends doingAction {
	viewScaled owner;

	public stepCircleGram(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		b.active=false;
		int h=owner.lastActive;
		if (h < 0 || owner.numInCircle[h] == 0)
			return;
		owner.theRensanix[h]=owner.circleGram[h][owner.stepInCircle[h]++ % owner.numInCircle[h]].copy();
	}
}
