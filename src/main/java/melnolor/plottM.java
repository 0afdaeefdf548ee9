/*
 * Reads up to 20 dynagram files from the document base and shows one at a time, as a 2D panel and
 * as a 3D direction body under a node that can be rotated. readMulti fills two parallel arrays,
 * theDynRensaNix and theDynGrams, with one index per file. curIonoGram picks the entry that the
 * mouse handlers and myPaint use. The step, back and clock buttons change curIonoGram through
 * chMouseDown, and dragging over the direction area turns rotBody through chMouseMove. Input comes
 * through the AWT Event-style handlers, and painting goes through an off-screen image.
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
import steam.steamAltNameButton;
import steam.steamButton;
import steam.steamClockButton;
import steam.steamPrintButton;

/**
 * Applet that steps through 20 consecutive rensanix and shows a 2D panel and a rotatable 3D
 * direction view of the current one.
 */
public class plottM extends Applet implements Runnable,ChPrintable,ChMouseDown,ChMouseMove {
      double twoPi=2*Math.PI;

      alphaButton theSign;
      steamPrintButton printButton;
      steamAltNameButton areaBut;
    steamButton stepBut,backBut,areaScattBut;
    steamClockButton theClock;
   int scale;

   String theDynaFile="";
   DynaHeader theDynaHeader;

   PulseConfigBlock[] thePulseConfigBlocks;

   Image theImage;

   /**
    * curIonoGram indexes both per-file arrays; numRensaNix is the number of slots actually filled
    * by readMulti.
    */
   int lastFreq,curFreq,curHeight,bW,bH,curIonoGram,numRensaNix;


   dynGramBut theDynIonoGram;
   dynDirectionBody theDynGram;
   dynDirectionBody[] theDynGrams;
  dynGramBut[] theDynRensaNix;

   /**
    * mainBody holds the eye, offset and scale; rotBody carries the rotation set by dragging.
    */
   body mainBody,rotBody;


       /**
        * Rotation is the pointer's offset from the button centre at 0.01 radian per pixel.
        * Example: x=550 and dx=400 put the centre at 750, so a pointer at 850 gives rot[1]=1.0.
        */
       public void chMouseMove(Graphics g,steamButton forButton){
         if(forButton.active){
            rotBody.rot[1]=(forButton.xnow-forButton.x-forButton.dx/2)*0.01;
               rotBody.rot[0]=(forButton.ynow-forButton.y-forButton.dy/2)*0.01;
         }
      }

      public void chMouseDown(Graphics g,steamButton forButton){
         if(forButton==stepBut){
            // Step wraps to 0 after the last entry, while back stops at 0.
            curIonoGram++;
            if(curIonoGram>=numRensaNix) curIonoGram=0;
         } else if(forButton==backBut){
            curIonoGram--;
            if(curIonoGram<0) curIonoGram=0;
         } else if(forButton==theClock){
            // find the first ionogram not earlier than the clock's time
            int curGram=0;
            // done starts true when nothing was loaded, so the arrays are never read in that case.
            boolean done=numRensaNix==0;
            // Times are compared as minutes of the day, using hour plus offset. Example: clock
            // 10:30 with offset 0 gives 630, and the search stops at the first entry at or after
            // 630. If none qualifies, curIonoGram keeps its value.
            while((!done) && ((theDynRensaNix[curGram].theClock.hour+theDynRensaNix[curGram].theClock.offset)*60+theDynRensaNix[curGram].theClock.minute<(theClock.hour+theClock.offset)*60+theClock.minute)){
               curGram++;
               if(curGram>=numRensaNix) done=true;
            }
            if(curGram<numRensaNix) curIonoGram=curGram;
         }
            // Clearing the flag lets the next click fire again.
            forButton.active=false;
      }
         /**
          * i advances only after a successful read, while count advances on every attempt. Missing
          * file numbers are skipped, and the 20 slots hold the first 20 readable files from 171854
          * on. Probing stops after 20 numbers that fail, and the count shrinks to what was read.
          */
         void readMulti(){
          InputStream instream=null;
          String fileName=null;
      // Here the first index is a local value, so each call probes from the same number.
      int count=0,startIndex=171854;

         numRensaNix=20;
            theDynRensaNix=new dynGramBut[numRensaNix];
            theDynGrams=new dynDirectionBody[numRensaNix];

         int i=0;
         for(;i<numRensaNix && count-i<numRensaNix;){
               fileName="DynaGrams/TR"+Integer.toString(startIndex+count);
               count++;

               fileName=fileName+".B_G";

               try{
                  instream=(new URL(getDocumentBase(),fileName)).openStream();
               theDynaHeader=new DynaHeader();
            theDynaHeader.read(instream);

                thePulseConfigBlocks=new PulseConfigBlock[10000];
            thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock();
            thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader=theDynaHeader;
            while(thePulseConfigBlocks[theDynaHeader.numPCTs].read(instream)){
               theDynaHeader.numPCTs++;
               thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock();
               thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader=theDynaHeader;
            }

            // The 2D panel and the direction body are built from the same header and block array.
            theDynRensaNix[i]=new dynGramBut("",0,0,400,600);
                  theDynRensaNix[i].init(theDynaHeader,thePulseConfigBlocks);

               theDynGrams[i]=new dynDirectionBody();
            theDynGrams[i].init(theDynaHeader,thePulseConfigBlocks);

                instream.close();

      i++;
              }catch(Exception e){
               }

           }

      // The count shrinks to the slots filled, so step and the clock search never reach an empty
      // slot.
      numRensaNix=i;
      // Only one direction body is added under rotBody; myPaint later points rotBody.other.theBody
      // at the current entry.
      if(theDynGrams[curIonoGram]!=null) rotBody.addSub(theDynGrams[curIonoGram]);
         }


   public void chPrint(Graphics g,steamButton forButton){
     postScriptGraphicsString postG=new postScriptGraphicsString(g);
     forButton.paint(g);
      g.drawString("printing",400,60);
       postG.init();
       // The page scale maps the applet size onto 850 by 450, then the drawing is shifted and
       // turned 90 degrees before paintDirect draws it.
       postG.scale(850./size().width,450./size().height);
     postG.translate(50,-50);
       postG.rotate(90);
     paintDirect(postG);
       postG.dispose();
       postG.saveAsSomething("waterFile");
     forButton.active=false;
     forButton.paint(g);
    }



   /**
    * mainBody is centred a third of the way across and half way down the direction area. Example:
    * x=550 and dx=400 give 550+133=683, and y=80 with dy=500 gives 330.
    */
   public void init(){
         bW=size().width;
         bH=size().height;
      theSign=new alphaButton("",500,570,100,20);
      theSign.scaleX=20;
         theSign.scaleY=20;
         theSign.theText="anna berg";

         areaScattBut=new steamButton("dynaDirection",550,80,400,500);
         theSign.addButton(areaScattBut);
         areaScattBut.theMovingModel=new chActionMove(this);


         backBut=new steamButton("back",400,25,30,20);
         theSign.addButton(backBut);
         backBut.theModel=new chActionDown(this);

         stepBut=new steamButton("step",400,10,30,20);
         theSign.addButton(stepBut);
         stepBut.theModel=new chActionDown(this);

         theClock=new steamClockButton("setTime",435,10,50,50);
         theSign.addButton(theClock);
      theClock.theModel=new chActionDown(this);
         // The clock starts at 0:00, so a clock click before any change selects the first loaded
         // entry.
         theClock.setTime(0,0);

      theDynIonoGram=new dynGramBut("",0,0,400,600);

      printButton=new steamPrintButton("skriv ut",10,300,80,20,this);
      theSign.addButton(printButton);
      theDynaFile=getParameter("dynaFile");


      mainBody=new body();
      mainBody.init();
      mainBody.myEye(0,0,4);
      mainBody.addSub(rotBody=new body());

      rotBody.init();

      mainBody.setOffset(areaScattBut.x+areaScattBut.dx/3,areaScattBut.y+areaScattBut.dy/2);
      mainBody.setScale(0.6*size().width,0.6*size().height);


      readMulti();


   }

   public void run(){

      }
   public void start(){
      }
      public void stop(){
      }

      /**
       * Any key just repaints; returning true marks the event as handled.
       */
      public boolean keyDown(Event e,int o){
            Graphics g=getGraphics();
            paint(g);
            g.dispose();
            return true;
      }

      public boolean mouseDown(Event e,int x,int y){
            Graphics g=getGraphics();
         // Clicks go to the panel buttons first, then to the current entry's 2D panel when one
         // exists.
         theSign.checkAllForClick(g,x,y);
         if(theDynRensaNix[curIonoGram]!=null) theDynRensaNix[curIonoGram].checkAllForClick(g,x,y);
            paint(g);
            g.dispose();
            return true;
     }
      /**
       * Drags reach only the panel buttons, not the current 2D panel.
       */
      public boolean mouseDrag(Event e,int x,int y){


            Graphics g=getGraphics();
         theSign.checkAllForDrag(g,x,y);
            paint(g);
            g.dispose();
            return true;
      }
      public boolean mouseUp(Event e,int x,int y){
            Graphics g=getGraphics();
         paint(g);
            g.dispose();
            return true;
      }
      public boolean mouseMove(Event e,int x,int y){
      Graphics g=getGraphics();
         theSign.checkAllForMove(g,x,y);
         if(theDynRensaNix[curIonoGram]!=null) theDynRensaNix[curIonoGram].checkAllForMove(g,x,y);

            paint(g);
            g.dispose();
            return true;
      }



   /**
    * Same off-screen scheme as the other applet: the buffer is made once, filled light gray, drawn
    * by myPaint, then copied to the screen.
    */
   public void paint(Graphics g){
            if(theImage==null){
                theImage=createImage(bW,bH);
                bW=size().width;
                bH=size().height;
            }
            Graphics dbG=theImage.getGraphics();
            dbG.setColor(Color.lightGray);
            dbG.fillRect(0,0,bW,bH);
            dbG.setColor(Color.black);
            myPaint(dbG);
            g.drawImage(theImage,0,0,this);
            dbG.dispose();
   }
    /**
     * Draws the panel buttons, then the current 2D panel, then the 3D scene with the current
     * direction body swapped in.
     */
    public synchronized void myPaint(Graphics g){
      theSign.paintAll(g);
         if(theDynRensaNix[curIonoGram]!=null) theDynRensaNix[curIonoGram].paintAll(g);
      if(theDynGrams[curIonoGram]!=null) rotBody.other.theBody=theDynGrams[curIonoGram];
      mainBody.draw(g);
    }


   /**
    * Draws with no off-screen buffer or background; chPrint passes its page graphics here.
    */
   public synchronized void  paintDirect(Graphics g){
      myPaint(g);
         }
   }
