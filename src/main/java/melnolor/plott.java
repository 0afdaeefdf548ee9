package melnolor;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

import steam.ChMouseDown;
import steam.ChMouseMove;
import steam.ChPrintable;
import steam.alphaButton;
import steam.chActionMove;
import steam.postScriptGraphicsString;
import steam.steamAltNameButton;
import steam.steamButton;
import steam.steamPrintButton;

// to plot frequency vs height
public class plott extends java.applet.Applet implements Runnable, ChPrintable, ChMouseDown, ChMouseMove {
	double twoPi=2.0*Math.PI;
	alphaButton theSign;
	steamPrintButton printButton;
	steamAltNameButton areaBut;
	

	int scale;

	// the Dyna Data
	String theDynaFile = "";
	DynaHeader theDynaHeader;
	// the Pulse Configuration data will
	// contain the 'raw' data read from the file
	PulseConfigBlock [] thePulseConfigBlocks;
	/**
	 * Flat list of every echo of every block in file order, filled in init(). numEchos counts the
	 * used entries, up to 10000.
	 */
	EchoBlock theEchoBlocks[] = new EchoBlock[10000];

	Image theImage;
	int lastFreq;
	int curFreq;
	int curHeight;
	int numEchos;
	int curEcho;

	int curPulseConfig, curEchoBlock;

	/**
	 * An echo is drawn only if |north| < maskNorth and |east| < maskEast. 1000 is what the pointer
	 * sets near the area edges.
	 */
	double maskEast = 1000.0;
	double maskNorth =1000.0;

	int bW, bH; // used for our double buffering.
    /**
     * Active mode sets the masks from the pointer at 5 px per unit, using integer division, so 203
     * px gives 40. Within 50 px of the right or bottom edge the mask resets to 1000. Otherwise the
     * pointer gives the frequency and height under it and picks the nearest echo.
     */
    public void chMouseMove(Graphics g, steamButton theButton) {
	int minDist, echo;
	if(theButton==areaBut) {
		if(theButton.active) {
			if(theButton.xnow > theButton.x+theButton.dx-50) maskEast=1000;
			else maskEast=(theButton.xnow - theButton.x)/5;

			if(theButton.ynow > theButton.y+theButton.dy-50) maskNorth=1000;
			else maskNorth=(theButton.ynow -  theButton.y)/5;

		} else {
			// Blocks are plotted at x = frequency/200 (in 100 Hz), so xnow*20 is in kHz, as the
			// echo's frequency (in Hz) /1000 shown for an echo. For example, x = 200 px gives 4000.
			curFreq = theButton.xnow*20;
			// height in screen pixels above the base line
			int height = 560-theButton.ynow;
			// Echoes are plotted at 560 - range/10, so height*1.5 matches the range*0.15 shown for
			// an echo.
			curHeight = (int) (height*1.5);
			// find the posiont that is closest in freq/Hight space
			minDist = 10000;
			for(echo=0; echo<numEchos; echo++) {
				int dist = Math.abs((int) (theEchoBlocks[echo].frequency/1000)-curFreq)+ Math.abs((theEchoBlocks[echo].range/10-height));
				if( minDist> dist ){ 
					minDist = dist;
					curEcho = echo;
				}
			}
		}
	} // theButton==areaBut
	}; // mouseMove

    public void chMouseDown(Graphics g, steamButton theButton) {
	};
    public void chPrint(Graphics g, steamButton theButton) {
		postScriptGraphicsString printGraph = new postScriptGraphicsString(g);
		theButton.paint(g);
		g.drawString("printing", 400, 60);
		printGraph.init();
		printGraph.scale( (double) 850/size().width, (double) 450/size().height);
		printGraph.translate( 50, -50);
		printGraph.rotate( 90);

		paintDirect(printGraph);
		printGraph.dispose();
		printGraph.saveAsSomething("waterFile");
		theButton.active = false;
		theButton.paint(g);
	};


    public void init() {
		bW = size().width; bH = size().height;
		theSign = new alphaButton("", 500, 570, 100, 20);
// the next three lines scale the image of my name		
		theSign.scaleX= 20.0;
		theSign.scaleY= 20.0;
		theSign.theText= "jane doe";
// here we define the screenable area
// and gives it the action to go for when it gets pressed
		areaBut = new steamAltNameButton("freq/height", 1, 10, 500, 600, "maskOblique");
		theSign.addButton( areaBut );
		areaBut.theMovingModel = new chActionMove(this);

		printButton = new steamPrintButton("skriv ut", 10, 300, 80, 20, this);
		theSign.addButton( printButton );

		theDynaFile = getParameter("dynaFile");
		try {

		URL theURL = new URL( getDocumentBase(), theDynaFile);
		InputStream in = theURL.openStream();
		theDynaHeader = new DynaHeader();
		theDynaHeader.read(in);

		thePulseConfigBlocks = new PulseConfigBlock[10000];
		thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
		thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
		numEchos =0;
		// Each fully read block has its echoes appended to theEchoBlocks, then numPCTs advances
		// and a fresh block is prepared. The block whose read fails sits at index numPCTs, outside
		// the counted range.
		while( thePulseConfigBlocks[theDynaHeader.numPCTs].read(in) ) {
			int i;
			for(i=0;i<thePulseConfigBlocks[theDynaHeader.numPCTs].numEchos;i++) {
				theEchoBlocks[numEchos] =thePulseConfigBlocks[theDynaHeader.numPCTs].theEchoBlocks[i];
				++numEchos;
			}
			++theDynaHeader.numPCTs;
			thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
			thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
		};
		in.close();
		} catch (Exception e) {};
    }
    public void run() { };

    public void start() { };
    public void stop() { };
    public boolean keyDown(Event evt, int key) {
		Graphics g = getGraphics();
		paint(g);
		g.dispose();
	    return(true);
    };

	// here we can track mouse presses/drags to find out if any button should
	// act on those screen pixel cordinats.
    public boolean mouseDown(Event evt, int x, int y) {
		Graphics g = getGraphics();
		theSign.checkAllForClick(g, x,y);
		paint(g);
		g.dispose();
		return(true);
	};
	// drag behavour
    public boolean mouseDrag(Event evt, int x, int y) {
		Graphics g = getGraphics();
		theSign.checkAllForDrag(g, x,y);
		paint(g);
		g.dispose();
		return(true);
	};
    public boolean mouseUp(Event evt, int x, int y) {
		Graphics g = getGraphics();
		paint(g);
		g.dispose();
		return(true);
	};
	// move behavour
    public boolean mouseMove(Event evt, int x, int y) {
		Graphics g = getGraphics();
		theSign.checkAllForMove(g, x,y);
		paint(g);
		g.dispose();
		return(true);
	};

	public void paint(Graphics dg) {
		if(theImage == null){
		theImage = createImage(bW, bH);
		bW = size().width; bH = size().height;
		}
		Graphics g = theImage.getGraphics();
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, bW, bH);
		g.setColor(Color.black);
		myPaint(g);
		dg.drawImage(theImage, 0, 0, this);
		g.dispose();
	};
     
    public synchronized void myPaint(Graphics g) {
		int i,k;
		theSign.paintAll(g);
		i=0;
		for(k=0;theDynaHeader!=null && k<theDynaHeader.numPCTs;k++) {
			// One pixel column per 200 frequency units, and range/10 pixels above the base line at
			// y = 560.
			int place = thePulseConfigBlocks[k].frequency/200;
			PulseConfigBlock cur = thePulseConfigBlocks[k];
			for(i=0;i<thePulseConfigBlocks[k].numEchos;i++) {
				// Negative polarization is drawn red, everything else black.
				if(thePulseConfigBlocks[k].theEchoBlocks[i].polarization<0) g.setColor(Color.red);
				else 	g.setColor(Color.black);
				if( ( Math.abs( cur.theEchoBlocks[i].north) < maskNorth)  &&
					( Math.abs( cur.theEchoBlocks[i].east) < maskEast) ) 
					g.drawLine(place, 560 - thePulseConfigBlocks[k].theEchoBlocks[i].range/10, place+1, 560 - thePulseConfigBlocks[k].theEchoBlocks[i].range/10 );
			}
		}
		if(theDynaHeader!=null) {
			g.drawString(theDynaFile+" numFreq:"+Integer.toString(theDynaHeader.numPCTs)+" numEchos:"+Integer.toString(numEchos)+"    "+theDynaHeader.date().toGMTString(), 1, 585);
		}
		g.drawString(" Freq:"+Integer.toString(curFreq)+" Hz;  Height:"+Integer.toString(curHeight)+" km", 100, 20);
		// draw a cross at the location of the echo so we can pring the 'data' from it
		int centrum;
		// The cross marks the echo picked by the last pointer move. curEcho starts at 0; with no
		// echo read there is nothing to mark.
		if(numEchos>0) {
		centrum = (int) (theEchoBlocks[curEcho].frequency/20000);
		g.drawLine(centrum-10, 560-(theEchoBlocks[curEcho].range/10)-10, centrum+10, 560-(theEchoBlocks[curEcho].range/10)+10 );
		g.drawLine(centrum-10, 560-(theEchoBlocks[curEcho].range/10)+10, centrum+10, 560-(theEchoBlocks[curEcho].range/10)-10 );
		// ok the the little cross and put out some figurs nex to it
		g.drawString("X> N/S:"+Integer.toString( (int) (theEchoBlocks[curEcho].north)) + "   E/W:"+Integer.toString( (int) (theEchoBlocks[curEcho].east))+"   pol: "+theEchoBlocks[curEcho].polText, 10, 50);
		g.drawString("..    freq:"+Integer.toString((int) (theEchoBlocks[curEcho].frequency/1000)), 10, 65);
		g.drawString("..    height:"+Integer.toString((int) (theEchoBlocks[curEcho].range*0.15)), 10, 80);
		}
			g.drawString("    [    maskEastWest:"+Integer.toString( (int) maskEast)+" maskNorthSouth:"+Integer.toString( (int) maskNorth)+"   +/- km  ]", 300, 20);
			g.drawLine(1,560, 900, 560);
     };

    public synchronized void paintDirect(Graphics g) {
		myPaint(g); // the paint and paint all are the steamButton 
						  // hierarchicly correct versions
    };
}
