/*
 * Builds a flat plot of echoes with frequency band on x and range on y, and draws it with two
 * axes, a cross on the selected echo and a cyan cursor dot. init must run first: it decodes the
 * header text fields and flattens every echo of every pulse block into dotsInSpace and
 * theEchoBlocks in matching order. checkMark converts a scaled cursor into frequency and distance
 * offsets, marks the nearest echo and moves curDot, which paint draws last.
 */
package melnolor;

import java.awt.Color;
import java.awt.Graphics;

import steam.body;

public class dynGramBody extends body {

	DynaHeader theDynaHeader;
	public String theDynaFile = "";
	public String comment;
	public String programs;
	PulseConfigBlock[] thePulseConfigBlocks;
	int marked = 10;
	/**
	 * Ranges read by checkMark; init leaves them unchanged.
	 */
	int startFreq, endFreq;
	int startDist, endDist;
	int curFreq, curDist;
	/**
	 * Cursor position in plot coordinates, set by checkMark and drawn in cyan by paint.
	 */
	float curDot[] = { 0.0f, 0.0f, 0.0f };

	int numEchoes;
	EchoBlock[] theEchoBlocks;

	boolean coordinates = true;

	float dotsInSpace[][];
	Color[] theColor;
	int numDots = 0;

	/*
	 * Marks the echo closest to the given scaled frequency/distance position.
	 */
	void checkMark(double freqS, double distS) {
		int i;
		int score = 0;
		int bestScore = 10000000;
		// With endFreq minus startFreq of 1000 and freqS 0.25, curFreq is 250.
		this.curFreq = (int) (freqS * (this.endFreq - this.startFreq));
		this.curDist = (int) (distS * (this.endDist - this.startDist));
		for (i = 0; i < this.numEchoes; i++) {
			// The score is the frequency gap divided by 10000 plus the distance gap, as in the
			// stereo view; the first echo with the lowest score wins ties.
			if (bestScore > (score = (int) Math.abs((int) (this.theEchoBlocks[i].frequency
					- this.startFreq - this.curFreq) / 10000)
					+ (int) Math.abs(this.theEchoBlocks[i].distance - this.startDist
							- this.curDist))) {
				bestScore = score;
				this.marked = i;
			}
		}
		// curFreq 250 gives x = 250 * 0.002 - 0.5 = 0.0, and curDist 2500 gives y = 2500 * 0.0002
		// - 0.5 = 0.0.
		this.curDot[0] = this.curFreq * 0.002f - 0.5f;
		this.curDot[1] = this.curDist * 0.0002f - 0.5f;
		System.out.println(this.curFreq + " " + this.curDist + " " + distS
				+ " " + score + "    " + this.startDist + " "
				+ this.endDist + "  " + this.startFreq + " " + this.endFreq);
	}

	void init(DynaHeader theDynaHeader,
			PulseConfigBlock[] thePulseConfigBlocks) {
		int i, j, k;

		this.theDynaHeader = theDynaHeader;
		this.thePulseConfigBlocks = thePulseConfigBlocks;

		byte[] buff = new byte[50];
		for (k = 0; k < 50; k++)
			buff[k] = theDynaHeader.SCTHeader[k + 8];
		this.comment = new String(buff);

		for (k = 0; k < 50; k++)
			buff[k] = theDynaHeader.SCTHeader[k + 89];

		for (k = 0; k < 50; k++)
			if (buff[k] < 32)
				buff[k] = 32;

		this.programs = new String(buff);

		this.numDots = 0;
		for (i = 0; i < this.theDynaHeader.numPCTs; i++) {
			for (j = 0; j < this.thePulseConfigBlocks[i].numEchos; j++) {
				this.numDots++;
			}
		}
		// Every echo becomes one dot, so the two counts stay equal.
		this.numEchoes = this.numDots;
		this.theEchoBlocks = new EchoBlock[this.numDots];
		this.dotsInSpace = new float[this.numDots][3];
		this.theColor = new Color[this.numDots];
		int iNDot = 0;

		for (i = 0; i < this.theDynaHeader.numPCTs; i++) {
			// Integer division groups frequencies into bands of 200; a frequency of 100000 is band
			// 500, which the x scale below maps to 0.5.
			int band = this.thePulseConfigBlocks[i].frequency / 200;

			for (j = 0; j < this.thePulseConfigBlocks[i].numEchos; j++) {
				if (this.thePulseConfigBlocks[i].theEchoBlocks[j].polarization < 0)
					this.theColor[iNDot] = Color.red;
				else
					this.theColor[iNDot] = Color.black;

				this.dotsInSpace[iNDot][0] = band * .002f - 0.5f;
				// Range maps to y by 0.0002 and an offset of -0.5, so range 2500 sits at 0.0 and
				// 5000 at 0.5; z is always zero in this flat plot.
				this.dotsInSpace[iNDot][1] = this.thePulseConfigBlocks[i].theEchoBlocks[j].range * 0.0002f - 0.5f;
				this.dotsInSpace[iNDot][2] = 0.f;
				this.theEchoBlocks[iNDot] = this.thePulseConfigBlocks[i].theEchoBlocks[j];
				iNDot++;
			}
		}
	}

	public body paint(Graphics g) {
		double P[] = new double[3];
		Color co = g.getColor();
		g.setColor(this.realColor);
		// The two axes meet at (-0.5, -0.5) and each extends 0.03 past that corner.
		if (this.coordinates) {
			this.bgnline(g);
			P[0] = -0.53;
			P[1] = -0.5;
			P[2] = -0.;
			this.v3f(P);
			P[0] = 0.5;
			this.v3f(P);
			this.endline(g);

			this.bgnline(g);
			P[0] = -.5;
			P[1] = -.53;
			this.v3f(P);
			P[1] = .5;
			this.v3f(P);
			this.endline(g);
		}

		/*
		 * Plot the dots.
		 */
		for (int i = 0; i < this.numDots; i++) {
			// Both vertices are the same point, so each dot is a zero-length segment.
			g.setColor(this.realColor);
			this.bgnline(g);
			P[0] = this.dotsInSpace[i][0];
			P[1] = this.dotsInSpace[i][1];
			P[2] = this.dotsInSpace[i][2];
			this.v3f(P);
			P[2] = 0.;
			this.v3f(P);
			this.endline(g);
		}
		// Three 0.02-long segments cross the marked echo, drawn only when marked is a valid index.
		if ((this.marked >= 0) && (this.marked < this.numDots)) {
			this.bgnline(g);
			P[0] = this.dotsInSpace[this.marked][0] - 0.01;
			P[1] = this.dotsInSpace[this.marked][1];
			P[2] = this.dotsInSpace[this.marked][2];
			this.v3f(P);
			P[0] = this.dotsInSpace[this.marked][0] + 0.01;
			P[1] = this.dotsInSpace[this.marked][1];
			P[2] = this.dotsInSpace[this.marked][2];
			this.v3f(P);
			this.endline(g);

			this.bgnline(g);
			P[0] = this.dotsInSpace[this.marked][0];
			P[1] = this.dotsInSpace[this.marked][1] - 0.01;
			P[2] = this.dotsInSpace[this.marked][2];
			this.v3f(P);
			P[0] = this.dotsInSpace[this.marked][0];
			P[1] = this.dotsInSpace[this.marked][1] + 0.01;
			P[2] = this.dotsInSpace[this.marked][2];
			this.v3f(P);
			this.endline(g);

			this.bgnline(g);
			P[0] = this.dotsInSpace[this.marked][0];
			P[1] = this.dotsInSpace[this.marked][1];
			P[2] = this.dotsInSpace[this.marked][2] - 0.01;
			this.v3f(P);
			P[0] = this.dotsInSpace[this.marked][0];
			P[1] = this.dotsInSpace[this.marked][1];
			P[2] = this.dotsInSpace[this.marked][2] + 0.01;
			this.v3f(P);
			this.endline(g);

		}
		// The cursor is drawn in cyan, after which the caller's colour is restored.
		g.setColor(Color.cyan);
		this.bgnline(g);
		P[0] = this.curDot[0];
		P[1] = this.curDot[1];
		P[2] = this.curDot[2];
		this.v3f(P);
		P[2] = 0.;
		this.v3f(P);
		this.endline(g);
		g.setColor(co);
		return this;

	}
}
