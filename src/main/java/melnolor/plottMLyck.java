/*
 * Loads a run of numbered data files relative to the applet's document base and shows one at a
 * time. Each file becomes a dynGramBut panel plus a dynDirectionBody, which is drawn in a 3D view
 * that the mouse can rotate. init reads applet parameters, builds the buttons on theSign, builds
 * the body tree and calls readMulti. Clicks and moves are routed through theSign to chMouseDown
 * and chMouseMove, which change curIonoGram or the rotation. paint draws into an off-screen image
 * through myPaint; curIonoGram indexes both arrays that readMulti fills in parallel.
 */
package melnolor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.InputStream;
import java.net.URL;

import steam.ChMouseDown;
import steam.ChMouseMove;
import steam.ChPrintable;
import steam.alphaButton;
import steam.body;
import steam.chActionDown;
import steam.chActionMove;
import steam.postScriptGraphicsString;
import steam.steamAltNameButton;
import steam.steamButton;
import steam.steamClockButton;
import steam.steamIntButton;
import steam.steamPrintButton;

public class plottMLyck extends java.applet.Applet implements Runnable, ChPrintable, ChMouseDown, ChMouseMove, MouseMotionListener, MouseListener, KeyListener {


double twoPi = 2*Math.PI;
/**
 * Offsets between mouse position times 0.02 and rotBody's angles: index 0 pairs with rot[1], index
 * 1 with rot[0].
 */
double rotOffset[] = new double[2];
String inPutString = "";
String errorString = "";
int lastKey;
/**
 * addNumber keeps only the last indexFormat digits of this number plus the file index, so 171854
 * with format 2 gives "54".
 */
int startIndex = 171854;
int indexFormat = 2;
alphaButton theSign;
steamPrintButton printButton;
steamAltNameButton areaBut;
steamButton areaScattBut;
steamButton stepBut;
steamButton backBut;
steamIntButton numBut;
steamAltNameButton altStationBut;
steamClockButton theClock;
int scale;
String theDirectory = "DynaGrams";
String theDynaFile = "";
String fileKind = "B_G";
DynaHeader theDynaHeader;
PulseConfigBlock thePulseConfigBlocks[];
Image theImage = null;
int lastFreq;
int curFreq;
int curHeight;
int bW, bH;
dynGramBut theDynIonoGram;
/**
 * One panel per loaded file, packed from index 0 and kept index-aligned with theDynGrams.
 */
dynGramBut theDynRensaNix[];
int curIonoGram = 0;
int numRensaNix = 0;
dynDirectionBody theDynGram;
dynDirectionBody theDynGrams[];
body mainBody;
body rotBody;
body dataBody;

/**
 * mainBody holds rotBody, is centred on areaScattBut, and is scaled to 0.6 of the applet size.
 */
void newBodies() {
mainBody = new body();
mainBody.init();
mainBody.myEye(0,0,4);
mainBody.addSub(rotBody = new body());
rotBody.init();
mainBody.setOffset(areaScattBut.x+areaScattBut.dx/2,areaScattBut.y+areaScattBut.dy/2);
mainBody.setScale(.6*getSize().width,.6*getSize().height); 
}

/**
 * Because mouse down stored the offset, dragging continues from the current angle. For example, a
 * press at x=500 with rot[1]=0 stores 10, and moving to x=550 gives rot[1]=1.0 radian.
 */
public void chMouseMove(Graphics g,steamButton bb) {
if (bb.active) {
	rotBody.rot[1] = bb.xnow*.02-rotOffset[0];
	rotBody.rot[0] = bb.ynow*.02-rotOffset[1];
	}
}

public void chMouseDown(Graphics g,steamButton bb) {
errorString = "";
if (bb == areaScattBut) {
	if (bb.active) {
		rotOffset[0] = bb.xnow*.02-rotBody.rot[1];
		rotOffset[1] = bb.ynow*.02-rotBody.rot[0];
	}
} else if (bb == numBut) {
	// Rebuilds the body tree, as init builds it, so bodies from the previous read are dropped.
	newBodies();
	readMulti();
	bb.active = false;
}
else if (bb == stepBut) {
	curIonoGram++;
	if (curIonoGram>=numRensaNix) curIonoGram = 0;
	bb.active = false;
} else if (bb == backBut) {
	curIonoGram--;
	if (curIonoGram<0) curIonoGram = Math.max(numRensaNix-1,0);
	bb.active = false;
} else if (bb == theClock) {
	// Picks the first loaded gram whose time in minutes (hour plus offset) is not earlier than the
	// clock's. Grams at 10:00 and 10:15 with the clock at 10:05 select index 1. If every gram is
	// earlier, curIonoGram is left unchanged; with none loaded the loop never reads the array.
	int curGram = 0;
	boolean found = numRensaNix==0;
	while (!found&&((theDynRensaNix[curGram].theClock.hour+theDynRensaNix[curGram].theClock.offset)*60+theDynRensaNix[curGram].theClock.minute)<(theClock.hour+theClock.offset)*60+theClock.minute) {
		curGram++;
		if (curGram>=numRensaNix) found=true;
	}
	if (curGram<numRensaNix) curIonoGram = curGram;
	bb.active = false;
}
}
/**
 * Zero-padded last dec digits, built by recursion from the high digit down: pre 7 with dec 3
 * yields "007".
 */
String addNumber(String s,int pre,int dec) {
	if (dec>1) s = addNumber(s,pre/10,dec-1);
	return s+Integer.toString(pre%10);
}

/**
 * File names follow directory/station, then digits, then "." and fileKind, for example
 * "DynaGrams/B_L54.B_G".
 */
void readMulti() {
String fileName;
InputStream is;
curIonoGram = 0;
numRensaNix = numBut.newPrimValue;
theDynRensaNix = new dynGramBut[numRensaNix];
theDynGrams = new dynDirectionBody[numRensaNix];
int index = 0;
int numLoaded = 0;
String station;
if (altStationBut.active) station = altStationBut.actName; else station = altStationBut.passName;
	// one attempt per requested file number; only files read successfully are kept
	while (index<numRensaNix) {
		fileName = theDirectory+"/"+station;
		fileName = addNumber(fileName,index+startIndex,indexFormat);
		fileName = fileName+"."+fileKind;
		System.out.println("trying "+fileName);
		try {
			is = (new URL(getDocumentBase(),fileName)).openStream();
			theDynaHeader = new DynaHeader();
			theDynaHeader.read(is);
			// Each successful block read increments numPCTs and places a fresh block at the new
			// count, so the slot at numPCTs is always the one whose read returned false. Capacity
			// is fixed at 10000.
			thePulseConfigBlocks = new PulseConfigBlock[10000];
			thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
			thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
			while (thePulseConfigBlocks[theDynaHeader.numPCTs].read(is)) {
				theDynaHeader.numPCTs++;
				thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
				thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
			}
	
			theDynRensaNix[numLoaded] = new dynGramBut("",0,0,550,600);
			theDynRensaNix[numLoaded].init(theDynaHeader,thePulseConfigBlocks);
			theDynGrams[numLoaded] = new dynDirectionBody();
			theDynGrams[numLoaded].init(theDynaHeader,thePulseConfigBlocks);
			theDynRensaNix[numLoaded].associatedDirectionBody = theDynGrams[numLoaded];
			theDynGrams[numLoaded].realColor = Color.black;
			theDynGrams[numLoaded].rotate(Math.PI/2,0,0);
	
			is.close();
			// numLoaded advances only after a file is fully read, so loaded rensanix are packed at the
			// front and failed numbers leave trailing nulls.
			numLoaded++;
			System.out.println("cought "+fileName);
		} catch (Exception e) {
			// Only the most recent failure message is kept; paint draws it at (200,200).
			errorString = e.toString();
		}
		index++;
	}
// Only the gram at curIonoGram, reset to 0 above, is attached here; myPaint later redirects
// rotBody.other.theBody when the selection changes.
if (numLoaded>0) {
	if (theDynGrams[curIonoGram]!=null) rotBody.addSub(theDynGrams[curIonoGram]);
}
// The count shrinks to the files actually read, and numBut is updated to show it.
numRensaNix = numLoaded;
numBut.newPrimValue = numRensaNix;
}

/**
 * Repaints the button, renders the whole view into a PostScript string rotated 90 degrees, saves
 * it as "dynaMulti", and repaints the button again once it is released.
 */
public void chPrint(Graphics g,steamButton bb) { 
postScriptGraphicsString pS = new postScriptGraphicsString(g);
bb.paint(g);
g.drawString("printing",400,60);
pS.init();
// Maps the applet size onto 850 by 450; a width of 1200 gives an x factor of about 0.708.
pS.scale((double) 850/getSize().width,(double) 450/getSize().height);
pS.translate(50,-50);
pS.rotate(90);
myPaint(pS);
pS.dispose();
pS.saveAsSomething("dynaMulti");
bb.active = false;
bb.paint(g);
}

/**
 * The buttons must exist before the body offset reads areaScattBut and before readMulti reads
 * numBut and altStationBut. A non-numeric numInitial, indexFormat or indexInitial makes parseInt
 * throw here.
 */
public void init() {
addMouseMotionListener(this);
addMouseListener(this);
addKeyListener(this);
bW = getSize().width; bH = getSize().height;
theSign = new alphaButton("",500,570,100,20);
theSign.scaleX = 20.; theSign.scaleY = 20.; 
theSign.theText = "alex sample";
numBut = new steamIntButton("numIono",680,40,200,20,null);
numBut.max = 100;
numBut.min = 1;
// theDynaFile serves as a scratch holder for each parameter string read here.
if ((theDynaFile = getParameter("numInitial")) != null ) 
	{numBut.newPrimValue = Integer.parseInt(theDynaFile);}
	else numBut.newPrimValue = 1;
if ((theDynaFile = getParameter("theDirectory")) != null ) theDirectory = theDynaFile;
if ((fileKind = getParameter("fileKind")) == null ) fileKind = "B_G";
if ((theDynaFile = getParameter("stationInitial")) == null ) theDynaFile = "B_L";
altStationBut = new steamAltNameButton(theDynaFile,680,20,100,20,"LY");
System.out.println(theDynaFile);
if ((theDynaFile = getParameter("indexFormat")) != null ) indexFormat = Integer.parseInt(theDynaFile);
if ((theDynaFile = getParameter("indexInitial")) != null ) startIndex = Integer.parseInt(theDynaFile);

theSign.addButton(numBut);
theSign.addButton(altStationBut);
numBut.theModel = new chActionDown(this);


areaScattBut = new steamButton("dynaDirection",550,80,650,500);
theSign.addButton(areaScattBut);
areaScattBut.theMovingModel = new chActionMove(this);
areaScattBut.theModel = new chActionDown(this);
backBut = new steamButton("back",10,200,30,20);
theSign.addButton(backBut);
backBut.theModel = new chActionDown(this);
stepBut = new steamButton("step",10,220,30,20);
theSign.addButton(stepBut);
stepBut.theModel = new chActionDown(this);
theClock = new steamClockButton("setTime",585,10,50,50);
theSign.addButton(theClock);
theClock.theModel = new chActionDown(this);
theClock.setTime(0,0);

theDynaFile = getParameter("dynaFile");

mainBody = new body();
mainBody.init();
mainBody.myEye(0,0,4);
mainBody.addSub(rotBody = new body());
rotBody.init();
mainBody.setOffset(areaScattBut.x+areaScattBut.dx/2,areaScattBut.y+areaScattBut.dy/2);
mainBody.setScale(.6*getSize().width,.6*getSize().height); 
readMulti();
// The offset is the centre of areaScattBut times 0.02, so the pointer at that centre means zero
// rotation; x is (550+650/2)*0.02 = 17.5.
rotOffset[0]=(areaScattBut.x+areaScattBut.dx/2)*.02;
rotOffset[1]=(areaScattBut.y+areaScattBut.dy/2)*.02;
} 
public void run() {
}
public void start() {
}
public void stop() {
}
public void mousePressed(MouseEvent evt) {}
public void mouseReleased(MouseEvent evt) {}
public void mouseEntered(MouseEvent evt) {}
public void mouseExited(MouseEvent evt) {}
public void mouseDragged(MouseEvent evt) {}
public void mouseClicked(MouseEvent evt) {Graphics g1;
	g1 = getGraphics();
	theSign.checkAllForClick(g1,evt.getX(),evt.getY());
	// The slot is null when no file loaded, so the check avoids dispatching to a missing panel.
	if (theDynRensaNix[curIonoGram] != null) theDynRensaNix[curIonoGram].checkAllForClick(g1,evt.getX(),evt.getY());
	synchronized (this) {paint(g1);}
	g1.dispose();
	}
public void mouseMoved(MouseEvent evt) {Graphics g1; int xnn = evt.getX(); int ynn = evt.getY();
	g1 = getGraphics();
	theSign.checkAllForMove(g1,xnn,ynn);
	if (theDynRensaNix[curIonoGram] != null) theDynRensaNix[curIonoGram].checkAllForMove(g1,xnn,ynn);
	// Moves at y of 120 or less dispatch to the buttons but do not repaint.
	if (ynn>120) paint(g1);
	g1.dispose();
	}
public void keyReleased(KeyEvent evt) {}
public void keyTyped(KeyEvent evt) {}
/**
 * Typed keys build inPutString, which becomes startIndex on Enter; a bad number is ignored and
 * startIndex keeps its value.
 */
public void keyPressed(KeyEvent evt) {
Graphics g2;
																lastKey = evt.getKeyChar();
															
	g2 = getGraphics();
{int theKey = evt.getKeyCode(); byte chars[] = new byte [1]; chars[0] = (byte) theKey;
						// Enter parses the typed text as the new start index and leaves the text in
						// place. Any other key appends its code as one byte.
						if (theKey == KeyEvent.VK_BACK_SPACE) {
							if (inPutString.length()>0) 
									inPutString = inPutString.substring(0,inPutString.length()-1);
								}
						else if (theKey == KeyEvent.VK_ENTER) try {startIndex = Integer.parseInt(inPutString);} catch (NumberFormatException e) {}
						else inPutString = inPutString+new String(chars,0);
			}
paint(g2);
g2.dispose();
}
/**
 * The buffer is created once at the size recorded in init; later size changes update bW and bH but
 * not the image.
 */
public void paint(Graphics g) {if (theImage == null) {theImage = createImage(bW,bH); bW = getSize().width; bH = getSize().height;}
	Graphics g1; g1 = theImage.getGraphics(); 
	g1.setColor(Color.lightGray); g1.fillRect(0,0,bW,bH); 
	g1.setColor(Color.black);
	myPaint(g1);
	g1.drawString(errorString,200,200);
	g.drawImage(theImage,0,0,this);
	g1.dispose();
	}
public synchronized void myPaint(Graphics g) {
theSign.paintAll(g);
if (theDynRensaNix[curIonoGram]!=null) theDynRensaNix[curIonoGram].paintAll(g);
// Swapping the body that rotBody.other refers to changes the 3D view on step, back or clock
// without rebuilding the tree.
if (theDynGrams[curIonoGram]!=null) rotBody.other.theBody = theDynGrams[curIonoGram];
mainBody.draw(g);
	}
public synchronized void paintDirect(Graphics g) {
myPaint(g);}

}
