/*
 * Loads a run of numbered dynagram files from beside the applet's page, draws them as a 3D stack,
 * and shows the scene twice from shifted eyes as a stereo pair. readMulti reads each file as a
 * DynaHeader followed by PulseConfigBlocks and hangs a dynGramBody for it under rotBody in the
 * body tree built by init. Buttons on theSign call back into chMouseDown and chPrint: reload the
 * count, pick which dynagrams are active and spread them, turn the view, or print. Every mouse or
 * key handler except mouseMove repaints through an off-screen image. init must build the buttons
 * and bodies before readMulti runs, and myPaint indexes theDynGrams with the start button's value.
 */
package melnolor;

import java.applet.Applet;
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
import steam.chActionDown;
import steam.chActionMove;
import steam.doubleHolder;
import steam.postScriptGraphicsString;
import steam.steamAltNameButton;
import steam.steamButton;
import steam.steamHideButton;
import steam.steamIntButton;
import steam.steamPolarButton;
import steam.steamPrintButton;
import steam.text3d;

public class plott3D extends Applet implements
  Runnable, ChPrintable, ChMouseDown, ChMouseMove
{
  double twoPi=2*Math.PI;
  // do some 3d animations
  // Control area.
  String inPutString="";
  int lastKey;
  /**
   * Number of the first file to load, added to each file's position in the run; keyDown replaces
   * it on Enter and the next reload uses it.
   */
  int startIndex=171854;
  steamIntButton totNumBut;
  steamAltNameButton altStationBut;
  steamIntButton startBut;
  steamIntButton numBut;
  steamIntButton diffBut;
  steamHideButton showView;
  steamPolarButton viewButton;
  doubleHolder latitudeHolder;
  doubleHolder longitudeHolder;
  alphaButton theSign;
  steamPrintButton printButton;
  steamButton areaBut;

  int scale;
  String theDynaFile="";
  DynaHeader theDynaHeader;
  PulseConfigBlock[] thePulseConfigBlocks;

  // record view
  Image theImage;
  int lastFreq,bW, bH;
  dynGramBody theDynGram;
  dynGramBody[] theDynGrams;
  int numDynGrams;
  body mainBody;
  body rotBody;
  body dataBody;

  void readMulti() {
    URL theConnection=null;
    InputStream instream;
    String fileName;
    int i=0;
    // The count comes from the numIono button, which init limits to 1..100, and it sets the array
    // length that every later index is checked against.
    numDynGrams=totNumBut.newPrimValue;
    theDynGrams=new dynGramBody[numDynGrams];
    // An earlier load's dynagrams leave the scene; the name, added first in init, stays.
    if (rotBody.other!=null) rotBody.other.next=null;
    while (i<numDynGrams) {
      // With startIndex 171854 and i 2 the path is DynaGrams/ plus the alt button's name plus
      // 171856.B_G, resolved against the document base.
      fileName="DynaGrams/"+
                altStationBut.name+
                Integer.toString(startIndex+i)+".B_G";
      try {
        theConnection = new URL(getDocumentBase(),fileName);
        instream=theConnection.openStream();
        theDynaHeader=new DynaHeader();
        theDynaHeader.read(instream);
        // Blocks are read into the slot at numPCTs; each successful read bumps the count and
        // allocates the next slot, so the last slot holds the block whose read returned false.
        thePulseConfigBlocks=new PulseConfigBlock[10000];
        thePulseConfigBlocks[theDynaHeader.numPCTs]=
          new PulseConfigBlock();
        thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader
          =theDynaHeader;
        while (thePulseConfigBlocks[theDynaHeader.numPCTs].read(instream))
        {
          theDynaHeader.numPCTs++;
          thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock();
          thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader
            =theDynaHeader;
        }
        theDynGrams[i]=new dynGramBody();
        theDynGrams[i].init(theDynaHeader,thePulseConfigBlocks);
        // add to rotBody (center of view)
        rotBody.addSub(theDynGrams[i]);
        // another possibility is to
        // add to body which moves with mouse directly
        // then mouse down will change mode from rotate
        // rotate means everything moves except that under mouse
        theDynGrams[i].place(0.0,(float) i/numDynGrams-0.5,0.0);
        // A quarter turn (twoPi/4) on the first rotation angle is applied to each dynagram, and it
        // starts passive until chMouseDown selects it.
        theDynGrams[i].coordinates=false;
        theDynGrams[i].rotate(twoPi/4.0,0.0,0.0);
        theDynGrams[i].passive=true;
        instream.close();
      } catch (Exception e) {
      }
      // The start value is clamped so myPaint's index stays in range, e.g. reloading 5 files after
      // start was 7 drops start to 4.
      startBut.max=numDynGrams-1;
      if (startBut.newPrimValue>startBut.max) startBut.newPrimValue=startBut.max;
      numBut.max=numDynGrams;
      diffBut.max=numDynGrams;
      i++;
    }
  }
  public void chMouseMove(Graphics g, steamButton theSteamButton)
  {
  }
  public void chMouseDown(Graphics g, steamButton theSteamButton)
  {
    if (theSteamButton==totNumBut)
    {
      readMulti();
      // The count button is released once the reload is done.
      theSteamButton.active=false;
    }
    else if (theSteamButton==viewButton)
    {
      // set view to polar button position.
      rotBody.rot[0]=latitudeHolder.value;
      rotBody.rot[2]=-longitudeHolder.value;
    }
    else
    {
      // Any other button with this model (start, num, diff) first makes every dynagram passive,
      // then reactivates the chosen ones.
      int ii=0;
      while (ii<numDynGrams)
      {
        if (theDynGrams[ii]!=null)
        theDynGrams[ii].passive=true;
        ii++;
      }
      ii=0;
      // Picks num dynagrams from start, every diff-th; with start 3, num 4 and diff 2, ii runs
      // 0,2,4,6, selecting 3,5,7,9 at y = -0.5 + ii/9, i.e. -0.5, -0.278, -0.056, 0.167.
      while (ii<numBut.newPrimValue*diffBut.newPrimValue)
      {
        // Indices past the end are skipped rather than read.
        if ((ii+startBut.newPrimValue<numDynGrams))
        if (theDynGrams[ii+startBut.newPrimValue]!=null)
        {
          theDynGrams[ii+startBut.newPrimValue].passive=false;
          theDynGrams[ii+startBut.newPrimValue].
          place(0.0,-0.5+
                 (double) ii/(diffBut.newPrimValue*numBut.newPrimValue+1),
                 0.0);
        }
        // diff starts at 1 with a minimum of 1, which keeps the step positive.
        ii+=diffBut.newPrimValue;
      }
    }
  }
  /**
   * Writes the view as PostScript scaled to 850x450 and turned 90 degrees, then releases the
   * print button.
   */
  public void chPrint(Graphics g,steamButton theSteamButton)
  {
    postScriptGraphicsString postScriptString;
    postScriptString=new postScriptGraphicsString(g);
    theSteamButton.paint(g);
    g.drawString("printing",400,60);
    postScriptString.init();
    // The scale maps the applet's width to 850 and height to 450, e.g. 1000x600 gives 0.85 and
    // 0.75, before the same scene is drawn through paintDirect.
    postScriptString.scale(850.0/size().width,450.0/size().height);
    postScriptString.translate(50,-50);
    postScriptString.rotate(90);
    paintDirect(postScriptString);
    postScriptString.dispose();
    postScriptString.saveAsSomething("waterFile");
    theSteamButton.active=false;
    theSteamButton.paint(g);
  }
  public void init() {
    // These sizes fix the off-screen buffer that paint creates on first use.
    bW=size().width;
    bH=size().height;
    theSign=new alphaButton("",500,570,100,20);
    theSign.scaleX=20;
    theSign.scaleY=20;
    theSign.theText="jane doe";
    altStationBut=new steamAltNameButton("TR",680,20,100,
                                         20,"BL");
    totNumBut=new steamIntButton("numIono",680,40,200,20,null);
    totNumBut.max=100;
    totNumBut.min=1;
    // The numInitial parameter sets how many files the first load reads; without it only one is
    // read.
    theDynaFile=getParameter("numInitial");
    if (theDynaFile!=null)
    totNumBut.newPrimValue=
      Integer.parseInt(theDynaFile);
    else totNumBut.newPrimValue=1;
    theSign.addButton(totNumBut);
    theSign.addButton(altStationBut);
    // A press on the count button arrives in chMouseDown, which reloads.
    totNumBut.theModel=new chActionDown(this);
    latitudeHolder=new doubleHolder(0.0);
    longitudeHolder=new doubleHolder(0.0);
    startBut=new steamIntButton("start",3,20,100,15,null);
    startBut.theModel=new chActionDown(this);
    numBut=new steamIntButton("num",3,35,100,15,null);
    numBut.theModel=new chActionDown(this);
    diffBut=new steamIntButton("diff",3,50,100,15,null);
    diffBut.theModel=new chActionDown(this);
    theSign.addButton(startBut);
    theSign.addButton(numBut);
    theSign.addButton(diffBut);
    diffBut.min=1;
    diffBut.newPrimValue=1;
    // The polar button lives inside the showView hide button and writes into the two holders that
    // chMouseDown copies into rotBody.
    viewButton=new steamPolarButton("hideView",3,100,100,100,
                                    latitudeHolder,longitudeHolder);
    viewButton.theModel=new chActionDown(this);
    showView=new steamHideButton("showView",3,100,100,20);
    theSign.addButton(showView);
    showView.addButton(viewButton);
    areaBut=new steamButton("dynaGram",60,0,700,600);
    theSign.addButton(areaBut);
    // Drags over the drawing area reach chMouseMove, which does nothing in this class.
    areaBut.theMovingModel=new chActionMove(this);
    printButton=new steamPrintButton("skriv ut",10,300,80,20,this);
    theSign.addButton(printButton);
    theDynaFile=getParameter("dynaFile");
    // The tree is mainBody, dataBody, then rotBody, which carries the label and every dynagram, so
    // turning rotBody turns them together.
    mainBody=new body();
    mainBody.init();
    mainBody.myEye(0.0,0.0,4.0);
    dataBody=new body();
    mainBody.addSub(dataBody);
    dataBody.init();
    rotBody=new body();
    dataBody.addSub(rotBody);
    rotBody.init();
    rotBody.addSub(new text3d("jane doe").scale(0.04,0.14,0.0).
                   place(0.29,-0.43,-0.5));
    // The centre offset set here is overridden by myPaint for each eye.
    mainBody.setOffset(0.5*size().width,0.5*size().height);
    mainBody.setScale(0.6*size().width,0.6*size().height);
    // Runs last because it reads the count, start, num and diff buttons and adds to rotBody.
    readMulti();
  }
  public void run()
  {
  }
  public void start() {
  }
  public void stop()
  {
  }
  /**
   * Edits the next start index. Backspace deletes the last character, Enter parses the text, and
   * any other key is appended as its low byte. An empty or non-numeric text leaves the index as it is.
   */
  public boolean keyDown(Event evt, int key) {
    Graphics g=getGraphics();
    lastKey=key;
    byte stringBuf[]=new byte[1];
    stringBuf[0]=(byte) key;
    if (lastKey==Event.BACK_SPACE)
    {
      if (inPutString.length()>0)
      inPutString=inPutString.substring(0,inPutString.length()-1);
    }
    else
    if (lastKey==Event.ENTER)
    {
      // The text is kept after Enter, so further keys extend it.
      try { startIndex=Integer.parseInt(inPutString); } catch (NumberFormatException e) { }
    }
    else
    inPutString+=new String(stringBuf,0);
    paint(g);
    g.dispose();
    return true;
  }
  public boolean mouseDown(Event evt, int x, int y) {
    Graphics g=getGraphics();
    theSign.checkAllForClick(g,x,y);
    paint(g);
    g.dispose();
    return true;
  }
  public boolean mouseDrag(Event evt, int x, int y) {
    Graphics g=getGraphics();
    theSign.checkAllForDrag(g,x,y);
    paint(g);
    g.dispose();
    return true;
  }
  public boolean mouseUp(Event evt, int x, int y) {
    Graphics g=getGraphics();
    paint(g);
    g.dispose();
    return true;
  }
  public boolean mouseMove(Event evt, int x, int y) {
    Graphics g=getGraphics();
    // Unlike the other handlers this one does not repaint.
    theSign.checkAllForMove(g,x,y);
    g.dispose();
    return true;
  }
  public void paint(Graphics graphics) {
    // The buffer is made once with the sizes init recorded; bW and bH are then refreshed for the
    // clear below.
    if (theImage==null) {
      theImage=createImage(bW,bH);
      bW=size().width;
      bH=size().height;
    }
    Graphics g=theImage.getGraphics();
    g.setColor(Color.lightGray);
    g.fillRect(0,0,bW,bH);
    g.setColor(Color.black);
    myPaint(g);
    graphics.drawImage(theImage,0,0,this);
    g.dispose();
  }
  public synchronized void myPaint(Graphics g) {
    theSign.paintAll(g);
    // If the start dynagram failed to load, only the controls are drawn.
    if (theDynGrams[startBut.newPrimValue]!=null)
    {
    g.drawString(" startTime "+
                 theDynGrams[startBut.newPrimValue].
                 theDynaHeader.date().toGMTString(),1,585);
    // draw twice with a shifted eye to get a stereo pair
    mainBody.scale(0.7,0.7,0.7);
    mainBody.myEye(0.1,0.0,4.0);
    // The left image is centred at 30% of the width with the eye at x +0.1, the right one at 70%
    // with the eye at x -0.1.
    mainBody.setOffset(0.3*size().width,0.5*size().height);
    mainBody.draw(g);
    mainBody.myEye(-0.1,0.0,4.0);
    mainBody.setOffset(0.7*size().width,0.5*size().height);
    mainBody.draw(g);
    // Shows the current first index and the text typed so far for the next one.
    g.drawString(Integer.toString(startIndex),680,20);
    g.drawString("nextIndex:"+inPutString,750,20);
    }
  }
  public synchronized void paintDirect(Graphics g) {
    // Lets chPrint draw into the PostScript graphics without the off-screen buffer.
    myPaint(g);
  }
}
