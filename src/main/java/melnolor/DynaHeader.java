/*
 * Reads one binary file: a fixed 666-byte header kept in a byte array, then as many
 * PulseConfigBlock records as the stream yields after it. DynaHeader.read fills the header and
 * prints fields found at fixed offsets. date() turns a little-endian seconds count into a Date.
 * The nested applet plott opens the file named by its dynaFile parameter, reads the header, then
 * reads blocks that share it and counts them in numPCTs. Its mouse events go to the button tree
 * rooted at theSign, and painting goes through an off-screen image or, for printing, a PostScript
 * graphics object.
 */
package melnolor;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import steam.ChMouseDown;
import steam.ChMouseMove;
import steam.ChPrintable;
import steam.alphaButton;
import steam.postScriptGraphicsString;
import steam.steamButton;
import steam.steamPrintButton;

public class DynaHeader extends FromBytes{
	
	public static class plott extends Applet implements Runnable, ChPrintable, ChMouseDown, ChMouseMove{
		private DynaHeader header;
		double twoPi ;
		alphaButton theSign;
		steamPrintButton printButton;
		steamButton areaBut;
		String theDynaFile;
		DynaHeader theDynaHeader;
		PulseConfigBlock[] thePulseConfigBlocks;

		Image theImage;
		int lastFreq;
		int bW;
		int bH;
		
		double[] omega;
		double[] ABP;
		double[] AHP;
		double[] Q;
		public void chMouseMove( Graphics g , steamButton b ){

		}

		public void chMouseDown( Graphics g , steamButton b ){

		}


		/**
		 * Draws the normal content into a PostScript context scaled so the applet area maps to 850
		 * by 450 units, then shifted and turned 90 degrees; a 900-pixel width gives an x scale of
		 * 850/900, about 0.944. The button is marked inactive and repainted afterwards.
		 */
		public void chPrint(Graphics g, steamButton b){
			postScriptGraphicsString ps = new postScriptGraphicsString(g);
			b.paint(g);
			g.drawString("printing", 400, 60);
			ps.init();
			ps.scale(850.0 / size().width, 450.0 /size().height );
			ps.translate(50, -50);
			ps.rotate(90);
			paintDirect(ps);
			ps.dispose();
			ps.saveAsSomething("waterFile");
			b.active = false;
			b.paint(g);
		}
		/**
		 * printButton is added under theSign, so clicks reach it through checkAllForClick. Any
		 * failure while opening or reading is caught and ignored, leaving theDynaHeader null or
		 * partly filled.
		 */
		public void init() {
			PulseConfigBlock aPCT = null;
			bW = size().width;
			bH = size().height;
			theSign = new alphaButton("", 500, 570, 100, 20);
			theSign.scaleX = 20;
			theSign.scaleY = 20;
			theSign.theText = "erik lund";
			printButton = new steamPrintButton("skriv ut", 10, 300, 80, 20, this);
			theSign.addButton( printButton );
			theDynaFile = getParameter("dynaFile");		 
		    try{
				URL srcUrl = new URL( getDocumentBase(), theDynaFile);
				InputStream injs = srcUrl.openStream();
				theDynaHeader = new DynaHeader();
				theDynaHeader.read(injs);
				// Blocks are counted in numPCTs while they are read, up to the end of the file.
				thePulseConfigBlocks = new PulseConfigBlock[10000];
				// A new block is made on each pass, so stored entries are never reused, and each
				// gets the header before its read call. A file with more than 10000 blocks raises
				// an index exception that the catch below absorbs, which ends loading.
				aPCT = new PulseConfigBlock();
				aPCT.theDynaHeader = theDynaHeader;
				while (aPCT.read(injs)){
					thePulseConfigBlocks[theDynaHeader.numPCTs++] = aPCT;
					aPCT = new PulseConfigBlock();
					aPCT.theDynaHeader = theDynaHeader;
				}
				injs.close();
			}
			catch(Exception e){}
		}


		public void run(){
		}
		
		public void start(){
		}

		public void stop(){
		}



		public boolean keyDown( Event evt, int key ){
			Graphics g = getGraphics();
			paint(g);
			g.dispose();
			return true;
		}


		/**
		 * Uses the move check, not a click check; clicks are handled on mouseUp.
		 */
		public boolean mouseDown(Event evt, int x , int y){
			Graphics g = getGraphics();
			theSign.checkAllForMove(g,x,y);
			paint(g);
			g.dispose();
			return true;
		}

		
		public boolean mouseDrag(Event evt, int x , int y){
			Graphics g = getGraphics();
			theSign.checkAllForDrag(g,x,y);
			paint(g);
			g.dispose();
			return true;
		}

		public boolean mouseUp(Event evt, int x, int y){
			Graphics g = getGraphics();
			theSign.checkAllForClick(g,x,y);
			paint(g);
			g.dispose();
			return true;
		}
		/**
		 * Only the buttons react to movement; the applet itself is not repainted.
		 */
		public boolean mouseMove(Event evt, int x, int y){
			Graphics g = getGraphics();
			theSign.checkAllForMove(g,x,y);
			g.dispose();
			return true;
		}

		public void paint(Graphics g){
			// The buffer is created once, at the size recorded in init; later size changes update
			// bW and bH but do not resize the image.
			if(theImage == null){
				theImage = createImage(bW, bH); 
				bW = size().width;
				bH = size().height;
			}
			Graphics offScrGraph = theImage.getGraphics();
			offScrGraph.setColor(Color.lightGray);
			offScrGraph.fillRect(0,0,bW,bH);
			offScrGraph.setColor(Color.black);
			myPaint(offScrGraph);
			g.drawImage(theImage,0,0,this);
			offScrGraph.dispose();
		}
		/**
		 * Shared by screen painting and paintDirect, so the two never draw at the same time.
		 */
		synchronized public void myPaint(Graphics g){
			theSign.paintAll(g);
			// With no file read there is no count to show.
			if (theDynaHeader != null)
			g.drawString(theDynaFile + " " + Integer.toString(theDynaHeader.numPCTs) , 100, 585);
			g.drawLine(1,560, 900, 560);
		}
		synchronized public void paintDirect(Graphics g){
			myPaint(g);
		}
		public plott(){
			this(null);
		}
		/**
		 * The four arrays each hold two values.
		 */
		public plott(DynaHeader aHeader){
			header = aHeader;
			twoPi = 2* Math.PI;
			theDynaFile = "";
			omega = new double[2];
			ABP = new double[2];
			AHP = new double[2];
			Q = new double[2];
		}
	}
	/**
	 * Byte offset inside SCTHeader where date() finds the seconds count.
	 */
	int 	timeOffset = 148;	// time in s, 4 bytes little endian
	byte[] 	SCTHeader = new byte[666];
	int 	numPCTs = 0;
	int 	APC = 0;

	/**
	 * Combines the four bytes from timeOffset upward, least significant first, then turns seconds
	 * into milliseconds; values 1, 1, 0, 0 give 1 + 256 = 257 s, so 257000 ms.
	 */
	Date date(){
		return new Date(1000L*
						(((unsigned(SCTHeader[timeOffset+3])*256L
						  + unsigned(SCTHeader[timeOffset+2]))*256L
						 + unsigned(SCTHeader[timeOffset+1]))*256L
						+ unsigned(SCTHeader[timeOffset])));
	}

	/**
	 * The header is filled one byte per call, and the count that read returns is ignored, so a
	 * short stream leaves later bytes as they were. Exceptions stop reading silently.
	 */
	void read(InputStream aStream){
		try {

			for (int i = 0; i < SCTHeader.length; i++) {
				aStream.read(SCTHeader,i,1);
			}
			// Four groups start 20 bytes apart at 350, 370, 390 and 410, each holding a byte, a
			// byte two positions on, and four floats at +4, +8, +12 and +16.
			System.out.println("rec:" + Integer.toString(unsigned(SCTHeader[350])));
			System.out.println("muxPort:" + Integer.toString(unsigned(SCTHeader[352])));
			System.out.println( " x:" + Float.toString(toFloatFromByteArray(SCTHeader,354)));
			System.out.println( " y:" + Float.toString(toFloatFromByteArray(SCTHeader,358)));
			System.out.println( " z:" + Float.toString(toFloatFromByteArray(SCTHeader,362)));
			System.out.println( " yTurn:" + Float.toString(toFloatFromByteArray(SCTHeader,366)));

			System.out.println("rec:" + Integer.toString(unsigned(SCTHeader[370])));
			System.out.println("muxPort:" + Integer.toString(unsigned(SCTHeader[372])));
			System.out.println( " x:" + Float.toString(toFloatFromByteArray(SCTHeader,374)));
			System.out.println( " y:" + Float.toString(toFloatFromByteArray(SCTHeader,378)));
			System.out.println( " z:" + Float.toString(toFloatFromByteArray(SCTHeader,382)));
			System.out.println( " yTurn:" + Float.toString(toFloatFromByteArray(SCTHeader,386)));

			System.out.println("rec:" + Integer.toString(unsigned(SCTHeader[390])));
			System.out.println("muxPort:" + Integer.toString(unsigned(SCTHeader[392])));
			System.out.println( " x:" + Float.toString(toFloatFromByteArray(SCTHeader,394)));
			System.out.println( " y:" + Float.toString(toFloatFromByteArray(SCTHeader,398)));
			System.out.println( " z:" + Float.toString(toFloatFromByteArray(SCTHeader,402)));
			System.out.println( " yTurn:" + Float.toString(toFloatFromByteArray(SCTHeader,406)));
			
			System.out.println("rec:" + Integer.toString(unsigned(SCTHeader[410])));
			System.out.println("muxPort:" + Integer.toString(unsigned(SCTHeader[412])));
			System.out.println( " x:" + Float.toString(toFloatFromByteArray(SCTHeader,414)));
			System.out.println( " y:" + Float.toString(toFloatFromByteArray(SCTHeader,418)));
			System.out.println( " z:" + Float.toString(toFloatFromByteArray(SCTHeader,422)));
			System.out.println( " yTurn:" + Float.toString(toFloatFromByteArray(SCTHeader,426)));

		}
		catch (Exception anExc){
		}
	}
}
