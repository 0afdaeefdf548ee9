/*
 * An applet that loads a numbered run of data files stored next to its page and builds a clickable
 * panel (dynGramBut) and a 3D direction body (dynDirectionBody) for each file. Users can step
 * through the loaded files, pick one by clock time, rotate the view by dragging, set a phase and
 * print. init reads applet parameters, places every button on theSign, builds the mainBody/rotBody
 * tree and calls readMulti. Button presses and drags come back through chMouseDown and
 * chMouseMove, which the applet hands to its buttons inside chActionDown and chActionMove models.
 * curIonoGram indexes the parallel arrays theDynRensaNix and theDynGrams, which readMulti fills
 * from the front. paint draws into the off-screen theImage through myPaint.
 */
package melnolor;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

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

public class
testMLyck
   extends
      Applet
   implements
      Runnable,
      ChPrintable,
      ChMouseDown,
      ChMouseMove,
      MouseMotionListener,
      MouseListener, KeyListener

{
   double twoPi = 2 * Math.PI;
   /**
    * Offset between 0.02 times the pointer position and the current rotation, stored on press so a
    * drag continues from the present angle instead of jumping; slot 0 pairs pointer x with rot[1],
    * slot 1 pairs pointer y with rot[0].
    */
   double[] rotOffset = new double[2];
   /**
    * Text typed through keyPressed; Backspace trims it and Enter parses it into startIndex.
    */
   String inPutString = "";
   /**
    * Holds the text of the last exception in readMulti, is cleared on every chMouseDown and is
    * drawn at (200, 200) by paint.
    */
   String errorString = "";
   String theDirectory = "DynaGramsTest/";

   /**
    * The j-th file number is startIndex + j * theStep, and only its last indexFormat decimal
    * digits go into the file name; applet parameters can replace all three.
    */
   int
      lastKey
      ,
      startIndex = 171854
      ,
      theStep = 1
      ,
      indexFormat = 2
      ;

   alphaButton
      theSign
      ;

   steamPrintButton
      printButton
      ;

   steamAltNameButton
      areaBut
      ;

   steamButton
      areaScattBut
      ,
      stepBut
      ,
      backBut
      ,
      inspectPulsesBut
      ;

   steamIntButton
      numBut
      ,
      phaseBut
      ;

   steamAltNameButton
      altStationBut
      ;

   steamClockButton
      theClock
      ;

   int
      scale
      ;

   /**
    * theDynaFile is reused in init as scratch for each getParameter result; fileKind is the file
    * extension.
    */
   String
      theDynaFile = ""
      ,
      fileKind = "B_G"
      ;

   /**
    * Header and blocks of the file most recently read; a new block array is made per file, so each
    * panel and body gets its own.
    */
   DynaHeader 
      theDynaHeader
      ;

   PulseConfigBlock
      [] thePulseConfigBlocks
      ;

   /**
    * Off-screen buffer, created on the first paint with the bW by bH size taken in init.
    */
   Image
      theImage = null
      ;

   int
      lastFreq
      
      ,curFreq
      
      ,curHeight
      
      ,bW,
      
      bH
      ;

   dynGramBut
      theDynIonoGram
      ;

   /**
    * Parallel to theDynGrams: slot i of each comes from the same file.
    */
   dynGramBut
      [] theDynRensaNix
      ;

   /**
    * curIonoGram is the slot shown; after readMulti, numRensaNix is the count of files that
    * actually loaded.
    */
   int
      curIonoGram = 0
      ,
      numRensaNix = 0
      ;

   dynDirectionBody
      theDynGram
      ;

   dynDirectionBody
      [] theDynGrams
      ;

   /**
    * mainBody holds the eye, screen offset and scale; rotBody is its child whose rot angles the
    * drag sets.
    */
   body
      mainBody,
      
      rotBody,
      
      dataBody
      ;

   ///////////////////////////////////////////////////////////////////////////////
   void newBodies()
   {
   // Builds a fresh tree, so direction bodies attached by an earlier readMulti are no longer
   // reached from mainBody.
   mainBody = new body();

   mainBody.init();

   mainBody.myEye(0.0, 0.0, 4.0);

   mainBody.addSub(rotBody = new body());

   rotBody.init();

   // Centres the drawing in areaScattBut: x 570 + 830/2 = 985, y 80 + 500/2 = 330.
   mainBody.setOffset
      (
      areaScattBut.x + (areaScattBut.dx/2),
      areaScattBut.y + (areaScattBut.dy/2)
      );

   mainBody.setScale
      (
      0.6 * getSize().width,
      0.6 * getSize().height
      );
   }

   ///////////////////////////////////////////////////////////////////////////////
   public void chMouseMove(Graphics g, steamButton b)
   {
   // Runs only while the area button is held; 50 pixels of movement turn the view by one radian.
   if (b.active)
      {
      rotBody.rot[1] = (0.02 * b.xnow) - rotOffset[0];

      rotBody.rot[0] = (0.02 * b.ynow) - rotOffset[1];
      }
   }

   //////////////////////////////////////////////////////////////////////////////
   public void chMouseDown(Graphics g, steamButton b)
   {
   errorString = "";
   // Phase is entered in degrees and passed in radians, so 90 becomes π/2.
   if (b == phaseBut)
      {
      if (theDynGrams[curIonoGram] != null)
         theDynGrams[curIonoGram].reInit(phaseBut.newPrimValue * Math.PI/180.0);

      b.active = false;
      }
   else if (b == areaScattBut)
      {
      if (b.active)
         {
         // Chosen so that chMouseMove at this same pointer position gives back the present angles,
         // since 0.02 * xnow - rotOffset[0] = rot[1].
         rotOffset[0] = (0.02 * b.xnow) - rotBody.rot[1];

         rotOffset[1] = (0.02 * b.ynow) - rotBody.rot[0];
         }
      }
   else if (b == numBut)
      {
      // A new count needs a fresh tree before readMulti attaches the new first body.
      newBodies();

      readMulti();

      b.active = false;
      }
   else if (b == stepBut)
      {
      curIonoGram++;

      // Step and back wrap around the loaded rensanix.
      if (curIonoGram >= numRensaNix) curIonoGram = 0;

      b.active = false;
      }
   else if (b == backBut)
      {
      curIonoGram--;

      // Back from slot 0 wraps to the last loaded slot; Math.max keeps 0 when nothing loaded.
      if (curIonoGram < 0) curIonoGram = Math.max(numRensaNix - 1, 0);

      b.active = false;
      }
   else if (b == theClock)
      {
      // Scans for the first loaded file whose time, (hour + offset) * 60 + minute, is not earlier
      // than the clock's. With the clock at 10:30 and offset 0 (630) and files at 600, 615 and
      // 640, i stops at 2. If every file is earlier, i reaches numRensaNix and curIonoGram is left
      // as it was.
      int
         i = 0
         ;

      boolean
         done = numRensaNix == 0
         ;

      while (!done && (
                  (theDynRensaNix[i].theClock.hour + theDynRensaNix[i].theClock.offset) * 60) + theDynRensaNix[i].theClock.minute < ((theClock.hour + theClock.offset) * 60) + theClock.minute)
         {
         i++;

         if (i >= numRensaNix) done = true;
         }

      if (i < numRensaNix) curIonoGram = i;

      b.active = false;
      }

   // Whichever button was pressed, the body now shown is re-initialised with the current phase.
   if (theDynGrams[curIonoGram] != null)
      theDynGrams[curIonoGram].reInit(phaseBut.newPrimValue * Math.PI/180.0);
   }

   //////////////////////////////////////////////////////////////////////////////
   String addNumber(String s, int i, int digits)
   {
   // Recursion writes the lowest digits decimal digits of i, most significant first, with zero
   // padding: i = 171857 with 2 digits gives "57", and 7 with 3 digits gives "007". A digits value
   // of 1 or less yields one digit.
   if (digits > 1) s = addNumber(s, i/10, digits - 1);

   return s + Integer.toString(i % 10);
   }

   //////////////////////////////////////////////////////////////////////////////
   void readMulti()
   {
   java.io.InputStream
      theIn = null
      ;

   String
      theName = ""
      ;

   curIonoGram = 0;

   // Arrays are sized to the requested count, while only numRead slots get filled.
   numRensaNix = numBut.newPrimValue;

   theDynRensaNix = new dynGramBut[numRensaNix];

   theDynGrams = new dynDirectionBody[numRensaNix];

   int
      i = 0
      ,
      j = 0
      ,
      numRead = 0
      ;

   String
      tempName
      ;

   // Uses the button's active name when it is pressed in, and its passive name otherwise.
   if (altStationBut.active)
      tempName = altStationBut.actName;
   else
      tempName = altStationBut.passName;

   // j counts attempted files and i counts loaded ones. A file that throws is skipped, so loaded
   // rensanix are packed at the front of both arrays, with null slots left at the end.
   for (j = 0; j < numRensaNix; j++)
      {
      theName = 
         addNumber
            (
            theDirectory + "/" + tempName,
            startIndex + (j * theStep), 
            indexFormat
            ) 
         + "." 
         + fileKind
         ;

      System.out.println("trying " + theName);

      try {
      // The name is the directory, a slash, the station name, the zero-padded index and "."
      // plus the file kind, resolved against the document base. With startIndex 171854, theStep 1,
      // indexFormat 2 and j = 3, the index part is "57".
      theIn = new java.net.URL
         (
         getDocumentBase(), theName
         ).openStream();

      // The header is read first, then blocks follow from the same stream until a block read
      // returns false.
      theDynaHeader = new DynaHeader();

      theDynaHeader.read(theIn);

      // numPCTs, as left by the header read, is the first slot used, and each successful block
      // read advances it. The slot whose read failed keeps its unused block. More blocks than the
      // 10000 slots throws an index exception, which the catch below turns into a skipped file.
      thePulseConfigBlocks = new PulseConfigBlock[10000];

      thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();

      thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;

      while
            (
            thePulseConfigBlocks[theDynaHeader.numPCTs].read(theIn)
            )
            {
            theDynaHeader.numPCTs++;

            thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();

            thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
            }

      theDynRensaNix[i] =
         new dynGramBut
            ("", 0, 80, 550, 520);

      theDynRensaNix[i].init
         (
         theDynaHeader,
         thePulseConfigBlocks
         );

      theDynRensaNix[i].currentName = theName;

      theDynGrams[i] = new dynDirectionBody();

      theDynGrams[i].init
         (
         theDynaHeader,
         thePulseConfigBlocks
         );

      // Links the panel to its body so the two stay paired by slot.
      theDynRensaNix[i].associatedDirectionBody = theDynGrams[i];

      theDynGrams[i].realColor = java.awt.Color.black;

      // Turns the body a quarter turn about its first axis before display.
      theDynGrams[i].rotate(Math.PI/2, 0.0, 0.0);

      theIn.close();

      numRead++;

      i++;

      System.out.println("cought " + theName);
      } catch (Exception ex)
      {
      // Each failure overwrites this, so only the last error is shown.
      errorString = ex.toString();
      }
      }

   // Only the current body is attached under rotBody; myPaint later repoints that link to switch
   // bodies.
   if
      (
         numRead > 0
         &&
         theDynGrams[curIonoGram] != null
      )
      {
      rotBody.addSub(theDynGrams[curIonoGram]);
      }

   // After this, numRensaNix and the number button show how many files actually loaded, not how
   // many were asked for.
   numRensaNix = numRead;

   numBut.newPrimValue = numRensaNix;
   }

   //////////////////////////////////////////////////////////////////////////////
   public void chPrint(Graphics g, steamButton b)
   {
   // Renders the whole view into PostScript, scaled so the applet fits 850 by 450, shifted and
   // turned 90 degrees, then saved as "dynaMulti". The button is painted before and after so it
   // shows pressed, then released.
   postScriptGraphicsString
      psGraph = new postScriptGraphicsString(g);

   b.paint(g);

   g.drawString("printing", 400, 60);

   psGraph.init();

   psGraph.scale
      (
      850.0/getSize().width,
      450.0/getSize().height
      );

   psGraph.translate(50,-50);

   psGraph.rotate(90);

   myPaint(psGraph);

   psGraph.dispose();

   psGraph.saveAsSomething("dynaMulti");

   b.active = false;

   b.paint(g);
   }

   //////////////////////////////////////////////////////////////////////////////
   public void init()
   {
   addMouseMotionListener(this);

   addMouseListener(this);
   addKeyListener(this);

   // Initial buffer size; paint creates theImage from these.
   bW = getSize().width;

   bH = getSize().height;

   // Container for every button; clicks and moves are routed through it.
   theSign =
      new alphaButton("", 700, 570, 100, 20);

   theSign.scaleX = 20.0;

   theSign.scaleY = 20.0;

   theSign.theText = "anna berg";

   theSign.addButton
      (
      inspectPulsesBut =
         new steamButton
               ("inspectPulses", 560, 20, 100, 20)
      );

   inspectPulsesBut.activeMyColor = java.awt.Color.red;

   numBut =
      new steamIntButton
         ("numIono", 680, 40, 200, 20, null);

   // The number of rensanix to load is kept between 1 and 100.
   numBut.max = 100;

   numBut.min = 1;

   if
      ((theDynaFile = getParameter("numInitial")) != null)
      {
      numBut.newPrimValue =
            Integer.parseInt(theDynaFile);
      }
   else
      numBut.newPrimValue = 1;

   if
      ((theDynaFile = getParameter("stepIndex")) != null)
      {
      theStep =
            Integer.parseInt(theDynaFile);
      }

   if
      ((theDynaFile = getParameter("indexFormat")) != null)
      {
      indexFormat =
            Integer.parseInt(theDynaFile);
      }

   if ((fileKind = getParameter("fileKind")) == null)
      fileKind = "B_G";

   if ((theDynaFile = getParameter("stationInitial")) == null)
      theDynaFile = "B_L";

   altStationBut =
      new steamAltNameButton
         (
         theDynaFile, 680, 20, 100, 20, "LY"
         );

   System.out.println(theDynaFile);

   if ((theDynaFile = getParameter("theDirectory")) != null)
      theDirectory = theDynaFile;

   System.out.println(theDirectory);

   if ((theDynaFile = getParameter("indexFormat")) != null)
      indexFormat = Integer.parseInt(theDynaFile);

   if ((theDynaFile = getParameter("indexInitial")) != null)
      startIndex = Integer.parseInt(theDynaFile);

   theSign.addButton(numBut);

   theSign.addButton(altStationBut);

   numBut.theModel = new chActionDown(this);

   areaScattBut =
      new steamButton
               ("dynaDirection", 570, 80, 830, 500);

   theSign.addButton(areaScattBut);

   // The area button gets both a move model and a down model: the press stores rotOffset and the
   // drag applies it.
   areaScattBut.theMovingModel = new chActionMove(this);

   areaScattBut.theModel = new chActionDown(this);

   backBut =
      new steamButton("back", 10, 10, 30, 20);

   theSign.addButton(backBut);

   backBut.theModel = new chActionDown(this);

   stepBut =
      new steamButton("step", 10, 30, 30, 20);

   theSign.addButton(stepBut);

   stepBut.theModel = new chActionDown(this);

   phaseBut =
      new steamIntButton("phase", 300, 30, 200, 20, null);

   theSign.addButton(phaseBut);

   phaseBut.theModel = new chActionDown(this);

   phaseBut.max = 360;

   phaseBut.min = 0;

   phaseBut.newPrimValue = 0;

   theClock =
      new steamClockButton("setTime", 100, 20, 50, 50);

   theSign.addButton(theClock);

   theClock.theModel = new chActionDown(this);

   theClock.setTime(0, 0);

   theDynaFile = getParameter("dynaFile");

   // Same construction as newBodies; it must come before readMulti, which attaches a body to
   // rotBody.
   mainBody = new body();

   mainBody.init();

   mainBody.myEye(0.0, 0.0, 4.0);

   mainBody.addSub(rotBody = new body());

   rotBody.init();

   mainBody.setOffset
      (
      areaScattBut.x + (areaScattBut.dx/2),
      areaScattBut.y + (areaScattBut.dy/2)
      );

   mainBody.setScale
      (
      0.6 * getSize().width,
      0.6 * getSize().height
      );

   readMulti();

   // Pointer positions are scaled by 0.02 just as in chMouseMove: the centre (985, 330) gives
   // offsets 19.7 and 6.6, so a pointer at the centre maps to zero rotation.
   rotOffset[0] =
      (areaScattBut.x + (areaScattBut.dx/2)) * 0.02;

   rotOffset[1] =
      (areaScattBut.y + (areaScattBut.dy/2)) * 0.02;
   }

   //////////////////////////////////////////////////////////////////////////////
   public void run()
   {
   }

   //////////////////////////////////////////////////////////////////////////////
   public void start()
   {

   }

   //////////////////////////////////////////////////////////////////////////////
   public void stop()
   {
   }

   //////////////////////////////////////////////////////////////////////////////
   public void mousePressed(MouseEvent e){}

   /////////////////////////////////////////////////////////////////////////////
   public void mouseReleased(MouseEvent e){}

   /////////////////////////////////////////////////////////////////////////////
   public void mouseEntered(MouseEvent e){}

   /////////////////////////////////////////////////////////////////////////////
   public void mouseExited(MouseEvent e){}

   /////////////////////////////////////////////////////////////////////////////
   public void mouseDragged(MouseEvent e){

   }

   /////////////////////////////////////////////////////////////////////////////
   public void mouseClicked(MouseEvent e){
   int
      mouseX,
      mouseY
      ;

   mouseX = e.getX();

   mouseY = e.getY();

   Graphics g = getGraphics();

   // Clicks go to the main buttons first, then to the current file's panel, before one repaint.
   theSign.checkAllForClick(g, mouseX, mouseY);

   if (theDynRensaNix[curIonoGram] != null)
      {
      theDynRensaNix[curIonoGram].checkAllForClick
               (g, mouseX, mouseY);
      }

   synchronized(this) { paint(g); }

   g.dispose();
   }

   /////////////////////////////////////////////////////////////////////////////
   public void mouseMoved(MouseEvent e){
   int
      mouseX = 0,
      mouseY = 0
      ;

   mouseX = e.getX();

   mouseY = e.getY();

   Graphics g = getGraphics();

   theSign.checkAllForMove(g, mouseX, mouseY);

   if (theDynRensaNix[curIonoGram] != null)
      {
      theDynRensaNix[curIonoGram].checkAllForMove
               (g, mouseX, mouseY);
      }

   // Moves in the band at y 120 or less only update buttons through checkAllForMove; lower moves
   // repaint everything.
   if (mouseY > 120) paint(g);

   g.dispose();
   }

   /////////////////////////////////////////////////////////////////////////////
   public void keyReleased(KeyEvent e){

   }

   /////////////////////////////////////////////////////////////////////////////
   public void keyTyped(KeyEvent e){
   }

   /////////////////////////////////////////////////////////////////////////////
   public void keyPressed(KeyEvent e){
   Graphics g = getGraphics();
   lastKey = e.getKeyChar();
   byte[] b = new byte[1];
   int c;
   // The key code is cast to one byte and appended as a character: the codes for digits and
   // letters match their ASCII values, so typing 5 adds "5". Enter with text that is not a number
   // leaves startIndex unchanged, and the new value is used only by the next readMulti.
   b[0] = (byte) (c = e.getKeyCode());
   // Enter parses the typed text into startIndex.
   if (c == KeyEvent.VK_BACK_SPACE)
      {
      if (inPutString.length() > 0)
         {
         inPutString =
               inPutString.substring(0, inPutString.length()-1);
         }
      }
   else if (c == KeyEvent.VK_ENTER)
      {
      try { startIndex =
         Integer.parseInt(inPutString); } catch (NumberFormatException ex) { }
      }
   else inPutString += (new String(b, 0));
   paint(g);
   g.dispose();
   }

   //////////////////////////////////////////////////////////////////////////////
   public void paint(Graphics g)
   {
   // The buffer is made once, so bW and bH are refreshed only after it exists.
   if (theImage == null)
      {
      theImage = createImage(bW, bH);

      bW = getSize().width;

      bH = getSize().height;
      }

   Graphics g1 = theImage.getGraphics();

   g1.setColor(java.awt.Color.lightGray);

   g1.fillRect(0, 0, bW, bH);

   g1.setColor(java.awt.Color.black);

   myPaint(g1);

   // The error text is drawn over the scene so load failures are visible.
   g1.drawString(errorString, 200, 200);

   g.drawImage(theImage, 0, 0, this);

   g1.dispose();
   }

   //////////////////////////////////////////////////////////////////////////////
   public synchronized void myPaint(Graphics g)
   {
   theSign.paintAll(g);

   if (theDynRensaNix[curIonoGram] != null)
      {
      theDynRensaNix[curIonoGram].paintAll(g);
      }

   // While inspectPulses is on, the current panel's pulse replaces the 3D view.
   if (inspectPulsesBut.active)
      {
      if (theDynRensaNix[curIonoGram] != null)
         theDynRensaNix[curIonoGram].drawCurrentPulse(g);
      }
   else
      {
      if (theDynGrams[curIonoGram] != null)
         {
         // Repointing this link is how step, back and clock switch the drawn body without
         // rebuilding the tree.
         rotBody.other.theBody = theDynGrams[curIonoGram];
         }

      mainBody.draw(g);
      }
   }

   //////////////////////////////////////////////////////////////////////////////
   public synchronized void paintDirect(Graphics g)
   {
   // Draws straight onto g with no off-screen buffer and no background fill.
   myPaint(g);
   }

}
