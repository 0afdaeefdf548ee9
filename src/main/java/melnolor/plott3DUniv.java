/*
 * Loads a row of dynagram files from the applet's document base and stacks them as 3D bodies in a
 * nested scene. The scene is drawn twice, side by side. init builds the buttons and the body tree
 * mainBody → dataBody → rotBody, then calls readMulti. readMulti parses each file into a header
 * plus pulse-configuration blocks and hangs the result under rotBody. The start, num and diff
 * buttons choose which loaded bodies are active and where they sit, and the polar view button
 * turns rotBody. Typed digits set the index for the next reload. Painting goes through an
 * off-screen image and myPaint, and printing reuses myPaint.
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
import steam.doubleHolder;
import steam.postScriptGraphicsString;
import steam.steamAltNameButton;
import steam.steamButton;
import steam.steamHideButton;
import steam.steamIntButton;
import steam.steamPolarButton;
import steam.steamPrintButton;
import steam.text3d;

public class plott3DUniv extends Applet implements Runnable,ChPrintable,ChMouseDown,ChMouseMove,MouseMotionListener,MouseListener,KeyListener {
      double twoPi=2*Math.PI;

   String inPutString="";
      int lastKey;

   /**
    * Number appended to the station prefix to name the first file; readMulti reads indexes
    * startIndex up to startIndex+count-1, and the "indexInitial" parameter or Enter in keyPressed
    * replaces it.
    */
   int startIndex=171854;
    steamIntButton totNumBut;
   steamAltNameButton altStationBut;
    steamIntButton startBut;
    steamIntButton numBut;
    steamIntButton diffBut;
   steamHideButton showView;
   steamPolarButton viewButton;
    doubleHolder latitudeHolder,longitudeHolder;
   alphaButton theSign;
   steamPrintButton printButton;
   steamButton areaBut;
   int scale;

   /**
    * Reused in init as scratch space for each applet parameter string before it is parsed.
    */
   String theDynaFile="";
   DynaHeader theDynaHeader;

   PulseConfigBlock[] thePulseConfigBlocks;

   Image theImage=null;

   /**
    * bW and bH size the off-screen buffer and are first taken from the applet size in init.
    */
   int lastFreq,bW,bH;


   dynGramBody theDynGram;
  dynGramBody[] theDynGrams;
  /**
   * Length of theDynGrams, set from totNumBut on each reload; a slot whose file failed to load
   * stays null.
   */
  int numDynGrams=0;

   /**
    * mainBody holds the eye, offset and scale, and rotBody carries the view rotation, so every
    * dynagram added under rotBody turns with it.
    */
   body mainBody,rotBody,dataBody;


      /**
       * Replaces the whole body tree with a fresh one of the same shape init builds, so a reload
       * drops all earlier dynagrams and the text label init added; the offset centres the scene
       * and the scale is 0.6 of width and height.
       */
      void newBodies(){
            mainBody=new body();
            mainBody.init();
            mainBody.myEye(0,0,4);
            mainBody.addSub(dataBody=new body());

            dataBody.init();
            dataBody.addSub(rotBody=new body());
            rotBody.init();

            mainBody.setOffset(0.5*getSize().width,0.5*getSize().height);
            mainBody.setScale(0.6*getSize().width,0.6*getSize().height);
            }

      void readMulti(){
          InputStream instream=null;
         String fileName="";

         // The array is rebuilt at the requested size; a file that cannot be opened or parsed is
         // passed over by the empty catch and leaves its slot null.
         numDynGrams=totNumBut.newPrimValue;
            theDynGrams=new dynGramBody[numDynGrams];

           // The prefix is TR unless the alternate-name button is active. Example: BL, startIndex
           // 100, i=2 gives "DynaGrams/BL102.B_G".
           String stationString="TR";
           if(altStationBut.active) stationString="BL";

            for(int i=0;i<numDynGrams;i++){
               fileName="DynaGrams/"+stationString+Integer.toString(startIndex+i)+".B_G";
               try{
                   instream=(new URL(getDocumentBase(),fileName)).openStream();
                   theDynaHeader=new DynaHeader();
                   theDynaHeader.read(instream);

                  // Each block gets the header before its read, and numPCTs counts the reads that
                  // succeeded; after the loop the block at index numPCTs is the one whose read
                  // returned false.
                  thePulseConfigBlocks=new PulseConfigBlock[10000];
                  thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock();
                  thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader=theDynaHeader;
                  while(thePulseConfigBlocks[theDynaHeader.numPCTs].read(instream)){
                      theDynaHeader.numPCTs++;
                     thePulseConfigBlocks[theDynaHeader.numPCTs]=new PulseConfigBlock();
                     thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader=theDynaHeader;
                  }

                  theDynGrams[i]=new dynGramBody();
                  theDynGrams[i].init(theDynaHeader,thePulseConfigBlocks);


                  rotBody.addSub(theDynGrams[i]);
                  // File i of n sits at y = i/n − 0.5, spreading files over [−0.5, 0.5); for n=4
                  // that is −0.5, −0.25, 0, 0.25. Every body starts passive, so none is active
                  // until a start, num or diff click.
                  theDynGrams[i].place(0.,(float)i/numDynGrams-0.5,0);
                  theDynGrams[i].coordinates=false;
                  theDynGrams[i].rotate(Math.PI/2,0,0);
            theDynGrams[i].passive=true;

               // The stream is closed only on the success path; a failed read skips straight to
               // the catch.
               instream.close();

               }catch(Exception e){
               }

      // start is bounded by the last file's index, the others by the number of files, and num
      // is reset to 0, so no file is active right after a reload.
      startBut.max=numDynGrams-1;
      if(startBut.newPrimValue>startBut.max) startBut.newPrimValue=startBut.max;
      numBut.max=numDynGrams;
      diffBut.max=numDynGrams;
      numBut.newPrimValue=0;
         }

         }


       /**
        * Moves over the drawing area are routed here and cause no change.
        */
       public void chMouseMove(Graphics g,steamButton forButton){
         }

       public void chMouseDown(Graphics g,steamButton forButton){
          // A new count rebuilds the body tree before reading, so the old dynagrams are not kept
          // alongside the new ones.
          if(forButton==totNumBut){
            newBodies();
            readMulti();
            forButton.active=false;
          } else if(forButton==viewButton){
            // Latitude goes to rotation axis 0 and the negated longitude to axis 2.
            rotBody.rot[0]=latitudeHolder.value;
            rotBody.rot[2]=-longitudeHolder.value;
          } else {
            for(int i=0;i<numDynGrams;i++){
               if(theDynGrams[i]!=null) theDynGrams[i].passive=true;
           }
           for(int i=0;i<numBut.newPrimValue*diffBut.newPrimValue;i+=diffBut.newPrimValue){
               if(i+startBut.newPrimValue<numDynGrams){
                   if(theDynGrams[i+startBut.newPrimValue]!=null){
                     theDynGrams[i+startBut.newPrimValue].passive=false;
                     theDynGrams[i+startBut.newPrimValue].place(0.,-0.5+(double)i/(diffBut.newPrimValue*numBut.newPrimValue+1),0);
                  }
               }
            }
         }
       }



   /**
    * Scales the canvas onto an 850 by 450 page and rotates it 90 degrees. paintDirect draws the
    * view.
    */
   public void chPrint(Graphics g,steamButton forButton){
     postScriptGraphicsString postG=new postScriptGraphicsString(g);
     forButton.paint(g);
     // The message goes to the on-screen graphics, so it shows while the page is being built.
     g.drawString("printing",400,60);
       postG.init();
       postG.scale(850./getSize().width,450./getSize().height);

     postG.translate(50,-50);
     postG.rotate(90);
     paintDirect(postG);
       postG.dispose();
       postG.saveAsSomething("waterFile");
     // Clearing the flag and repainting returns the print button to its idle look.
     forButton.active=false;
     forButton.paint(g);
    }



   /**
    * Order matters: startBut, numBut and diffBut must exist before readMulti runs at the end,
    * because readMulti writes their limits and values.
    */
   public void init(){
         addMouseMotionListener(this);
         addMouseListener(this);
         addKeyListener(this);

         bW=getSize().width;
         bH=getSize().height;
      theSign=new alphaButton("",500,570,100,20);
      theSign.scaleX=20;
      theSign.scaleY=20;
      theSign.theText="anna berg";

      altStationBut=new steamAltNameButton("TR",680,20,100,20,"BL");
      totNumBut=new steamIntButton("numIono",680,40,200,20,null);
      totNumBut.max=100;
      totNumBut.min=1;

      // "numInitial" sets the first file count (default 1), "stationInitial" equal to "BL" selects
      // the alternate prefix, and "indexInitial" replaces startIndex; a non-numeric number
      // parameter throws out of init.
      if((theDynaFile=getParameter("numInitial"))!=null){
         totNumBut.newPrimValue=Integer.parseInt(theDynaFile);
      } else {
         totNumBut.newPrimValue=1;
      }
      if(((theDynaFile=getParameter("stationInitial"))!=null) && (theDynaFile.compareTo("BL")==0)){
         altStationBut.active=true;
      }
      if((theDynaFile=getParameter("indexInitial"))!=null){
         startIndex=Integer.parseInt(theDynaFile);
      }

      theSign.addButton(totNumBut);
      theSign.addButton(altStationBut);
      // chActionDown sends clicks on this button back to chMouseDown with the button as argument,
      // and the same holds for the other buttons given one below.
      totNumBut.theModel=new chActionDown(this);

      latitudeHolder=new doubleHolder(0);
        longitudeHolder=new doubleHolder(0);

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
      // viewButton is added to showView rather than directly to theSign.
      viewButton=new steamPolarButton("hideView",3,100,100,100,latitudeHolder,longitudeHolder);
      viewButton.theModel=new chActionDown(this);

      showView=new steamHideButton("showView",3,100,100,20);
      theSign.addButton(showView);
      showView.addButton(viewButton);


      // The area button spans the drawing region; its move model calls chMouseMove, which makes no
      // change.
      areaBut=new steamButton("dynaGram",60,0,700,600);
      theSign.addButton(areaBut);
      areaBut.theMovingModel=new chActionMove(this);


      printButton=new steamPrintButton("skriv ut",10,300,80,20,this);
      theSign.addButton(printButton);

      theDynaFile=getParameter("dynaFile");


      mainBody=new body();
      mainBody.init();
      mainBody.myEye(0,0,4);
      mainBody.addSub(dataBody=new body());

      dataBody.init();
      dataBody.addSub(rotBody=new body());
      rotBody.init();



      // The text label is placed under rotBody, so it turns with the data.
      rotBody.addSub((new text3d("anna berg")).scale(0.04,0.14,0).place(0.29,-0.43,-0.5));

      mainBody.setOffset(0.5*getSize().width,0.5*getSize().height);
      mainBody.setScale(0.6*getSize().width,0.6*getSize().height);


      readMulti();




   }

   public void run(){

      }
   public void start(){
      }
      public void stop(){
      }

   public void mousePressed(MouseEvent e){

             }
       public void mouseReleased(MouseEvent e){
          }
       public void mouseEntered(MouseEvent e){
          }
       public void mouseExited(MouseEvent e){
          }
       public void mouseDragged(MouseEvent e){
              }

      /**
       * A click is dispatched to every registered button, then the view is repainted while holding
       * the applet's lock, the same lock myPaint takes.
       */
      public void mouseClicked(MouseEvent e){
          int x=0,y=0;
          x=e.getX();
          y=e.getY();

            Graphics g=getGraphics();
         theSign.checkAllForClick(g,x,y);

            synchronized(this){
               paint(g);
            }
            g.dispose();
              }
      public void mouseMoved(MouseEvent e){
            int x=0,y=0;
            x=e.getX();
            y=e.getY();
                Graphics g=getGraphics();
            theSign.checkAllForMove(g,x,y);
         // Moves at y 120 or less update the buttons without a full repaint.
         if(y>120) paint(g);
            g.dispose();
          }


   public void keyReleased(KeyEvent e){

         }
   public void keyTyped(KeyEvent e){
      }
   /**
    * Builds the next start index from typed keys. The key code is cut to one byte, and for VK_0 to
    * VK_9 that byte is the ASCII digit. Enter parses the text, and non-digit text leaves the index
    * as it is. The new index takes effect only on the next reload through numIono.
    */
   public void keyPressed(KeyEvent e){
         Graphics thisGraphics=getGraphics();
         byte[] stringBuf=new byte[1];

         lastKey=e.getKeyChar();
         int keyCode=e.getKeyCode();
         stringBuf[0]=(byte)keyCode;
         // Backspace drops the last typed character and does nothing on an empty string.
         if(keyCode==KeyEvent.VK_BACK_SPACE){
            if(inPutString.length()>0){
               inPutString=inPutString.substring(0,inPutString.length()-1);
            }
         } else if(keyCode==KeyEvent.VK_ENTER){
         try{ startIndex=Integer.parseInt(inPutString); }catch(NumberFormatException ex){ }
         } else {
            inPutString=inPutString+new String(stringBuf,0);
         }
         // Repainting shows the pending text after "nextIndex:".
         paint(thisGraphics);
         thisGraphics.dispose();
   }







   /**
    * Drawing into the image and copying it with one drawImage puts a finished frame on screen. The
    * buffer is created on the first paint only.
    */
   public void paint(Graphics g){
            if(theImage==null){
                theImage=createImage(bW,bH);
                bW=getSize().width;
                bH=getSize().height;
            }
            Graphics dbG=theImage.getGraphics();
            dbG.setColor(Color.lightGray);
            dbG.fillRect(0,0,bW,bH);
            dbG.setColor(Color.black);
            myPaint(dbG);
            g.drawImage(theImage,0,0,this);
            dbG.dispose();
   }
    public synchronized void myPaint(Graphics g){

            theSign.paintAll(g);

          // The scene and the start time are drawn only when a body exists at the start index;
          // otherwise only the buttons appear.
          if(theDynGrams[startBut.newPrimValue]!=null){
            g.drawString(" startTime "+theDynGrams[startBut.newPrimValue].theDynaHeader.date().toGMTString(),1,585);



            mainBody.scale(0.7,0.7,0.70);

         // the scene is drawn twice with a shifted eye, side by side
         mainBody.myEye(0.1,0,4);

         // The left copy is centred at 0.3 of the width with the eye at x=+0.1, and the right copy
         // at 0.7 with the eye at x=−0.1.
         mainBody.setOffset(0.3*getSize().width,0.5*getSize().height);
         mainBody.draw(g);
         mainBody.myEye(-0.1,0,4);
                   mainBody.setOffset(0.7*getSize().width,0.5*getSize().height);
         mainBody.draw(g);

          // Shows the index in use and the digits typed so far for the next one.
          g.drawString(Integer.toString(startIndex),680,20);
          g.drawString("nextIndex:"+inPutString,750,20);


          }
    }


   /**
    * Draws straight onto the given graphics, with no off-screen buffer and no background fill;
    * chPrint uses it this way.
    */
   public synchronized void  paintDirect(Graphics g){
      myPaint(g);
         }
   }
