/*
 * Button action tied to one viewScaled; a press forwards its button unchanged, leaving b.active as
 * it was here.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Hands the button to viewScaled.getScaled.

public class getScaled extends doingAction {
	viewScaled owner;

	public getScaled(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		owner.getScaled(b);
	}
}
