/*
 * Builds a 3D scatter of echo positions from a header and its pulse configuration blocks, and
 * draws it with axes, a field-direction line and a cross on one selected echo. init must run
 * before paint or checkMark. It decodes two text fields from the header, computes the field vector
 * and flattens every echo of every pulse block into dotsInSpace and theEchoBlocks in matching
 * order. It also records the frequency and distance ranges of those echoes. checkMark maps a
 * scaled cursor position into those ranges and picks the nearest echo as marked, which paint then
 * crosses; an attached aGram is drawn after this body.
 */
package melnolor;

import java.awt.Color;
import java.awt.Graphics;

import steam.body;
import steam.text3d;

public class dynDirectionStereo extends body {

	/**
	 * Drawn at the end of paint whenever it is not null.
	 */
	public dynGramBody aGram;
	/**
	 * Direction in degrees used by init to compute the field vector, so changing it has no effect
	 * until init runs again.
	 */
	public double magLat = 80;
	public double magLong = -80;
	/**
	 * Field vector of length 0.7; with the default latitude 80 and longitude -80 it is about
	 * (0.021, -0.120, 0.689).
	 */
	double mag[] = new double[3];
	/**
	 * Index of the echo to cross in paint; the starting value 10 draws no cross until there are at
	 * least 11 echoes or checkMark picks another index.
	 */
	int marked = 10;

	DynaHeader theDynaHeader;
	EchoBlock[] theEchoBlocks;
	public String theDynaFile = "";
	public String comment;
	public String programs;
	PulseConfigBlock[] thePulseConfigBlocks;

	boolean coordinates = true;
	text3d norText, eastText, magText;

	/**
	 * Scaled inputs and the offsets derived from them by checkMark.
	 */
	double curFreqS;
	double curDistS;
	int curFreq;
	int curDist;

	public int hour;
	public int minute;

	/**
	 * One position per echo, holding east, north and height scaled by 0.001, in the same order as
	 * theEchoBlocks so one index addresses both.
	 */
	float dotsInSpace[][];
	Color[] theColor;
	int numDots = 0;
	int startFreq = 0;
	int endFreq = 0;

	int numEchoes = 0;
	int startDist = 0;
	int endDist;

	/*
	 * Marks the echo closest to the given scaled frequency/distance position.
	 */
	void checkMark(double freqS, double distS) {
		int i;
		int score = 0;
		int bestScore = 10000000;
		this.curDistS = distS;
		this.curFreqS = freqS;
		// freqS and distS are fractions of the ranges set by init; with startFreq 2000000, endFreq
		// 6000000 and freqS 0.5, curFreq is 2000000.
		this.curFreq = (int) (freqS * (this.endFreq - this.startFreq));
		this.curDist = (int) (distS * (this.endDist - this.startDist));

		for (i = 0; i < this.numEchoes; i++) {
			// Score is the frequency gap divided by 10000 plus the distance gap; an echo at
			// 4050000 with the curFreq above gives 50000/10000 = 5, and a distance gap of 3 makes
			// the score 8. Strict comparison keeps the first echo on ties, and with no echoes
			// marked is left unchanged.
			if (bestScore > (score = (int) Math.abs((int) (this.theEchoBlocks[i].frequency
					- this.startFreq - this.curFreq) / 10000)
					+ (int) Math.abs(this.theEchoBlocks[i].distance - this.startDist
							- this.curDist))) {
				bestScore = score;
				this.marked = i;
			}
		}
		System.out.println(this.curFreq + " " + this.curDist + " " + distS
				+ " " + score + "    " + this.startDist + " "
				+ this.endDist + "  " + this.startFreq + " " + this.endFreq);
	}

	void init(DynaHeader theDynaHeader,
			PulseConfigBlock[] thePulseConfigBlocks) {
		int i, j, k;
		byte[] buff = new byte[50];

		/*
		 * Find the comment and program fields;
		 */
		for (k = 0; k < 50; k++)
			buff[k] = theDynaHeader.SCTHeader[k + 8];
		// Header bytes 8 to 57 become comment and bytes 89 to 138 become programs, both decoded
		// with the platform default charset; only programs has bytes below 32 replaced by spaces.
		this.comment = new String(buff);

		for (k = 0; k < 50; k++)
			buff[k] = theDynaHeader.SCTHeader[k + 89];

		for (k = 0; k < 50; k++)
			if (buff[k] < 32)
				buff[k] = 32;

		this.programs = new String(buff);

		/*
		 * Mag Field
		 */

		mag[0] = 0.7 * Math.cos(Math.PI * magLong / 180.0)
				* Math.cos(Math.PI * magLat / 180.0);
		mag[1] = 0.7 * Math.sin(Math.PI * magLong / 180.0)
				* Math.cos(Math.PI * magLat / 180.0);
		mag[2] = 0.7 * Math.sin(Math.PI * magLat / 180.0);

		this.numDots = 0;

		this.theDynaHeader = theDynaHeader;
		this.thePulseConfigBlocks = thePulseConfigBlocks;

		this.hour = this.theDynaHeader.date().getHours();
		this.minute = this.theDynaHeader.date().getMinutes();

		// This first pass only counts echoes so the arrays below can be sized.
		for (i = 0; i < this.theDynaHeader.numPCTs; i++) {
			for (j = 0; j < this.thePulseConfigBlocks[i].numEchos; j++) {
				this.numDots++;
			}
		}

		this.dotsInSpace = new float[this.numDots][3];
		this.theColor = new Color[this.numDots];

		int iNDot = 0;
		// This range, taken from the pulse block frequencies, is overwritten by the second pass
		// further down.
		this.endFreq = 0;
		this.startFreq = 100000000;
		this.startDist = 100000;

		for (i = 0; i < this.theDynaHeader.numPCTs; i++) {
			int freq = this.thePulseConfigBlocks[i].frequency;
			if (freq < this.startFreq)
				this.startFreq = freq;
			if (freq > this.endFreq)
				this.endFreq = freq;

			for (j = 0; j < this.thePulseConfigBlocks[i].numEchos; j++) {
				// Echoes are red when polarization is negative and black otherwise; a position
				// value of 500 scales to 0.5, the length of the drawn axes.
				if (this.thePulseConfigBlocks[i].theEchoBlocks[j].polarization < 0)
					this.theColor[iNDot] = Color.red;
				else
					this.theColor[iNDot] = Color.black;

				this.dotsInSpace[iNDot][0] = (float) this.thePulseConfigBlocks[i].theEchoBlocks[j].east * 0.001f;
				this.dotsInSpace[iNDot][1] = (float) this.thePulseConfigBlocks[i].theEchoBlocks[j].north * 0.001f;
				this.dotsInSpace[iNDot][2] = (float) this.thePulseConfigBlocks[i].theEchoBlocks[j].height * 0.001f;
				iNDot++;
			}

		}

		// The east and north labels sit near their axis ends and the mag label at the tip of the
		// field vector; paint shows or hides the first two through passive.
		this.addSub((this.eastText = new text3d("ea")).scale(0.04, 0.07,
				0).place(0.5, 0, 0));
		this.addSub((this.norText = new text3d("no")).scale(0.04, 0.07,
				0).place(-.1, 0.55, 0));
		this.addSub((this.magText = new text3d("mag")).scale(0.01,
				0.0175, 0).place(mag[0], mag[1], mag[2]));

		this.numEchoes = iNDot;
		this.theEchoBlocks = new EchoBlock[this.numEchoes];
		k = 0;
		// Ranges are recomputed from the echoes themselves for checkMark; startDist starts at
		// 1000, so it ends as the smaller of 1000 and the least echo distance.
		this.startDist = 1000;
		this.endDist = 0;
		this.startFreq = 10000000;
		this.endFreq = 0;
		for (i = 0; i < this.theDynaHeader.numPCTs; i++) {
			for (j = 0; j < this.thePulseConfigBlocks[i].numEchos; j++) {
				this.theEchoBlocks[k] = this.thePulseConfigBlocks[i].theEchoBlocks[j];
				int freq = (int) this.theEchoBlocks[k].frequency;
				if (freq < this.startFreq)
					this.startFreq = freq;
				if (freq > this.endFreq)
					this.endFreq = freq;

				int dist = (int) this.theEchoBlocks[k].distance;
				if (dist < this.startDist)
					this.startDist = dist;
				if (dist > this.endDist)
					this.endDist = dist;

				k++;
			}
		}
		System.out.println("numDots:" + this.numDots);

	}

	public body paint(Graphics g) {
		double P[] = new double[3];
		Color co = g.getColor();
		g.setColor(this.realColor);
		// Each bgnline, v3f, endline group brackets the two vertices of one segment; this one runs
		// from the origin to the field vector.
		this.bgnline(g);
		P[0] = 0.0;
		P[1] = 0.0;
		P[2] = 0.0;
		this.v3f(P);

		P[0] = this.mag[0];
		P[1] = this.mag[1];
		P[2] = this.mag[2];
		this.v3f(P);

		this.endline(g);

		// Axes of length 0.5 along x, y and z are drawn only when coordinates is set; otherwise
		// the east and north labels are hidden by setting passive.
		if (this.coordinates) {
			this.eastText.passive = false;
			this.norText.passive = false;

			this.bgnline(g);
			P[0] = 0.0;
			P[1] = 0.0;
			P[2] = 0.0;
			this.v3f(P);

			P[0] = 0.5;
			this.v3f(P);
			this.endline(g);

			this.bgnline(g);
			P[0] = 0.0;
			P[1] = 0.0;
			P[2] = 0.0;
			this.v3f(P);
			P[1] = 0.5;
			this.v3f(P);
			this.endline(g);

			this.bgnline(g);
			P[0] = 0.0;
			P[1] = 0.0;
			P[2] = 0.0;
			this.v3f(P);
			P[2] = 0.5;
			this.v3f(P);
			this.endline(g);
		} else {
			this.eastText.passive = true;
			this.norText.passive = true;
		}

		/*
		 * Plot the dots.
		 */
		for (int i = 0; i < this.numDots; i++) {
			// Each dot is a short segment to a point offset by 0.001 on every axis.
			g.setColor(this.realColor);
			this.bgnline(g);
			P[0] = this.dotsInSpace[i][0];
			P[1] = this.dotsInSpace[i][1];
			P[2] = this.dotsInSpace[i][2];
			this.v3f(P);
			P[0] = this.dotsInSpace[i][0] + 0.001;
			P[1] = this.dotsInSpace[i][1] + 0.001;
			P[2] = this.dotsInSpace[i][2] + 0.001;
			this.v3f(P);
			this.endline(g);
		}

		// The marked echo gets three segments of length 0.02 centred on it, one along each axis.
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

		if (this.aGram != null)
			this.aGram.draw(g);
		return this;

	}
}
