/*
 * Loads a run of numbered data files from the applet's document base and turns each into a flat
 * gram body and a rotatable direction plot. It draws the current plot twice, from eye points 0.2
 * apart, in red and green to make a stereo pair. init reads applet parameters, builds the steam
 * buttons and the body tree, then calls readMulti. The button handlers chMouseDown and chMouseMove
 * then change curIonoGram, the mark counts or the rotation of rotBody. readMulti fills the
 * parallel arrays theDynRensaNix and theDynGrams, and every paint path indexes both with
 * curIonoGram. Painting goes through an offscreen image.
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

public class testMLyckStereo extends Applet
   implements Runnable, ChPrintable, ChMouseDown, ChMouseMove,
              MouseMotionListener,  MouseListener,
              KeyListener{

   double twoPi = 2.*Math.PI;
   /**
    * Passed to every dynDirectionStereo built by readMulti; the magLat and magLong parameters
    * override both defaults.
    */
   double magLat = 80.;
   double magLong = -80.;
   /**
    * Root folder of the file names readMulti builds, resolved against the document base; the
    * theDirectory parameter replaces it.
    */
   String dataDirectory = "DynaGramsSpring";
   /**
    * Subtracted from the scaled pointer position while dragging in areaScattBut, and set on press
    * so the view does not jump; index 0 goes with x and rot[1], index 1 with y and rot[0].
    */
   double [] rotOffset = new double[2];
   /**
    * Characters typed on the keyboard; Enter parses them into startIndex.
    */
   String inPutString = "";
   String errorString = "";
   
   int lastKey;
   alphaButton theSign;
   steamPrintButton printButton;
   steamAltNameButton areaBut;
   steamButton areaScattBut;
   steamButton stepBut,backBut,runBut,scanBut,zeroBut;
   steamButton incMarkBut,decMarkBut,inc10MarkBut,dec10MarkBut,scanMarkBut;
   steamIntButton numBut;
   steamAltNameButton altStationBut;
   steamClockButton theClock;
   int scale;
   /**
    * File k of a load uses index startIndex + k*steps, of which only the last indexFormat digits
    * reach the name, so with the defaults file 0 ends in 54.
    */
   int startIndex = 171854;
   int indexFormat = 2;
   int steps = 1;
   
   /**
    * Reused by init as scratch for several parameters; it ends up holding the dynaFile parameter.
    */
   String theDynaFile="";
   String fileKind = "B_G";
   DynaHeader theDynaHeader;
   PulseConfigBlock [] thePulseConfigBlocks;

   Image theImage = null;
   int bW,bH;
   
   dynGramBut theDynIonoGram;
   /**
    * Parallel to theDynGrams: slot k holds the flat body of the k-th file that loaded, and
    * theDynGrams[k] refers to it as aGram. After a load only the first numRensaNix slots are
    * filled.
    */
   dynGramBody [] theDynRensaNix;
   /**
    * curIonoGram selects the shown slot, and step, back and run keep it within 0..numRensaNix-1;
    * numRensaNix counts the files that loaded.
    */
   int curIonoGram = 0,numRensaNix = 0;
   
   dynDirectionStereo theDynGram;
   dynDirectionStereo [] theDynGrams;
   
   body mainBody,rotBody,dataBody;
   
   /**
    * Rebuilds the body tree before a reload, so subs added by an earlier load are no longer in the
    * tree. The view is centred a third of the way across and halfway down areaScattBut, which for
    * its 112,80,1200,500 box is 512,330. The scale here is 0.6 of the applet size, not the 1.6
    * used by init.
    */
   void newBodies(){
   mainBody = new body();
   mainBody.init();
   mainBody.myEye(0.,0.,4.);
   mainBody.addSub(rotBody = new body());
   rotBody.init();
   mainBody.setOffset(areaScattBut.x + areaScattBut.dx/3
     ,areaScattBut.y + areaScattBut.dy/2);
   mainBody.setScale(.6*getSize().width,.6*getSize().height);
   }
   
   /**
    * Handles drags on the two buttons given a move model. Over scanBut the pointer either picks a
    * gram or, with scanMarkBut on, sets a mark from the pointer's place as fractions of the
    * button: x from its left edge and y from its bottom edge. In scanBut's 1,600,1300,300 box the
    * point 651,750 gives 0.5,0.5.
    */
   public void chMouseMove(Graphics g,steamButton theButton){
   if(theButton == scanBut){
      System.out.println("move");
      if(theButton.active && numRensaNix > 0){
         if(scanMarkBut.active){
            theDynGrams[curIonoGram].checkMark(
                ((double)(theButton.xnow-theButton.x))/theButton.dx
              ,((double)(theButton.y+theButton.dy-theButton.ynow))/theButton.dy);
            // Copies the mark back so the flat body and the stereo plot agree.
            theDynRensaNix[curIonoGram].marked = theDynGrams[curIonoGram].marked;
         }
         else
            curIonoGram = (theButton.xnow) % numRensaNix;
      }
   }
   else if(theButton.active){
      // Each pixel turns the view by 0.02, and subtracting rotOffset continues from the rotation
      // at the press, so moving 50 pixels right adds 1.0 to rot[1].
      rotBody.rot[1] =  theButton.xnow * .02 - rotOffset[0];
      rotBody.rot[0] =  theButton.ynow * .02 - rotOffset[1];
   }
   }
   
   /**
    * Dispatches a press by comparing the button against the fields. Most branches reset active so
    * the button acts as a one-shot command; areaScattBut stays active so the drag that follows
    * rotates the view.
    */
   public void chMouseDown(Graphics g,steamButton theButton){
   errorString = "";
   if(theButton == areaScattBut){
      // Chosen so that the move formula gives back the current rot values at this point.
      if(theButton.active){rotOffset[0] = theButton.xnow * .02 - rotBody.rot[1];
         rotOffset[1] = theButton.ynow * .02 - rotBody.rot[0];
      }
   }
   else if(theButton == numBut){
      // The tree must be rebuilt before readMulti, which adds the first loaded plot to the new
      // rotBody.
      newBodies();
      readMulti();
      theButton.active = false;
   }
   else if(theButton == zeroBut){
      curIonoGram = 0;
      theButton.active = false;
   }
   // With no gram loaded the buttons below have nothing to mark or show.
   else if(theDynGrams[curIonoGram] == null)theButton.active = false;
   else if(theButton == incMarkBut){
      theDynRensaNix[curIonoGram].marked++;
      theDynGrams[curIonoGram].marked++;
      theButton.active = false;
   }
   else if(theButton == decMarkBut){
      theDynRensaNix[curIonoGram].marked--;
      theDynGrams[curIonoGram].marked--;
      theButton.active = false;
   }
   else if(theButton == inc10MarkBut){
      theDynRensaNix[curIonoGram].marked += 10;
      theDynGrams[curIonoGram].marked += 10;
      theButton.active = false;
   }
   else if(theButton == dec10MarkBut){
      theDynRensaNix[curIonoGram].marked -= 10;
      theDynGrams[curIonoGram].marked -= 10;
      theButton.active = false;
   }
   else if(theButton == runBut){
      // Shows every loaded gram once, starting at the current one and wrapping, with 100 ms
      // between frames, then restores the start: from 3 of 5 the order is 3,4,0,1,2.
      int saveInt = curIonoGram;
      for(int i = 0;i < numRensaNix;i++){
         curIonoGram = (i + saveInt) % numRensaNix;
         paint(g);
         try{Thread.sleep(100);}
         catch(Exception e){}
      }
      curIonoGram = saveInt;
      theButton.active = false;
   }
   else if(theButton == stepBut){
      curIonoGram++;
      // Wraps to 0 past the last loaded gram; with none loaded it also lands on 0.
      if(curIonoGram >= numRensaNix)curIonoGram = 0;
      theButton.active = false;
   }
   else if(theButton == backBut){
      curIonoGram--;
      // Wraps from 0 to the last loaded gram.
      if(curIonoGram < 0)curIonoGram = numRensaNix - 1;
      theButton.active = false;

      }
   }
   
// appends the last 'digit' decimal digits of index, zero padded
String addNumber(String inString,int index,int digit){
// Recurses on the higher digits first so they come out left to right; digit 1 or less stops after
// one digit. addNumber(s,171854,3) appends 8, 5, 4.
if(digit > 1)inString = addNumber(inString,index/10,digit-1);
   inString += Integer.toString(index%10);
   return inString;
   }

 /**
  * Loads numBut's count of files in sequence. A file that fails to open or parse is skipped and
  * leaves its exception text in errorString. The next success takes its slot, so the filled slots
  * are packed from 0 while the arrays keep the requested length.
  */
 void readMulti(){
 InputStream testStream = null;
 String aFile = "";
 curIonoGram = 0;
 numRensaNix = numBut.newPrimValue;
 theDynRensaNix = new dynGramBody[numRensaNix];
 theDynGrams = new dynDirectionStereo[numRensaNix];
 int count = 0;
 // The station folder name depends on the toggle state of altStationBut.
 String fileDirString = altStationBut.active ?
      altStationBut.actName : altStationBut.passName; 
 for(int j = 0;j < numRensaNix;j++){
   // With the default directory and format, index 171855 gives DynaGramsSpring/<station>55.B_G.
   String gramFile = 
        addNumber(
           dataDirectory
           + "/" + fileDirString
           ,startIndex + j*steps
           ,indexFormat) + "." + fileKind;
   System.out.println("trying " + gramFile);
   try{
      URL theURL = new URL(getDocumentBase(),gramFile);
      testStream = theURL.openStream();
      theDynaHeader = new DynaHeader();
      theDynaHeader.read(testStream);
      // Each file gets a fresh array of capacity 10000, filled from whatever numPCTs the header
      // left. The count grows by one for each block whose read returns true, and the block
      // allocated after the last success is the one whose read failed.
      thePulseConfigBlocks = new PulseConfigBlock[10000];
      thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
      thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
      while(thePulseConfigBlocks[theDynaHeader.numPCTs].read(testStream)){
         theDynaHeader.numPCTs++;
         thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
         thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
      }
      theDynRensaNix[count] = new dynGramBody();
      // Flat body shrunk to a quarter and shifted by an eighth; paint takes the header text and
      // clock time from it.
      theDynRensaNix[count].scale(.25,.25,.25);
      theDynRensaNix[count].place(.125,.125,0.);
      theDynRensaNix[count].coordinates = false;
      theDynRensaNix[count].init(theDynaHeader,thePulseConfigBlocks);
      theDynGrams[count] = new dynDirectionStereo();
      theDynGrams[count].aGram = theDynRensaNix[count];
      theDynGrams[count].magLat = magLat;
      theDynGrams[count].magLong = magLong;
      theDynGrams[count].init(theDynaHeader,thePulseConfigBlocks);
      theDynGrams[count].realColor = Color.black;
      // Turns the plot by 90 degrees, converted to radians, about the first axis.
      theDynGrams[count].rotate(90.*Math.PI/ 180.,0.,0.);
      testStream.close();
      count++;
      System.out.println("cought " + gramFile);
   }
   catch(Exception e){errorString = e.toString();}
      
   
   }
   // curIonoGram was set to 0 above, so this adds the first loaded plot.
   if(count > 0 && theDynGrams[curIonoGram] != null)
      rotBody.addSub(theDynGrams[curIonoGram]);
   // From here on numRensaNix is the number actually loaded, and numBut shows that number instead
   // of the requested one.
   numRensaNix = count;
   numBut.newPrimValue = numRensaNix;
   }

/**
 * Redraws the scene through a PostScript graphics and saves it under dynaMulti. The scale maps the
 * applet width to 850 and the height to 450 units, so an 850-wide applet is drawn at 1.0 across.
 * The button is painted before and after, so it shows as pressed while printing.
 */
public void chPrint(Graphics g,steamButton theButton){
   postScriptGraphicsString pS = new postScriptGraphicsString(g);
   theButton.paint(g);
   g.drawString("printing",400,60);
   pS.init();
   pS.scale(8.5*100/getSize().width,4.5*100/getSize().height);
   pS.translate(50,-50);
   pS.rotate(90);
   myPaint(pS);
   pS.dispose();
   pS.saveAsSomething("dynaMulti");
   theButton.active = false;
   theButton.paint(g);
   }

/**
 * Parameters are read before the widgets that use them. readMulti comes last because it needs
 * numBut, altStationBut and rotBody. A non-numeric numSteps, numInitial, indexFormat or
 * indexInitial makes Integer.parseInt throw out of init.
 */
public void init(){
   addMouseMotionListener(this);
   addMouseListener(this);
   addKeyListener(this);
   bW = getSize().width;
   bH = getSize().height;
   theSign = new alphaButton("",1000,800,100,20);
   theSign.scaleX = 20.;
   theSign.scaleY = 20.;
   theSign.theText = "anna berg";
   theClock = new steamClockButton("",10,10,100,100);
   theSign.addButton(theClock);
   theClock.setTime(0,0);
   // Its value is the count of files to load, bounded 1 to 100; pressing it reloads.
   numBut = new steamIntButton("numIono",680,40,200,20,null);
   numBut.max = 100;
   numBut.min = 1;
   String val = null;
   if((val = getParameter("theDirectory")) != null)dataDirectory = val;
   if((val = getParameter("numSteps")) != null)steps = Integer.parseInt(val);
   if((val = getParameter("magLat")) != null)magLat = new Double(val).doubleValue();
   if((val = getParameter("magLong")) != null)magLong = new Double(val).doubleValue();
   if((theDynaFile = getParameter("numInitial")) != null)
      numBut.newPrimValue = Integer.parseInt(theDynaFile);
   else numBut.newPrimValue = 1;
   if((fileKind = getParameter("fileKind")) == null)fileKind = "B_G";
   if((theDynaFile = getParameter("stationInitial")) == null)theDynaFile = "B_L";
   // Built from stationInitial and LY; readMulti takes its folder name from actName or passName,
   // depending on active.
   altStationBut = new steamAltNameButton(theDynaFile,680,20,100,20,"LY");
   System.out.println(theDynaFile);
   if((theDynaFile = getParameter("indexFormat")) != null)
      indexFormat = Integer.parseInt(theDynaFile);
   if((theDynaFile = getParameter("indexInitial")) != null)
      startIndex = Integer.parseInt(theDynaFile);
   theSign.addButton(numBut);
   theSign.addButton(altStationBut);
   numBut.theModel = new chActionDown(this);
   // Drawing area: a press sets the rotation offset and a drag turns the view.
   areaScattBut = new steamButton("",112,80,1200,500);
   theSign.addButton(areaScattBut);
   areaScattBut.backColor = Color.black;
   areaScattBut.theModel = new chActionDown(this);
   areaScattBut.theMovingModel = new chActionMove(this);
   // Has only a move model, so drags over it pick or mark grams.
   scanBut = new steamButton("",1,600,1300,300);
   theSign.addButton(scanBut);
   scanBut.backColor = Color.black;
   scanBut.theMovingModel = new chActionMove(this);
   zeroBut = new steamButton("zero",10,180,30,20);
   theSign.addButton(zeroBut);
   zeroBut.myColor = Color.white;
   zeroBut.backColor = Color.black;
   zeroBut.theModel = new chActionDown(this);
   backBut = new steamButton("back",10,200,30,20);
   theSign.addButton(backBut);
   backBut.myColor = Color.white;
   backBut.backColor = Color.black;
   backBut.theModel = new chActionDown(this);
   stepBut = new steamButton("step",10,220,30,20);
   theSign.addButton(stepBut);
   stepBut.myColor = Color.white;
   stepBut.backColor = Color.black;
   stepBut.theModel = new chActionDown(this);
   runBut = new steamButton("run",10,240,30,20);
   theSign.addButton(runBut);
   runBut.myColor = Color.white;
   runBut.backColor = Color.black;
   runBut.theModel = new chActionDown(this);
   incMarkBut = new steamButton(">",10,270,10,20);
   theSign.addButton(incMarkBut);
   incMarkBut.myColor = Color.white;
   incMarkBut.backColor = Color.black;
   incMarkBut.theModel = new chActionDown(this);
   decMarkBut = new steamButton("<",10,290,10,20);
   theSign.addButton(decMarkBut);
   decMarkBut.myColor = Color.white;
   decMarkBut.backColor = Color.black;
   decMarkBut.theModel = new chActionDown(this);   
   inc10MarkBut = new steamButton(">>",45,270,10,20);
   theSign.addButton(inc10MarkBut);
   inc10MarkBut.myColor = Color.white;
   inc10MarkBut.backColor = Color.black;
   inc10MarkBut.theModel = new chActionDown(this);
   dec10MarkBut = new steamButton("<<",45,290,10,20);
   theSign.addButton(dec10MarkBut);
   dec10MarkBut.myColor = Color.white;
   dec10MarkBut.backColor = Color.black;
   dec10MarkBut.theModel = new chActionDown(this);   
   // Has no model; chMouseMove only reads its active state.
   scanMarkBut = new steamButton("scanMark",10,320,100,20);
   theSign.addButton(scanMarkBut);
   scanMarkBut.myColor = Color.lightGray;
   scanMarkBut.backColor = Color.black;
   scanMarkBut.activeMyColor = Color.yellow;
   theDynaFile = getParameter("dynaFile");

   mainBody = new body();
   mainBody.init();
   mainBody.myEye(0.,0.,4.);
   mainBody.addSub(rotBody = new body());
   rotBody.init();
   // Initial tree with a fixed offset and a 1.6 scale; a reload through numBut replaces it via
   // newBodies.
   mainBody.setOffset(500.,500.);
   mainBody.setScale(1.6*getSize().width,1.6*getSize().height);

   readMulti();
   }

/**
 * No thread drives drawing; redraws come from the mouse and key handlers.
 */
public void run(){
   }
public void start(){}
public void stop(){}
public void mousePressed(MouseEvent e){}
public void mouseReleased(MouseEvent e){}
public void mouseEntered(MouseEvent e){}
public void mouseExited(MouseEvent e){}
public void mouseDragged(MouseEvent e){
   }
   
public void mouseClicked(MouseEvent e){
   int x = e.getX();
   int y = e.getY();
   
   Graphics g = getGraphics();
      theSign.checkAllForClick(g,x,y);

   // Takes the applet's lock, the same one myPaint holds, so this repaint and another myPaint call
   // cannot draw at once.
   synchronized(this){paint(g);}
   g.dispose();
   }

public void mouseMoved(MouseEvent e){
   int x = e.getX();
   int y = e.getY();
   Graphics g = getGraphics();
   
   theSign.checkAllForMove(g,x,y);
   
   // Moves in the top 80 pixels update the buttons without redrawing the scene; y 81 and below
   // repaint.
   if(y > 80)paint(g);
   g.dispose();
   }
   
   public void keyReleased(KeyEvent e){}
   public void keyTyped(KeyEvent e){}
   /**
    * Appends the key code as a character through the hibyte-0 String constructor, so digit keys
    * add their own digit: pressing 1 then 7 gives 17, because VK_1 and VK_7 equal those
    * characters' codes.
    */
   public void keyPressed(KeyEvent e){
   Graphics g = getGraphics();
   lastKey = e.getKeyChar();
   int lastKeyCode = e.getKeyCode();
   byte buf[] = new byte[1];
   buf[0] = (byte)lastKeyCode;
   // backspace deletes, enter sets the start index
   if(lastKeyCode == KeyEvent.VK_BACK_SPACE){
      if(inPutString.length() > 0  ) 
         inPutString = inPutString.substring(0,inPutString.length() - 1);
   }
   else if(lastKeyCode == KeyEvent.VK_ENTER
        ){
     // An empty or non-numeric buffer leaves the index as it is. The buffer is kept after Enter.
     try{startIndex = Integer.parseInt(inPutString);}catch(NumberFormatException ex){}
   }
   else inPutString = inPutString + new String(buf,0);

   paint(g);
   g.dispose();
   }

/**
 * Draws into an offscreen image, then copies it to the screen in one step. The image is made once
 * with the size recorded at init, and bW and bH are refreshed afterwards from the current size.
 */
public void paint(Graphics g){
   if(theImage == null){
      theImage = createImage(bW,bH);
      bW = getSize().width;
      bH = getSize().height;
   }
   Graphics ig = theImage.getGraphics();
   ig.setColor(Color.black);
   ig.fillRect(0,0,bW,bH);
   ig.setColor(Color.white);
   // The clock follows the hour and minute in the current gram's header.
   if(theDynRensaNix[curIonoGram] != null)
   theClock.setTime(theDynRensaNix[curIonoGram].theDynaHeader.date().getHours()
         ,theDynRensaNix[curIonoGram].theDynaHeader.date().getMinutes());
   myPaint(ig);

   ig.setColor(Color.white);
   ig.drawString(errorString,200,200); 
   if(theDynRensaNix[curIonoGram] != null){
   ig.drawString(theDynRensaNix[curIonoGram].comment,1,theClock.y + theClock.dy + 20); 
   ig.drawString(theDynRensaNix[curIonoGram].programs
         ,1,theClock.y + theClock.dy + 40); 
   int day = theDynRensaNix[curIonoGram].theDynaHeader.date().getDate();
   // The offsets 1 and 1900 turn the zero-based month and the years-since-1900 count of Date-style
   // getters into calendar values.
   int month = theDynRensaNix[curIonoGram].theDynaHeader.date().getMonth() + 1;
   int year = theDynRensaNix[curIonoGram].theDynaHeader.date().getYear() + 1900;
   ig.drawString("day:" + Integer.toString(day)
      + " month:" + Integer.toString(month)
      + " year:" + Integer.toString(year)
      ,theClock.x + theClock.dx+30,theClock.y + 30);
   }
   
   g.drawImage(theImage,0,0,this);
   ig.dispose();
   }

/**
 * Draws the buttons, then the current plot twice, with the eye moved 0.1 to either side of centre
 * at depth 4; the plot is left green afterwards. The plot is hung on rotBody.other.theBody before
 * drawing, so each redraw follows curIonoGram.
 */
public synchronized void myPaint(Graphics g){
   theSign.paintAll(g);
   if(theDynGrams[curIonoGram] != null){
         // stereo pair: red for one eye, green for the other
         mainBody.myEye(.1,0.,4.);
         theDynGrams[curIonoGram].realColor = Color.red;
      rotBody.other.theBody = theDynGrams[curIonoGram];
      mainBody.draw(g);
         mainBody.myEye(-.1,0.,4.);
         theDynGrams[curIonoGram].realColor = Color.green;
      mainBody.draw(g);
   }
   }


/**
 * Locked entry point that draws the scene straight onto the given graphics, with no offscreen
 * image.
 */
public synchronized void paintDirect(Graphics g){
   myPaint(g);
   }


}
