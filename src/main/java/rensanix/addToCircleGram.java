package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Keeps a copy of the current gram in its hour's circle, up to 10 of them: updateGram
//  reloads the current gram in place.

public class addToCircleGram extends doingAction {
	viewScaled owner;

	public addToCircleGram(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		b.active=false;
		int h=owner.lastActive;
		if (h < 0 || owner.theRensanix[h] == null || owner.numInCircle[h] >= 10)
			return;
		owner.circleGram[h][owner.numInCircle[h]++]=owner.theRensanix[h].copy();
	}
}
