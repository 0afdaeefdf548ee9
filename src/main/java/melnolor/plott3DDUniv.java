/*
 * Loads a run of numbered data files from a directory next to the applet's document, builds one 3D
 * body per file and draws the selected one as two side-by-side views from shifted eye positions.
 * init reads the applet parameters, builds the buttons grouped under theSign, then calls newBodies
 * and readMulti; readMulti must follow newBodies because it attaches each loaded body to rotBody.
 * Clicks and moves reach chMouseDown and chMouseMove through the button models; these pick which
 * body is non-passive, set the clocks and date, and change the rotation. paint draws through an
 * off-screen image, and chPrint sends the same myPaint output to a PostScript graphics object.
 */
package melnolor;

import java.applet.Applet;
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

public class plott3DDUniv extends Applet 
					implements Runnable, ChPrintable, ChMouseDown, ChMouseMove, MouseMotionListener, MouseListener, KeyListener {
	double twoPi=2*Math.PI;
	String inPutString="";
	/**
	 * Mouse position times 0.02 minus the current rotation, captured on press, so a drag continues
	 * from the present angle instead of jumping.
	 */
	double[] rotOffset=new double[2];
	char lastKey;
	/**
	 * First file number to load; pressing Enter can replace it with the typed buffer.
	 */
	int startIndex=171854;
	int indexFormat=2; //number of digits in the file index
	steamIntButton indexBut;
	alphaButton theSign;
	steamIntButton numBut;
	steamAltNameButton altStationBut;
	steamClockButton theClock,theClock1;
	int day,month,year;
	steamPrintButton printButton; 
	steamButton areaBut, pointBut;
	int scale;
	String theDynaFile="";
	String fileKind="";
	String dynaDirectory="DynaGrams";
	DynaHeader theDynaHeader;
	PulseConfigBlock[] thePulseConfigBlocks;
	Image  theImage=null;
	int  lastFreq;
	int bW,bH;
	dynDirectionBody theDynGram;
	/**
	 * Filled from slot 0 by readMulti; numDynGrams is the requested count, not the loaded one, so
	 * every loop over it skips null slots.
	 */
	dynDirectionBody[] theDynGrams;
	int numDynGrams=0;
    body mainBody;
	body rotBody;    //rotation of spatial data
	body dataBody;    //translation to data own coord.


	//put here the body manipulations
	void newBodies(){
		mainBody=new body();
		mainBody.init();mainBody.myEye(0,0,4);
		mainBody.addSub(rotBody=new body());rotBody.init();
		rotBody.addSub(dataBody=new body());dataBody.init();
		mainBody.setOffset(0.5*getSize().width,0.5*getSize().height);
		mainBody.setScale(0.6*getSize().width,0.6*getSize().height);
	}
	/**
	 * Appends theInt as exactly digits decimal digits, zero-padded on the left: addNumber("X",7,3)
	 * gives "X007". Digits above the lowest ones are dropped.
	 */
	String addNumber(String prefix,int theInt,int digits){
		if (digits>1) prefix=addNumber(prefix,theInt/10,digits-1);
		return prefix+Integer.toString(theInt%10);
	}

	/**
	 * For each requested number, opens the file as a URL, reads the header, then reads pulse
	 * blocks until read returns false; any exception skips the file, leaving its slot for the next
	 * file that loads.
	 */
	void readMulti(){
		InputStream theInputStream = null;
		numDynGrams=numBut.newPrimValue;
		theDynGrams=new dynDirectionBody[numDynGrams];
		int fileNumber,numLoaded=0;
		String stationName;
		// The station prefix is the button's active or passive name, depending on its toggle
		// state.
		if (altStationBut.active) stationName=altStationBut.actName;
		else stationName=altStationBut.passName;

		// numLoaded counts only files that loaded, so loaded dynagrams fill slots from 0 with no gaps,
		// and slots after a failed file stay null.
		for (int i=0;i<numDynGrams;i++){
			fileNumber=startIndex+i; // file number
			// addNumber keeps only the last indexFormat digits of fileNumber, so with the default
			// startIndex 171854 and indexFormat 2 the name ends in "54".
			String theFileName=addNumber(dynaDirectory+"/"+stationName,fileNumber,indexFormat)+"."+fileKind;
			System.out.println("trying "+theFileName );
			try{
				theInputStream = new URL(getDocumentBase(),theFileName).openStream();
				theDynaHeader=new DynaHeader();
				theDynaHeader.read(theInputStream);
				thePulseConfigBlocks=new PulseConfigBlock[10000];  //hardcode!!
				(thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock()).theDynaHeader=theDynaHeader;
				while (thePulseConfigBlocks[theDynaHeader.numPCTs].read(theInputStream)){
					theDynaHeader.numPCTs++;
					(thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock()).theDynaHeader=theDynaHeader;
				}
				theDynGrams[numLoaded]=new dynDirectionBody();
				theDynGrams[numLoaded].init(theDynaHeader,thePulseConfigBlocks);
				rotBody.addSub(theDynGrams[numLoaded]);
				// Each body is placed at the origin, rotated by a quarter turn about its first
				// axis and marked passive; only the selected body is later made non-passive.
				theDynGrams[numLoaded].place(0,0,0.0);
				theDynGrams[numLoaded].coordinates=true;theDynGrams[numLoaded].realColor=Color.black;
				theDynGrams[numLoaded].rotate(Math.PI/2,0,0);
				theDynGrams[numLoaded].passive=true;
				theInputStream.close();
				numLoaded++;
				System.out.println("caught:"+theFileName+" "+Integer.toString(numLoaded));
			}
			catch(Exception e){
				// Any exception from closing is ignored, including when no stream was opened for
				// this file.
				try{
					theInputStream.close();
				}
				catch(Exception e1){
				};
			};   
		}// loop file  numbers
		// The first loaded body becomes the selected one; the index range is set from the
		// requested count, so higher indices can point at null slots, which callers check.
		if (numLoaded>0){
			theDynGrams[0].passive=false;
			theClock.setTime(theDynGrams[0].hour,theDynGrams[0].minute);
			theClock1.setTime(theDynGrams[0].hour,theDynGrams[0].minute);
			indexBut.max=numDynGrams-1;indexBut.newPrimValue=0;
		}
		else {
			// With nothing loaded, numDynGrams 0 makes every loop over theDynGrams do nothing.
			numDynGrams=0;
		}
	}

	public void chMouseMove(Graphics g,steamButton actButton){
        int i;
        if (actButton==pointBut){}
        else if (actButton==indexBut){}
        else if (actButton==numBut) {}
        else if (actButton == areaBut) {
            if (! actButton.active) {
                // Maps the pointer's horizontal place inside the area to an index: 400 pixels in,
                // 10 dynagrams and width 800 give 4000/800 = 5, then clamped to indexBut.max.
                indexBut.newPrimValue = (actButton.xnow - actButton.x) * numDynGrams / actButton.dx;
				if (indexBut.newPrimValue>indexBut.max) indexBut.newPrimValue=indexBut.max;
				for (i=0;i<numDynGrams;i++)	 if (theDynGrams[i]!=null) theDynGrams[i].passive=true;
                if (theDynGrams[indexBut.newPrimValue] != null) {
					theDynGrams[indexBut.newPrimValue].passive=false;
					theClock.setTime(theDynGrams[indexBut.newPrimValue].hour,theDynGrams[indexBut.newPrimValue].minute);
					theClock1.setTime(theDynGrams[indexBut.newPrimValue].hour,theDynGrams[indexBut.newPrimValue].minute);
					day=theDynGrams[indexBut.newPrimValue].theDynaHeader.date().getDate();
					month=theDynGrams[indexBut.newPrimValue].theDynaHeader.date().getMonth()+1;
					year=theDynGrams[indexBut.newPrimValue].theDynaHeader.date().getYear()+1900;
				}
            } 
			else {
                // Horizontal drag turns rotBody about its second axis and vertical drag about its
                // first, 0.02 per pixel: a press at x=100 with rot[1]=0.5 stores offset 1.5, and
                // dragging to x=150 gives 3.0-1.5 = 1.5.
                rotBody.rot[1]=((actButton.xnow)*0.02-rotOffset[0]);
                rotBody.rot[0]=((actButton.ynow)*0.02-rotOffset[1]);
            }
        }
	}
 	/**
 	 * The count button reloads everything: new bodies first, then files, then it releases itself.
 	 */
 	public void chMouseDown(Graphics g,steamButton actButton){
            int i;
            if (actButton==pointBut)actButton.active=false;
            else if (actButton==numBut) {
				newBodies();
				readMulti();
				actButton.active=false;
            }
            else if (actButton == areaBut) {
				for (i=0;i<numDynGrams;i++) if (theDynGrams[i]!=null) theDynGrams[i].passive=true;
				if (theDynGrams[indexBut.newPrimValue]!=null) theDynGrams[indexBut.newPrimValue].passive=false;
                if (actButton.active){
                    // Stores the offset only when the press makes the area active, which is the
                    // state chMouseMove treats as rotation mode.
                    rotOffset[0]=((actButton.xnow)*0.02-rotBody.rot[1]);
                    rotOffset[1]=((actButton.ynow)*0.02-rotBody.rot[0]);
                }
            }
             else if (indexBut == actButton) {
				 for (i=0;i<numDynGrams;i++) if (theDynGrams[i]!=null) theDynGrams[i].passive=true;
				if (theDynGrams[indexBut.newPrimValue]!=null){
					theDynGrams[indexBut.newPrimValue].passive=false;
					theClock.setTime(theDynGrams[indexBut.newPrimValue].hour,theDynGrams[indexBut.newPrimValue].minute);
					theClock1.setTime(theDynGrams[indexBut.newPrimValue].hour,theDynGrams[indexBut.newPrimValue].minute);
				}
             }
    }

 
	/**
	 * Renders myPaint into PostScript graphics, scaled so the applet width maps to 850 units and
	 * height to 450, then shifted and turned 90 degrees before saving under "dynaplott"; the
	 * button is repainted before and after.
	 */
	public void chPrint(Graphics g,steamButton theB){
		postScriptGraphicsString postG=new postScriptGraphicsString(g);
		theB.paint(g); g.drawString("printing",400,60);
		postG.init();
		postG.scale(850.0/getSize().width,450.0/getSize().height);
		postG.translate(50,-50);postG.rotate(90);
		myPaint(postG);postG.dispose();
		postG.saveAsSomething("dynaplott");
		theB.active=false;theB.paint(g);
	}



	public void init(){
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
		bW=getSize().width;
		bH=getSize().height;
		theSign=new alphaButton("",500,120+450,100,20); theSign.scaleX=20; theSign.scaleY=20;theSign.theText="jane doe";
		numBut=new steamIntButton("numIono",680,40,200,20,null);
		//numBut model will be initiated further down
		numBut.max=100;
		numBut.min=1;
		// theDynaFile is reused here as a scratch holder for parameter strings.
		if ((theDynaFile=getParameter("numInitial"))!=null) numBut.newPrimValue=Integer.parseInt(theDynaFile);
		else numBut.newPrimValue=1;

		if ((fileKind=getParameter("fileKind"))==null) fileKind="B_G";
		if ((theDynaFile=getParameter("stationInitial"))==null) theDynaFile="B_L";
		altStationBut=new steamAltNameButton(theDynaFile,680,20,100,20,"LY");
		System.out.println(theDynaFile);		

		if ((theDynaFile=getParameter("indexFormat"))!=null) indexFormat= Integer.parseInt(theDynaFile);
		if ((theDynaFile=getParameter("indexInitial"))!=null) startIndex= Integer.parseInt(theDynaFile);
		String theDirectory;
		if ((theDirectory=getParameter("theDirectory"))!=null) dynaDirectory=theDirectory;
		theSign.addButton(numBut);
		theSign.addButton(altStationBut);
		numBut.theModel=new chActionDown(this);

		indexBut=new steamIntButton("index",3,20,100,15,null);
		indexBut.theModel=new chActionDown(this);
		theSign.addButton(indexBut);
		theClock=new steamClockButton("time",3,50,50,50);
		theSign.addButton(theClock);
		theClock.theModel=new chActionDown(this);
		theClock.setTime(00,00);
		theClock1=new steamClockButton("time",3,50,50,50);
		theSign.addButton(theClock1);
		theClock1.theModel=new chActionDown(this);
		theClock1.setTime(00,00);

		// areaBut reacts to both moves and clicks; chMouseMove and chMouseDown decide by its
		// active flag between picking an index and rotating.
		areaBut=new steamButton("dynaGram",10,140,800,600);
		theSign.addButton(areaBut);
		areaBut.theMovingModel=new chActionMove(this);
		areaBut.theModel = new chActionDown(this);
		pointBut=new steamButton("echoes",110,0,700,100);
		pointBut.theMovingModel=new chActionMove(this);
		printButton=new steamPrintButton("skriv ut",10,300,80,20,this);
		theSign.addButton(printButton);
		newBodies();
        readMulti();
	}
	public void run() {
	}
	public void start() {
	}
	public void stop() {
	}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}

/**
 * Lets the buttons handle the click, then repaints holding the same lock as the synchronized
 * myPaint.
 */
public void mouseClicked(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    Graphics g = getGraphics();
	theSign.checkAllForClick(g,x,y);
	synchronized(this){paint(g);}
    g.dispose();
}
	public void mouseMoved(MouseEvent e) {
    int x1 = e.getX();
    int y1 = e.getY();
    Graphics g = getGraphics();
	theSign.checkAllForMove(g,x1,y1);
	// Moves repaint only below y 120.
	if (y1>120){
		paint(g);
	}
    g.dispose();
}
	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}

    /**
     * The appended character comes from the key code's low byte through the String(byte[],int)
     * constructor with high byte 0, so VK_A (65) adds 'A' and digit keys 48 to 57 add '0' to '9'.
     */
    public void keyPressed(KeyEvent e) {
        Graphics g = getGraphics();
        char c=e.getKeyChar();
        int key = e.getKeyCode();
        byte[] keyInBuf={(byte)key};
        lastKey=c;
        // Backspace removes the last character; Enter parses the buffer into startIndex but does
        // not clear it, and keeps the index on an empty or non-numeric buffer.
        if (key==KeyEvent.VK_BACK_SPACE) { if (inPutString.length()>0) inPutString=inPutString.substring(0,inPutString.length()-1);} 
        else if (key==KeyEvent.VK_ENTER) {
			try { startIndex=Integer.parseInt(inPutString); } catch (NumberFormatException ex) { }
        } else inPutString+=new String(keyInBuf,0); 
        paint(g);
        g.dispose();
    }



	public void paint(Graphics g) {
		// The image is created from bW and bH before they are re-read, so the buffer keeps the
		// size taken in init.
		if (theImage==null){
			theImage=createImage(bW,bH);bW=getSize().width;bH=getSize().height;
		}
		Graphics bg=theImage.getGraphics();
		bg.setColor(Color.lightGray);
		bg.fillRect(0,0,bW,bH);
		bg.setColor(Color.black);
		myPaint(bg);
		g.drawImage(theImage,0,0,this);bg.dispose();
		
	}
	public synchronized void myPaint(Graphics g){
	theClock.x=(int)(0.3*getSize().width);
	theClock1.x=(int)(0.7*getSize().width);
	theSign.paintAll(g);
	// theDynGrams must already exist; the index comes from indexBut and may point at a null slot,
	// in which case only buttons and dates are drawn.
	if (theDynGrams[indexBut.newPrimValue]!=null){
		// draw a stereo pair, one view per eye
		mainBody.scale(0.7,0.7,0.7);
		// Eye offsets of +0.1 and -0.1 with drawing offsets at 0.3 and 0.7 of the width place the
		// two views where the two clocks sit in myPaint.
		mainBody.myEye(0.1,0,4);
		mainBody.setOffset(0.3*getSize().width,0.5*getSize().height);
	
		mainBody.draw(g);
		mainBody.myEye(-0.1,0,4);
		mainBody.setOffset(0.7*getSize().width,0.5*getSize().height);
	
		mainBody.draw(g);
	}
	// The same date, set only by area moves, is written beside both clocks.
	g.drawString("day:"+Integer.toString(day)+" month:"+Integer.toString(month)+" year:"+Integer.toString(year) ,theClock.x+70,theClock.y);
	g.drawString("day:"+Integer.toString(day)+" month:"+Integer.toString(month)+" year:"+Integer.toString(year) ,theClock1.x+70,theClock1.y);

	}
	/**
	 * Draws only the button group straight to g, with no off-screen buffer.
	 */
	public synchronized void paintDirect(Graphics g ){
		theSign.paint(g);
    }
}
