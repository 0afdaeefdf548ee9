/*
 * Variant viewer that loads a fixed run of 20 dynagram files as dynDirectionBody objects, all at
 * the origin under one rotating body, with one selected at a time. Dragging in the drawing area
 * while its button is active rotates the scene. Moving without it picks the selected file from the
 * pointer's x position and sets the clock to that file's hour and minute. init also parses one
 * file named by the dynaFile parameter into theDynGram, which is not added to the scene. Drawing,
 * stereo pair and printing follow the same buffered path as in plott3D.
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
import steam.postScriptGraphicsString;
import steam.steamButton;
import steam.steamClockButton;
import steam.steamIntButton;
import steam.steamPrintButton;
import steam.text3d;

public class plott3DD extends Applet implements
  Runnable, ChPrintable, ChMouseDown, ChMouseMove
{
  double twoPi=2*Math.PI;
  // do some 3d animations
  // Control area.
  steamIntButton indexBut;
  alphaButton theSign;
  steamClockButton theClock;
  steamPrintButton printButton;
  steamButton areaBut;

  int scale;
  String theDynaFile="";
  DynaHeader theDynaHeader;
  PulseConfigBlock[] thePulseConfigBlocks;

  // record view
  Image theImage;
  int lastFreq,bW, bH;
  dynDirectionBody theDynGram;
  dynDirectionBody[] theDynGrams;
  int numDynGrams;
  body mainBody;
  body rotBody;
  body dataBody;

  void readMulti() {
    String theAlt="TR";
    int startIndex=171854;
    URL theConnection=null;
    InputStream instream;
    String fileName;
    int i=0;
    // The count and the first number below are fixed, so files TR171854.B_G through TR171873.B_G
    // under DynaGrams are tried.
    numDynGrams=20;
    theDynGrams=new dynDirectionBody[numDynGrams];
    while (i<numDynGrams) {
      fileName="DynaGrams/"+
                theAlt+
                Integer.toString(startIndex+i)+".B_G";
      try {
        theConnection = new URL(getDocumentBase(),fileName);
        instream=theConnection.openStream();
        theDynaHeader=new DynaHeader();
        theDynaHeader.read(instream);
        // Blocks are read until read returns false, with numPCTs counting the successful ones, as
        // in plott3D.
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
        theDynGrams[i]=new dynDirectionBody();
        theDynGrams[i].init(theDynaHeader,thePulseConfigBlocks);
        // add to rotBody (center of view)
        rotBody.addSub(theDynGrams[i]);
        // another possibility is to
        // add to body which moves with mouse directly
        // then mouse down will change mode from rotate
        // rotate means everything moves except that under mouse
        theDynGrams[i].place(0.0,0.0,0.0);
        theDynGrams[i].coordinates=true;
        theDynGrams[i].rotate(twoPi/4.0,0.0,0.0);
        theDynGrams[i].passive=true;
        instream.close();
      } catch (Exception e) {
      }
      // The first file, when loaded, starts as the selection and sets the clock; this repeats on
      // each pass of the loop.
      if (theDynGrams[0]!=null)
      {
      theDynGrams[0].passive=false;
      theClock.setTime(theDynGrams[0].hour,theDynGrams[0].minute);
      }
      // Caps the index at 19 so myPaint's lookup stays inside the array.
      indexBut.max=numDynGrams-1;
      i++;
    }
  }
  public void chMouseMove(Graphics g, steamButton theSteamButton)
  {
    if (theSteamButton==areaBut)
    {
      if (areaBut.active)
      {
        // Rotation grows with the pointer's offset from 350 pixels into the area, e.g. an x offset
        // of 450 gives 1.0 radian.
        rotBody.rot[1]=0.01*(theSteamButton.xnow-theSteamButton.x-350);
        rotBody.rot[0]=0.01*(theSteamButton.ynow-theSteamButton.y-350);
      }
      else
      { // set index
        // Integer division maps position across the button's width dx to an index, e.g. offset 350
        // with dx 700 gives 10; the right edge gives 20, which is clamped to 19.
        indexBut.newPrimValue=
          (theSteamButton.xnow-theSteamButton.x)*numDynGrams/theSteamButton.dx;
        if (indexBut.newPrimValue>indexBut.max)
          indexBut.newPrimValue=indexBut.max;
        int i=0;
        while (i<numDynGrams)
        {
          if (theDynGrams[i]!=null)
            theDynGrams[i].passive=true;
          i++;
        }
        // Only the chosen file is made active, and its time goes to the clock.
        if (theDynGrams[indexBut.newPrimValue]!=null)
        {
          theDynGrams[indexBut.newPrimValue].passive=false;
          theClock.setTime(theDynGrams[indexBut.newPrimValue].hour,
                           theDynGrams[indexBut.newPrimValue].minute);
        }
      }
    }
  }
  public void chMouseDown(Graphics g, steamButton theSteamButton)
  {
    // A click in the area reapplies the selection held by the index button.
    if (theSteamButton==areaBut)
    {
      int i;
      i=0;
      while (i<numDynGrams)
      {
        if (theDynGrams[i]!=null)
          theDynGrams[i].passive=true;
        i++;
      }
      if (theDynGrams[indexBut.newPrimValue]!=null)
        theDynGrams[indexBut.newPrimValue].passive=false;
    }
  }
  public void chPrint(Graphics g,steamButton theSteamButton)
  {
    postScriptGraphicsString postScriptString;
    postScriptString=new postScriptGraphicsString(g);
    theSteamButton.paint(g);
    g.drawString("printing",400,60);
    postScriptString.init();
    // The scale maps the applet's width to 850 and height to 450 for the PostScript page.
    postScriptString.scale(850.0/size().width,450.0/size().height);
    postScriptString.translate(50,-50);
    postScriptString.rotate(90);
    paintDirect(postScriptString);
    postScriptString.dispose();
    postScriptString.saveAsSomething("waterFile");
    theSteamButton.active=false;
    theSteamButton.paint(g);
  }
  /**
   * The body tree is built whether or not the dynaFile read succeeds. The single file it loads
   * into theDynGram is separate from the 20 that readMulti loads.
   */
  public void init() {
    URL theConnection=null;
    InputStream inStream=null;
    bW=size().width;
    bH=size().height;
    theSign=new alphaButton("",500,570,100,20);
    theSign.scaleX=20;
    theSign.scaleY=20;
    theSign.theText="jane doe";
    indexBut=new steamIntButton("index",3,20,100,15,null);
    indexBut.theModel=new chActionDown(this);
    theSign.addButton(indexBut);
    theClock=new steamClockButton("time",3,70,50,50);
    theSign.addButton(theClock);
    theClock.theModel=new chActionDown(this);
    theClock.setTime(0,0);
    areaBut=new steamButton("dynaGram",110,0,700,600);
    theSign.addButton(areaBut);
    areaBut.theMovingModel=new chActionMove(this);
    printButton=new steamPrintButton("skriv ut",10,300,80,20,this);
    theSign.addButton(printButton);
    // Names the single extra file read below, relative to the document base.
    theDynaFile=getParameter("dynaFile");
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
    mainBody.setOffset(0.5*size().width,0.5*size().height);
    mainBody.setScale(0.6*size().width,0.6*size().height);
    try {
      theConnection = new URL(getDocumentBase(),theDynaFile);
      inStream=theConnection.openStream();
      theDynaHeader=new DynaHeader();
      theDynaHeader.read(inStream);
      thePulseConfigBlocks=new PulseConfigBlock[10000];
      thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock();
      thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader
        =theDynaHeader;
      while (thePulseConfigBlocks[theDynaHeader.numPCTs].read(inStream))
      {
        theDynaHeader.numPCTs++;
        thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock();
        thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader
          =theDynaHeader;
      }
      inStream.close();
      theDynGram=new dynDirectionBody();
      theDynGram.init(theDynaHeader,thePulseConfigBlocks);
    } catch (Exception e)
      {
      }
    // Runs after the clock and index button exist, since readMulti sets both.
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
   * Keys only trigger a repaint; the key itself is ignored.
   */
  public boolean keyDown(Event evt, int key) {
    Graphics g=getGraphics();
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
    theSign.checkAllForMove(g,x,y);
    // This handler repaints because chMouseMove changes the selection or rotation on plain moves.
    paint(g);
    g.dispose();
    return true;
  }
  public void paint(Graphics graphics) {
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
    // The index button's value picks the file whose time is shown; if that file failed to load,
    // only the controls are drawn.
    if (theDynGrams[indexBut.newPrimValue]!=null)
    {
    g.drawString(" Time "+
                 theDynGrams[indexBut.newPrimValue].
                 theDynaHeader.date().toGMTString(),1,585);
    // draw twice with a shifted eye to get a stereo pair
    mainBody.scale(0.7,0.7,0.7);
    mainBody.myEye(0.1,0.0,4.0);
    // The two eye positions, 0.1 apart on either side, are drawn at 30% and 70% of the width to
    // form the stereo pair.
    mainBody.setOffset(0.3*size().width,0.5*size().height);
    mainBody.draw(g);
    mainBody.myEye(-0.1,0.0,4.0);
    mainBody.setOffset(0.7*size().width,0.5*size().height);
    mainBody.draw(g);
    }
  }
  public synchronized void paintDirect(Graphics g) {
    // Used by chPrint to draw the scene straight into the PostScript graphics.
    myPaint(g);
  }
}
