/*
 * Button action bound to one viewScaled; each press passes the pressed button on and does not
 * reset b.active here.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Hands the button to viewScaled.getIonogram.

public class getIonogram extends doingAction {
	viewScaled owner;

	public getIonogram(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		owner.getIonogram(b);
	}
}
