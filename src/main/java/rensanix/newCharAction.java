/*
 * Button action wired to one viewScaled; each press forwards the pressed button and does not clear
 * b.active here.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Hands the button to viewScaled.newChar.

public class newCharAction extends doingAction {
	viewScaled owner;

	public newCharAction(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		owner.newChar(b);
	}
}
