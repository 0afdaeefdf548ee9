package rensanix;

import java.awt.Color;
import java.awt.Graphics;

import steam.steamMatrixButton;

//  A frequency: a vertical line on its gram, with its name, value and letters.

public class scaledFreq extends scaledParameter {

	public scaledFreq(gramButton gram,int row,String descr,int value,steamMatrixButton qualify,Color col) {
		super(gram,row,descr,value,qualify,col);
	}

	void set(gramButton gram,int px,int py) {
		value=Math.max(1,Math.min(999,(int)Math.round(gram.freqOfX(px)/100)));
	}

	void paint(Graphics g,gramButton gram) {
		if (value <= 0)
			return;
		int px=gram.xOfFreq(value*100.0);
		g.setColor(color);
		g.drawLine(px,gram.y,px,gram.y+gram.dy);
		g.drawString(text(),px+2,gram.y+12+12*(row%4));
	}
}
