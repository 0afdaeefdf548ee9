package rensanix;

import java.awt.Graphics;

import steam.steamButton;

//  The parameter bar: the 14 parameter names top to bottom; a click hands the point to
//  owner.scannParameters.

public class steamPosIntVertTextButton extends steamButton {
	viewScaled owner;

	public steamPosIntVertTextButton(String whatName,int whatX,int whatY,int whatDX,int whatDY,
		viewScaled whatOwner) {
		super(whatName,whatX,whatY,whatDX,whatDY);
		owner=whatOwner;
	}

	public steamButton click(Graphics g,int clickX,int clickY) {
		owner.scannParameters(this);
		return this;
	}

	public steamButton paint(Graphics g) {
		super.paint(g);
		for (int k=0;k<gramButton.slots.length;k++)
			g.drawString(scaledParameter.names[gramButton.slots[k]],x+2,y+(k+1)*dy/gramButton.slots.length-3);
		return this;
	}
}
