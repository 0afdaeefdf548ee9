/*
 * Reads a numbered series of files from the applet's document base and, for each file read, builds
 * an ionogram view (dynGramBut) and a direction body (dynDirectionBody), kept at the same index in
 * two parallel arrays. init builds the button panel and the body tree, then calls readMulti.
 * Button callbacks arrive through chMouseDown and chMouseMove and change curIonoGram or the
 * rotation. Mouse and key events repaint through paint, which draws myPaint into an offscreen
 * image. myPaint hangs the current direction body under rotBody before drawing mainBody.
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

/**
 * Applet that reads a series of melnolor files and shows one at a time as an ionogram plus a
 * rotatable 3-D direction plot; the step, back and clock buttons choose which one is current.
 */
public class plottMUniv extends Applet implements Runnable, ChPrintable, ChMouseDown, ChMouseMove, 
	MouseMotionListener, MouseListener, KeyListener {
	
	double twoPi = 2.0*Math.PI;

	alphaButton theSign;
	steamPrintButton printButton;


	/******** some bodies *****/
	body mainBody, rotBody;
	body dataBody;

	/**
	 * Rebuilds the body tree mainBody > rotBody, as init builds it, dropping any direction body
	 * added to the old tree by a previous readMulti.
	 */
	void newBodies(){
		mainBody = new body();
		mainBody.init();
		mainBody.myEye(0.0, 0.0, 4.0);
		mainBody.addSub(rotBody = new body());
		rotBody.init();
		// Puts the projection origin a third of the way across the direction area and halfway down
		// it.
		mainBody.setOffset(areaScattBut.x + (areaScattBut.dx)/3, areaScattBut.y+areaScattBut.dy/2);
		mainBody.setScale(0.6*getSize().width, 0.6*getSize().height);
		
	}
	
	/** actions and specials *************/
	public void chMouseMove(Graphics g,steamButton b){
		// Rotation is the pointer position times 0.02 minus the offset stored at mouse down, so
		// turning is relative to where the drag began: pressing at x=600 with rot[1]=0 stores 12,
		// and dragging to x=650 gives rot[1]=13-12=1 radian.
		if(b.active){
			rotBody.rot[1]=b.xnow*0.02-rotOffset[0];
			rotBody.rot[0]=b.ynow*0.02-rotOffset[1];
		}
	}
	 
	public void chMouseDown(Graphics g,steamButton b) {
	 	
	 	errorString = "";

	 	if(b==areaScattBut){
	 		if(b.active){
	 			// Stores the offset so the body keeps its current angle at the press instead of
	 			// jumping to the pointer's value.
	 			rotOffset[0]=b.xnow*0.02-rotBody.rot[1];
	 			rotOffset[1]=b.ynow*0.02-rotBody.rot[0];
	 		}

	 	}else if(b == numBut){
	 	
	 		// newBodies runs before readMulti so the direction body attached by the previous read
	 		// leaves the tree.
	 		newBodies();
	 		readMulti();
	 		b.active = false;
	 		
	 	}else if(b == stepBut){
	 		curIonoGram++;
	 		// Wraps past the last entry to 0.
	 		if(curIonoGram >= numRensaNix) curIonoGram = 0;
	 		b.active = false;
	 		
	 	}else if(b == backBut){
	 		curIonoGram--;
	 		// Wraps below 0 to the last entry; Math.max keeps 0 when nothing was read.
	 		if(curIonoGram < 0) curIonoGram = Math.max(numRensaNix-1,0);
	 		b.active = false;
	 		
	 	}else if(b == theClock){
	 		int i;
	 		boolean higher;
	 		i = 0;
	 		// Finds the first entry whose time in minutes, (hour+offset)*60+minute, is not earlier
	 		// than the clock's: for a clock at 630 and entries at 600, 620 and 640, i ends at 2.
	 		// If every entry is earlier, i reaches numRensaNix and curIonoGram stays unchanged;
	 		// with no entries the loop is skipped.
	 		higher=(numRensaNix==0);
	 		while((higher == false) && ((theDynRensaNix[i].theClock.hour+theDynRensaNix[i].theClock.offset)*60
				+theDynRensaNix[i].theClock.minute)< ((theClock.hour+theClock.offset)*60+theClock.minute)){
				// higher is set as soon as i runs past the end, so the short-circuit && stops the
				// loop before it indexes beyond the array.
				i++;
				if(i>=numRensaNix) higher=true;
			}
			if(i<numRensaNix){
				curIonoGram = i;
			}
	 		b.active = false;
	 		
	 	}
	 
	 }

	/**
	 * rotOffset[0] pairs with rot[1] (horizontal drag) and rotOffset[1] with rot[0] (vertical
	 * drag).
	 */
	double[] rotOffset = new double[2];


	String inPutString = "";
	String errorString="";
	int lastKey=0;
	/**
	 * First index of the file series; the indexInitial parameter, or Enter after typed digits,
	 * replaces it.
	 */
	int startIndex = 171854;
	int indexFormat = 2;
	/* appends the last 'places' decimal digits of numb, zero padded */
	String addNumber(String inStr,int numb,int places){
		// Recurses on numb/10 so higher digits come first: addNumber("s", 171854, 2) gives "s54",
		// and addNumber("s", 7, 3) gives "s007".
		if(places>1){
			inStr = addNumber(inStr,numb/10,places-1);
		}		
		return inStr+Integer.toString(numb % 10);
	}
	steamAltNameButton areaBut;
	steamButton areaScattBut;
	steamButton stepBut;
	steamButton backBut;
	steamIntButton numBut;
	steamAltNameButton altStationBut;
	steamClockButton theClock;
	
	
  
  int scale=0;
  String theDynaFile = "";
  String fileKind = "B_G";
  
  String dataDirectory = "dynaGrams";
  DynaHeader theDynaHeader;
  PulseConfigBlock[] thePulseConfigBlocks;
  
  
  Image theImage = null;
  int lastFreq;
  int curFreq;
  int curHeight;
  int bW,bH;    
  dynGramBut theDynIonoGram;
  dynGramBut[]  theDynRensaNix;
 int curIonoGram = 0;
  int numRensaNix=0;

 dynDirectionBody theDynGram;
 dynDirectionBody[] theDynGrams;
  
 void readMulti(){
  	int icnt;
  	InputStream stream = null;
  	URL u;
  	String nameBuf="";
  	 String theFileName;
		 
	 
	  curIonoGram = 0;
  	 numRensaNix=numBut.newPrimValue;
  	 theDynRensaNix = new dynGramBut[numRensaNix];
  	 theDynGrams = new dynDirectionBody[numRensaNix];
  	 
  	 // j counts successful reads, so entries that were read sit packed at the front of both arrays
  	 // with no gaps for failed files.
  	 int j=0;
  	 int readnum=0;
  	 
  	 String actName;
  	 if(altStationBut.active) actName = altStationBut.actName;
  	 else actName = altStationBut.passName;
  	 
  	 for(icnt=0; icnt < numRensaNix;icnt++){
			// With startIndex 171854, indexFormat 2 and icnt 0, this gives
			// "dynaGrams/<actName>54.B_G" once fileKind is appended.
			nameBuf = addNumber(dataDirectory +"/"+actName, icnt+startIndex, indexFormat);
			theFileName = nameBuf+ "."+fileKind;
			System.out.println("trying "+theFileName);
			try{
	  		u = new URL(getDocumentBase(),theFileName);
	     	stream = u.openStream();
	     	
	     	theDynaHeader = new DynaHeader();	     	
			theDynaHeader.read(stream);
			
			/****** dont know how many pulse patterns to expect ****/
			thePulseConfigBlocks = new PulseConfigBlock[10000];
			// numPCTs serves as the next free slot; it advances once per block that reads
			// successfully. The block that fails stays allocated in the slot after the last one
			// read.
			thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
			thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader=theDynaHeader;
			while(thePulseConfigBlocks[theDynaHeader.numPCTs].read(stream)){
				theDynaHeader.numPCTs++;
				thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
				thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader=theDynaHeader;
			}					
			theDynRensaNix[j]=new dynGramBut("", 0,0,550,600);
			theDynRensaNix[j].init(theDynaHeader,thePulseConfigBlocks);
					
			theDynGrams[j] = new dynDirectionBody();
			theDynGrams[j].init(theDynaHeader,thePulseConfigBlocks);
			// Links each ionogram view to its own direction body.
			theDynRensaNix[j].associatedDirectionBody = theDynGrams[j];
			theDynGrams[j].realColor=Color.black;
			theDynGrams[j].rotate(Math.PI/2.0,0.0,0.0);

			
	     	stream.close();
	     	readnum++;
	     	j++;
				
	     	System.out.println("cought "+theFileName);
			}catch(Exception e){
				errorString = e.toString();

			}
  	}	
  	
  	// Attaches the first direction body; myPaint later points rotBody.other.theBody at whichever
  	// entry is current.
  	if(readnum>0 && theDynGrams[curIonoGram]!=null){
   	rotBody.addSub(theDynGrams[curIonoGram]);
   }
   // Shrinks the count to the files actually read, and shows that count in numBut.
   numRensaNix = readnum; /* some may be wrong or not available */
   numBut.newPrimValue = numRensaNix;
  }
 
	/**
	 * Draws the pressed button and a notice, then replays myPaint through PostScript graphics. The
	 * drawing is scaled so the applet width maps to 850 units and its height to 450, then shifted
	 * and turned 90 degrees before being saved as "dynaMulti".
	 */
	public void chPrint(Graphics g,steamButton b){
		postScriptGraphicsString p = new postScriptGraphicsString(g);
		b.paint(g);
		g.drawString("printing",400,60);
		p.init();
		p.scale(850.0/getSize().width,450.0/getSize().height);
		p.translate(+50,-50);
		p.rotate(90);
		myPaint(p);
		p.dispose();
		p.saveAsSomething("dynaMulti");
		b.active=false;
		b.paint(g);

	}
	
  public void init() {
  	addMouseMotionListener( this );
    addMouseListener(this);
    addKeyListener(this);

    // theDynaFile is reused below as scratch for several parameter strings; a non-numeric
    // numInitial, indexFormat or indexInitial makes parseInt throw and stops init.
    String inBuf="";


	 bW = getSize().width;
	bH = getSize().height;
    

	theSign = new alphaButton("",500,570,100,20);
	
	theSign.scaleX=20;
	theSign.scaleY=20;
	theSign.theText="alex example";
	
	// numBut must exist before numInitial is read into it, and all buttons and both bodies must
	// exist before readMulti, which reads numBut and altStationBut and attaches to rotBody.
	numBut = new steamIntButton("numIono",680,40,200,20,null);
	numBut.max = 100;
	numBut.min = 1;
	  
	 if((inBuf=getParameter("theDirectory"))!=null){
	 	dataDirectory =inBuf;
	 }
	 if((theDynaFile = getParameter("numInitial"))!=null){
		numBut.newPrimValue=Integer.parseInt(theDynaFile);
	}else{
		numBut.newPrimValue=1;
	}	
	if((fileKind = getParameter("fileKind"))==null){
		fileKind = "B_G";
	}
	if((theDynaFile = getParameter("stationInitial"))!=null){
	}else{
		theDynaFile = "B_L";
	}
	altStationBut = new steamAltNameButton(theDynaFile,680,20,100,20,"LY");
	
		System.out.println(theDynaFile);


	if((theDynaFile = getParameter("indexFormat"))!=null){
	 	indexFormat =Integer.parseInt(theDynaFile);
	 }
	if((theDynaFile = getParameter("indexInitial"))!=null){
	 	startIndex =Integer.parseInt(theDynaFile);
	 }
	 
		theSign.addButton(numBut);		
		theSign.addButton(altStationBut);		
		numBut.theModel=new chActionDown(this);

		theSign.addButton(areaScattBut = new  steamButton("dynaDirection",550,80,400,500));
		areaScattBut.theMovingModel = new chActionMove(this);
		areaScattBut.theModel = new chActionDown(this);
		
		theSign.addButton(backBut = new steamButton("back",550,25,30,20));
		backBut.theModel = new chActionDown(this);		

		theSign.addButton(stepBut = new steamButton("step",550,10,30,20));
		stepBut.theModel = new chActionDown(this);		
		
		theSign.addButton(theClock=new steamClockButton("setTime",585,10,50,50));
		theClock.theModel = new chActionDown(this);
		theClock.setTime(0,0);
		

		theDynIonoGram=new dynGramBut("",0,0,550,600);	

		theSign.addButton(printButton = new steamPrintButton("skriv ut",10,300,80,20, this));
	

		 theDynaFile = getParameter("dynaFile");
		

	  mainBody = new body();
	  mainBody.init();
	  mainBody.myEye(0.0, 0.0, 4.0);

	  mainBody.addSub(rotBody = new body());
	  rotBody.init();

	  mainBody.setOffset(areaScattBut.x + (areaScattBut.dx)/3, areaScattBut.y+areaScattBut.dy/2);
	  mainBody.setScale(0.6*getSize().width, 0.6*getSize().height);

		readMulti();



	// Offsets at the area's centre make the rotation zero when the pointer is at the centre.
	rotOffset[0]=(areaScattBut.x+areaScattBut.dx/2)*0.02;
	rotOffset[1]=(areaScattBut.y+areaScattBut.dy/2)*0.02;
 
  }

  public void run() {

  }

	public void start() {

	}

    public void stop() {

    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {

    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
           int x = event.getX();
      int y = event.getY();
      Graphics g = getGraphics();
      theSign.checkAllForClick(g,x,y);
      // Buttons in theSign get the click first, then the current ionogram's own buttons; the
      // repaint holds the applet's lock, as myPaint does.
      if(theDynRensaNix[curIonoGram]!=null)
      	theDynRensaNix[curIonoGram].checkAllForClick(g,x,y);
      
      synchronized(this)
      {
 	 paint(g);
      }
   g.dispose();

    }

    public void mouseMoved(MouseEvent event) {
           int x = event.getX();
      int y = event.getY();

      Graphics g = getGraphics();
      theSign.checkAllForMove(g,x,y);
      if(theDynRensaNix[curIonoGram]!=null)

      	theDynRensaNix[curIonoGram].checkAllForMove(g,x,y);
      if(y>120){
      	paint(g);
      }
      g.dispose();


    }

      public void keyReleased(KeyEvent e) {
	}
      public void keyTyped(KeyEvent e) {
	}

      public void keyPressed(KeyEvent e){
      	  Graphics g = getGraphics();
      	  lastKey = e.getKeyChar();
      		  int keyCode = e.getKeyCode();
      		  // The key code is cast to a byte and turned into one character by the String(byte[],
      		  // int hibyte) constructor with high byte 0.
      		  byte[] ascBytes = {(byte)keyCode};
      		  if(keyCode==KeyEvent.VK_BACK_SPACE){
      		  	if(inPutString.length() > 0)
      		  	inPutString = inPutString.substring(0,inPutString.length()-1);
      		  }else if(keyCode==KeyEvent.VK_ENTER){
      		  	// A failed parse leaves startIndex unchanged; inPutString is not cleared, and the
      		  	// new index takes effect at the next read triggered by numBut.
      		  	try{ startIndex = Integer.parseInt(inPutString); }catch(NumberFormatException ex){ }
      		  }else{
      		  	inPutString = inPutString + new String(ascBytes,0);
	 			}
				
	    	paint(g);
	    	g.dispose();
	}

	public void paint(Graphics g){
		// The offscreen image is created once at the size captured in init; bW and bH are
		// refreshed afterwards and only change the area filled.
		if(theImage==null){
	    	theImage=createImage(bW, bH);
	    	bW = getSize().width;
			bH = getSize().height;
		}
		Graphics im = theImage.getGraphics();
		im.setColor(Color.lightGray);
		im.fillRect(0,0,bW,bH);
		im.setColor(Color.black);
  		myPaint(im);
		im.drawString(errorString,200,200);

		g.drawImage(theImage,0,0,this);
		im.dispose();
	}

	public synchronized void myPaint(Graphics g) {

		theSign.paintAll(g);


		g.drawString(Integer.toString(startIndex),680,20);
		g.drawString("nextIndex:"+inPutString,750,20);
		g.drawString("current:"+Integer.toString(curIonoGram),750,35);

		// Null entries are skipped, so a slot left empty by a failed read draws nothing.
		if(theDynRensaNix[curIonoGram]!=null)

		  theDynRensaNix[curIonoGram].paintAll(g);


		if(theDynGrams[curIonoGram]!=null){
	   	// Swaps the drawn direction body to the current entry; when that entry is null, the
	   	// previous body stays attached.
	   	rotBody.other.theBody = theDynGrams[curIonoGram];
	   }
		mainBody.draw(g);


	}
	  public synchronized void paintDirect(Graphics g) {

		// Draws only the button panel, without the offscreen image.
		theSign.paint(g);

	}
  
}
