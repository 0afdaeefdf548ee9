/*
 * Holds the Es type only as descriptor letters in row 3, with value 0. Clicks leave it unchanged,
 * and it paints in the gram's lower-left corner.
 */
package rensanix;

import java.awt.Color;
import java.awt.Graphics;

import steam.steamMatrixButton;

//  The Es type: its five letters only.

public class scaledTypeEs extends scaledParameter {

	public scaledTypeEs(gramButton gram,String typeEs,steamMatrixButton qualify,Color col) {
		super(gram,3,typeEs,0,qualify,col);
	}

	void paint(Graphics g,gramButton gram) {
		g.setColor(color);
		g.drawString(names[row]+": "+descriptor,gram.x+2,gram.y+gram.dy-4);
	}
}
