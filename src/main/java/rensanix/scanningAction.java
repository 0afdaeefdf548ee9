/*
 * Button action holding one viewScaled; each press hands the button over without resetting
 * b.active here.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Hands the button to viewScaled.scann.

public class scanningAction extends doingAction {
	viewScaled owner;

	public scanningAction(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		owner.scann(b);
	}
}
