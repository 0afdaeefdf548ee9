/*
 * Forwards the pressed button to viewScaled.savePolanAsSomething.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Hands the button to viewScaled.savePolanAsSomething.

public class savePolanAsSomething extends doingAction {
	viewScaled owner;

	public savePolanAsSomething(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		owner.savePolanAsSomething(b);
		// Clearing active after the call returns the button to its released look.
		b.active=false;
	}
}
