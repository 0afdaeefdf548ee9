package rensanix;

import java.awt.Color;
import java.awt.Graphics;

import steam.steamMatrixButton;

//  A virtual height: a horizontal line on its gram, with its name, value and letters.

public class scaledHeight extends scaledParameter {

	public scaledHeight(gramButton gram,int row,String descr,int value,steamMatrixButton qualify,Color col) {
		super(gram,row,descr,value,qualify,col);
	}

	void set(gramButton gram,int px,int py) {
		value=Math.max(1,Math.min(999,(int)Math.round(gram.heightOfY(py))));
	}

	void paint(Graphics g,gramButton gram) {
		if (value <= 0)
			return;
		int py=gram.yOfHeight(value);
		g.setColor(color);
		g.drawLine(gram.x,py,gram.x+gram.dx,py);
		g.drawString(text(),gram.x+gram.dx-90,py-2);
	}
}
