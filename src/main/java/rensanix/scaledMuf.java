/*
 * Sits in row 16, named M3000. A click sets it from x alone, and each paint draws a throwaway
 * ionogramBody curve over the gram.
 */
package rensanix;

import java.awt.Color;
import java.awt.Graphics;

import steam.steamMatrixButton;

//  The MUF(3000), drawn as ionogramBody draws its MUF curve.

public class scaledMuf extends scaledParameter {

	public scaledMuf(gramButton gram,String descr,int value,steamMatrixButton qualify,Color col) {
		super(gram,16,descr,value,qualify,col);
	}

	void set(gramButton gram,int px,int py) {
		value=Math.max(1,Math.min(999,(int)Math.round(gram.freqOfX(px)/100)));
	}

	void paint(Graphics g,gramButton gram) {
		if (value <= 0)
			return;
		// Building a new body on each paint leaves the gram's own theGram untouched.
		ionogramBody curve=new ionogramBody();
		// The value is in 0.1 MHz, so 85 becomes 8500, the kHz that xOfFreq takes.
		curve.muf3000=value*100;
		curve.startFreq=gram.startFreq();
		curve.maxFreq=gram.maxFreq();
		curve.realColor=color;
		gram.drawBody(g,curve);
		g.setColor(color);
		g.drawString(text(),gram.xOfFreq(value*100.0)+2,gram.yOfHeight(0)-2);
	}
}
