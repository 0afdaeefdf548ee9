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
import steam.body;
import steam.chActionMove;
import steam.postScriptGraphicsString;
import steam.steamButton;
import steam.steamPrintButton;

/**
 * Applet that shows the file named by the "dynaFile" parameter as a rotatable body. Pointer moves
 * over the drawing area turn it.
 */
public class myDynaScatt extends java.applet.Applet implements Runnable, ChPrintable, ChMouseDown, ChMouseMove {
	double twoPi=2.0*Math.PI;
	alphaButton theSign;
	steamPrintButton printButton;
	steamButton areaBut;

	int scale;

	// the Dyna Data
	String theDynaFile = "";
	DynaHeader theDynaHeader;
	// the Pulse Configuration data will
	// contain the 'raw' data read from the file
	PulseConfigBlock [] thePulseConfigBlocks;

	Image theImage;
	int lastFreq;

	int bW, bH; // used for our double buffering.
    /**
     * Turns the pointer position inside areaBut into rotations at 0.01 per pixel. When active, x
     * sets rot[1] and y sets rot[0], both zero at 350 px from the button corner. Otherwise x sets
     * rot[0] (zero at 350) and y sets rot[2] (zero at 300). For example, xnow - x = 450 gives 1.0.
     */
    public void chMouseMove(Graphics g, steamButton theButton) {
		if(rotBody==null) return; // no file read, nothing to turn
		if(theButton.active) {
			rotBody.rot[1] = (theButton.xnow -theButton.x-350)*0.01;
			rotBody.rot[0] = (theButton.ynow -theButton.y-350)*0.01; 
		} else {
			rotBody.rot[0] = (theButton.xnow -theButton.x-350)*0.01;
			rotBody.rot[2] = (theButton.ynow -theButton.y-300)*0.01; 
		}
	};

    public void chMouseDown(Graphics g, steamButton theButton) {
	};
    /**
     * Paint the button first so its pressed state shows while printing. After saving, active is
     * cleared and the button is repainted to show it released.
     */
    public void chPrint(Graphics g, steamButton theButton) {
		postScriptGraphicsString printGraph = new postScriptGraphicsString(g);
		theButton.paint(g);
		g.drawString("printing", 400, 60);
		printGraph.init();
		// Fits the applet size into an 850 by 450 area, then turns it 90 degrees for the page.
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
		areaBut = new steamButton("dynaGram", 0, 0, 700, 600);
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
		// Reads blocks until read() returns false. The block whose read failed stays in the array
		// at index numPCTs, so numPCTs counts only complete blocks. At most 10000 entries fit.
		do {
		thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
		thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
		} while ( thePulseConfigBlocks[theDynaHeader.numPCTs].read(in) && ++theDynaHeader.numPCTs >=0 );
		in.close();

		mainBody = new body();
		mainBody.init();
		mainBody.myEye(0,0,4);

		rotBody = new body();
		mainBody.addSub(rotBody);
		rotBody.init();
		// Puts the scene origin at the applet centre, with one unit of length equal to 0.6 of the
		// applet width and height.
		mainBody.setOffset(0.5*size().width,0.5*size().height);
		mainBody.setScale(0.6*size().width,0.6*size().height);

		theDynGram = new dynDirectionBody();
		theDynGram.init(theDynaHeader, thePulseConfigBlocks);
		rotBody.addSub(theDynGram);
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

	body mainBody;
	body rotBody;
	dynDirectionBody theDynGram;

// this paint() does some painting to an "off-screen" image
	// then it shows the entire image on screen- this is for animation
	public void paint(Graphics dg) {
		// The off-screen image is made once, at the size taken in init().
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
		theSign.paintAll(g);
		// theDynGram stays null if the file could not be read through, and then only the buttons
		// are drawn.
		if(theDynGram!=null) {
			g.drawString(theDynaFile+" numFreq "+Integer.toString(theDynaHeader.numPCTs)+" numEchos "+Integer.toString(theDynGram.numDots)+" "+theDynaHeader.date().toGMTString(),
				1, 585);
			mainBody.draw(g);
		}
    };
    public synchronized void paintDirect(Graphics g) {
		myPaint(g); // the paint and paint all are the steamButton 
						  // hierarchicly correct versions
    };
}
