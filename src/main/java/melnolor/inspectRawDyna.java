/*
 * Applet that loads raw dynagram files, named by page parameters and resolved against the document
 * base, and shows one at a time in a DynaRawBut with two control buttons below it. getDynagram
 * parses a DynaHeader and then pulse configuration blocks until one fails to read, and hands both
 * to the display. The indexed variant caches each display by file index, so revisiting a file does
 * not reread it. init reads the parameters and loads file 0; the load button cycles through the
 * files and the freq button steps the display's clicked pulse. Mouse clicks and moves are
 * forwarded to the buttons, and paint draws everything through an off-screen image.
 */
package melnolor;

import java.applet.Applet;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.InputStream;
import java.net.URL;

import steam.ChChanged;
import steam.ChMouseDown;
import steam.ChMouseMove;
import steam.ChPrintable;
import steam.alphaButton;
import steam.chActionDown;
import steam.steamButton;

/**
 * <code>inspectRawDyna</code> shows one or several dynagrams from raw (not reduced) pulse data.
 *
 * <P> The format of the raw pulse data is read by the class <code>DynaHeader</code>.
 */
public class inspectRawDyna  extends Applet implements Runnable, MouseMotionListener, MouseListener, KeyListener, ChChanged,
 ChMouseDown, ChMouseMove, ChPrintable {
    Applet theApplet = this;
    Frame theFrame = null;
    Image buffer = null;
    int bW = 0,bH = 0;
    alphaButton mySign;
    steamButton loadBut;
    steamButton stepFreqBut;
    DynaRawBut theDynRawBut;
    DynaRawBut[] theDynaRawButs = null;
    /**
     * Number of files, from numInitial; it sizes both the file name array and the cache.
     */
    int numIonogram = 1;
    /**
     * Index of the file currently shown, kept in 0..numIonogram-1 by modular stepping.
     */
    int loadStep = 0;
    String dataDirectory = "";
    String[] theDynaFiles = null;
    String fileKind = "irt";

    /** gets one <code>Dynagram</code>, from the cache if it was loaded before. */
    void getDynagram(String currentName, int xx)  {
        // Loads only on a cache miss; the unindexed overload leaves the new display in
        // theDynRawBut, which is then stored. The display is created before the read is attempted,
        // so a file that fails to load is cached as well and is not read again.
        if(theDynaRawButs[xx] == null)getDynagram(currentName);
        else{
            theDynRawBut = theDynaRawButs[xx];
            System.out.println("getCashed "+ currentName);
        }
        if(theDynaRawButs[xx] == null)theDynaRawButs[xx] = theDynRawBut;
    }

    /** main method to get the <code>Dynagram</code>. */
    void getDynagram(String currentName){
        URL u = null;

        // A fresh 550 by 520 display at (0, 30) replaces theDynRawBut before reading starts.
        theDynRawBut = new DynaRawBut("",0,30,550,520);
        theDynRawBut.theUser = this;
        try {
            u = new URL(getDocumentBase(),currentName);
            InputStream is = u.openStream();
            System.out.println("cought "+currentName);
            DynaHeader  theDynaHeader = new DynaHeader();
            theDynaHeader.read(is);
            // Fixed capacity of one million slots; numPCTs serves as the write index into this
            // array.
            PulseConfigBlock[] thePulseConfigBlocks = new PulseConfigBlock[1000000];
            thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
            thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
            theDynRawBut.currentName = currentName;
            // Each block receives the header before its read; a successful read increments numPCTs
            // and allocates the next slot, so afterwards numPCTs counts the blocks read and the
            // slot holding the failed read lies just past them. Any exception, including running
            // past the last slot, is printed and ends the load.
            while(thePulseConfigBlocks[theDynaHeader.numPCTs].read(is)){
                theDynaHeader.numPCTs++;
                thePulseConfigBlocks[theDynaHeader.numPCTs] = new PulseConfigBlock();
                thePulseConfigBlocks[theDynaHeader.numPCTs].theDynaHeader = theDynaHeader;
            }
            theDynRawBut.currentName = currentName;
            theDynRawBut.init(theDynaHeader,thePulseConfigBlocks);
            is.close();
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
    }

        
     public void init(){
        addMouseMotionListener(this);
        addMouseListener(this);
        addKeyListener(this);
        String p;
        // Parameters: fileKind, numInitial (default 1), dynaFile0 to dynaFile(n-1) and
        // theDirectory; a missing dynaFile parameter leaves its slot null.
        if((fileKind = getParameter("fileKind"))== null){
            fileKind = "B_G";
        }
        if((p = getParameter("numInitial"))!= null){
                numIonogram = Integer.parseInt(p); 
        }
        theDynaFiles = new String[numIonogram];
        theDynaRawButs = new DynaRawBut[numIonogram];
        for(int i=0;i<numIonogram;i++){
            if((p = getParameter("dynaFile"+Integer.toString(i)))!= null){
               theDynaFiles[i] = p;
            }
        }
        if((p = getParameter("theDirectory"))!= null){
               dataDirectory = p;
        }

        mySign = new alphaButton("",200,200,100,20);
        mySign.scaleX=20.0;
        mySign.scaleY=20.0;
        mySign.theText="jane roe";

        // The first file is loaded before the buttons are placed, because their positions derive
        // from the display's box.
        getDynagram(dataDirectory+"/"+theDynaFiles[loadStep],loadStep);

        mySign.x = theDynRawBut.x +theDynRawBut.dx+20;
        mySign.y = theDynRawBut.y +theDynRawBut.dy+50;

        // Both buttons are added to mySign and report presses back to this applet through
        // chActionDown.
        mySign.addButton(loadBut= new steamButton("<load>",10,10,40,20));
        loadBut.theModel = new chActionDown(this);
        loadBut.x = theDynRawBut.x +20;
        loadBut.y = theDynRawBut.y +theDynRawBut.dy+50;
        mySign.addButton(stepFreqBut= new steamButton("<<freq>>",90,10,50,20));
        // paint repositions both buttons on every call and moves stepFreqBut to 80 pixels right of
        // loadBut.
        stepFreqBut.x = theDynRawBut.x+20+40;
        stepFreqBut.y = theDynRawBut.y +theDynRawBut.dy+50;
        stepFreqBut.theModel = new chActionDown(this);
    }
    
    public void chPrint(Graphics g, steamButton b){
    }


    public void chMouseMove(Graphics g, steamButton b){
    }

    
    public void chMouseDown(Graphics g, steamButton b){
        // Pressing the left half of the freq button steps the clicked pulse back; the right half
        // steps it forward.
        if(b == stepFreqBut){
            if(b.xnow - b.x< b.dx/2){
                theDynRawBut.clickedPulse--;
            }
            else theDynRawBut.clickedPulse++;
            b.active = false;
        }
        else{
            if(b == loadBut){
                b.active = false;
                // theFrame is never assigned in this class, so this file-cycling branch is the one
                // taken.
                if(theFrame == null){
                    if(loadBut.xnow < loadBut.x + loadBut.dx/2){
                        // Adding numIonogram - 1 steps back without going negative: with 3 files,
                        // index 0 goes to 2.
                        loadStep = (loadStep + numIonogram - 1)%numIonogram;
                    }
                    else {loadStep = (loadStep + 1)%numIonogram;}
                    // The index advances even when no file is named for it; only the load is
                    // skipped.
                    if(theDynaFiles[loadStep]!=null){
                        getDynagram(dataDirectory+"/"+theDynaFiles[loadStep],loadStep);
                    }
                }
                else{
                    // A file chosen in the dialog loads through the uncached overload.
                    FileDialog fd;
                    fd = new FileDialog(theFrame,"new dynaRaw");
                    fd.setDirectory("c:\\myJava\\");
                    fd.show();
                    String ff;
                    ff = fd.getFile();
                    getDynagram(dataDirectory+"/"+ff);
                }
            }
        }
    }

    public boolean hasChanged(int x, int y){
        // Always reports a change.
        return true;
    }

    public void run(){
    }

    public void start(){
    }

    public void stop(){
    }

    public void mousePressed(MouseEvent evt){
    }

    public void mouseReleased(MouseEvent evt){
        Graphics myg = this.getGraphics();
        myg.dispose();
    }

    public void mouseEntered(MouseEvent evt){
    }

    public void mouseExited(MouseEvent evt){
    }

    public void mouseDragged(MouseEvent evt){
        Graphics myg = this.getGraphics();
        myg.dispose();
    }
    /**
     * A click is offered to the sign's buttons and to the display, then the whole applet is
     * repainted at once with the screen graphics.
     */
    public void mouseClicked(MouseEvent evt){
        Graphics myg = this.getGraphics();
        int x = evt.getX();
        int y = evt.getY();
        mySign.checkAllForClick(myg, x, y);
        theDynRawBut.checkAllForClick(myg, x, y);
        paint(myg);
        myg.dispose();
    } 
    public void keyPressed(KeyEvent evt){
        Graphics myg = this.getGraphics();
        myg.dispose();
    }
    public void keyTyped(KeyEvent evt){
    }
    public void keyReleased(KeyEvent evt){
    }
    /**
     * Moves are forwarded for hover tracking without a repaint.
     */
    public void mouseMoved(MouseEvent evt){
        Graphics myg = this.getGraphics();
        int x = evt.getX();
        int y = evt.getY();
        mySign.checkAllForMove(myg, x, y);
        theDynRawBut.checkAllForMove(myg, x, y);
        myg.dispose();
    }
    /** Implements the method of <code>Applet</code>. */
    public void paint(Graphics g){
        // The off-screen image is rebuilt only when it is missing or the applet size has changed.
        if (buffer == null || bW != this.getSize().width || bH != this.getSize().height){
            bW = this.getSize().width;
            bH = this.getSize().height;
            buffer = this.createImage(bW, bH);
        }

        // Buttons are re-anchored to the display on each paint, since a load may replace
        // theDynRawBut.
        mySign.x = theDynRawBut.x +theDynRawBut.dx+20;
        mySign.y = theDynRawBut.y +theDynRawBut.dy+50;
        loadBut.x = theDynRawBut.x +20;
        loadBut.y = theDynRawBut.y +theDynRawBut.dy+50;
        stepFreqBut.x = theDynRawBut.x +20+80;
        stepFreqBut.y = theDynRawBut.y +theDynRawBut.dy+50;
        Graphics myg = buffer.getGraphics();
        myg.setColor(Color.lightGray);
        myg.fillRect(0,0,bW,bH);
        myg.setColor(Color.black);
        mySign.paintAll(myg);
        // The display is drawn after the sign, so it paints over any overlap; the finished image
        // is then copied to the screen in one step.
        theDynRawBut.paintAll(myg);
        g.drawImage(buffer, 0, 0, this);
        myg.dispose();
    }
}
