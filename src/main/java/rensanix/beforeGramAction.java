package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Steps to the hour before, wrapping to the last; -1 (nothing chosen) stays -1.

public class beforeGramAction extends doingAction {
	viewScaled owner;

	public beforeGramAction(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		b.active=false;
		if (owner.lastActive >= 0)
			owner.lastActive--;
		if (owner.lastActive < 0)
			owner.lastActive=owner.numRensanix-1;
	}
}
