/*
 * Steps through three stations. The phase indexes parallel arrays for the shown name, the
 * one-letter code and the two-letter code. Each click advances the phase before the button's
 * action runs.
 */
package rensanix;

import java.awt.Graphics;

import steam.steamButton;

//  The station: a click steps Kiruna, Lycksele, Uppsala.

public class kirLyUpButton extends steamButton {
	static final String[] stations={"Kiruna","Lycksele","Uppsala"};
	static final String[] letters={"k","l","u"};
	static final String[] twoLetterNames={"ki","ly","up"};
	public String letter;
	public String twoLetters;
	int phase;

	public kirLyUpButton(String whatName,int whatX,int whatY,int whatDX,int whatDY) {
		super(whatName,whatX,whatY,whatDX,whatDY);
		setPhase(0);
	}

	public void setPhase(int newPhase) {
		// The modulo wraps the phase: after Uppsala, 2+1 gives 3, which becomes 0, Kiruna.
		phase=newPhase%3;
		letter=letters[phase];
		twoLetters=twoLetterNames[phase];
		name=stations[phase];
	}

	public steamButton click(Graphics g,int clickX,int clickY) {
		setPhase(phase+1);
		doAction(g);
		return this;
	}
}
