/*
 * Runs viewScaled.doSavePolan with the pressed button.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Hands the button to viewScaled.doSavePolan.

public class savePolanAction extends doingAction {
	viewScaled owner;

	public savePolanAction(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		owner.doSavePolan(b);
		// The button is released only after the save call returns.
		b.active=false;
	}
}
