/*
 * Button action owned by one viewScaled; each press passes its button along, and b.active is not
 * reset here.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Hands the button to viewScaled.nextGram.

public class nextGramAction extends doingAction {
	viewScaled owner;

	public nextGramAction(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		owner.nextGram(b);
	}
}
