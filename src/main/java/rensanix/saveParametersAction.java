/*
 * Button action bound to one viewScaled; a press forwards the button and leaves its active flag
 * alone here.
 */
package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Hands the button to viewScaled.doSaveParameters.

public class saveParametersAction extends doingAction {
	viewScaled owner;

	public saveParametersAction(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		owner.doSaveParameters(b);
	}
}
