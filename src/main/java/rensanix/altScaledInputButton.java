package rensanix;

import java.awt.Graphics;

import steam.steamButton;

//  Which scaled file getScaled reads: 0 the day file, 1 the day file with suffix a, 2 the
//  gramuser file.

public class altScaledInputButton extends steamButton {
	static final String[] names={"scaled: day file","scaled: day file a","scaled: gramuser"};
	public int alt;

	public altScaledInputButton(String whatName,int whatX,int whatY,int whatDX,int whatDY) {
		super(names[0],whatX,whatY,whatDX,whatDY);
	}

	public steamButton click(Graphics g,int clickX,int clickY) {
		alt=(alt+1)%3;
		name=names[alt];
		doAction(g);
		return this;
	}
}
