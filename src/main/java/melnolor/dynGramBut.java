/*
 * Plots the echoes of one raw dynagram as a frequency/height scatter inside the box x, y, dx, dy,
 * and prints details of the echo nearest the mouse. init must run first: it decodes text, the
 * lost-pulse count and receiver channels from header bytes, sets the clock from the header date,
 * and flattens the echo blocks of all pulse configurations into theEchoBlocks. paint maps each
 * echo's frequency and distance to pixels and stores scaleFreq; move reuses that scale to pick
 * curEcho, which paint then marks with a cross and breaks down into per-pair power and phase.
 * click toggles areaBut, which turns echo picking in move off and on.
 */
package melnolor;

import java.awt.Color;
import java.awt.Graphics;

import steam.ChMouseDown;
import steam.chActionDown;
import steam.steamAltNameButton;
import steam.steamButton;
import steam.steamClockButton;

public class dynGramBut extends steamButton implements ChMouseDown {
    double twoPi=2.*Math.PI;
    /**
     * Four receiver-channel entries of two values each, filled in init from header bytes 602 + 8*i
     * + 2*j and printed on the rxChan line.
     */
    int rxUses[][] = new int[4][2];
    public String currentName = "no name";
    /**
     * startFreq, maxFreq and scaleFreq are overwritten by every paint; until the first paint, move
     * maps frequencies with these initial values.
     */
    public double startFreq=1000000.0;
    public double maxFreq=20000000.0;
    /**
     * Distance mapped to the bottom edge of the box; each unit above it lifts an echo by
     * scaleHeight pixels, so distance 280 lands 100 pixels above the bottom.
     */
    public double startDistance=80.0;
    public double scaleFreq=0.00005;
    public double scaleHeight = 0.5;
    dynDirectionBody associatedDirectionBody;
    int scale;
    int lostPulses = 0;
    ChMouseDown owner;
    String theDynaFile = "";
    String comment;
    String programs;
    steamAltNameButton areaBut;
    steamButton phaseIncBut;
    steamButton phaseDecBut;
    steamClockButton theClock;
    int day;
    /**
     * 13 marks a month not yet read; init replaces it from the header date.
     */
    int month=13;
    int year;
    DynaHeader theDynaHeader;
    PulseConfigBlock[] thePulseConfigBlocks;
    EchoBlock[] theEchoBlocks;
    int lastFreq;
    int curFreq;
    int curHeight;
    /**
     * numEchos is the length of theEchoBlocks; curEcho indexes it and is chosen by move.
     */
    int numEchos=0;
    int curEcho=0;
    int curPulseConfig=0;
    int curEchoBlock=0;
    /**
     * Half-widths of the east and north window used by paint: echoes whose absolute east or north
     * value reaches 1000 are not plotted; the on-screen label gives the unit as km.
     */
    double maskEast=1000.0;
    double maskNorth=1000.0;
    int bW;
    int bH;

    public dynGramBut() {}

    public dynGramBut(String name, int x, int y, int dx, int dy) {
        super();
        this.name = name;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;

    }

    /**
     * Every button reporting to this owner is switched off again after its press; the phase
     * buttons get no further handling here.
     */
    public void chMouseDown(Graphics g,steamButton but){
        if(but == phaseDecBut || but == phaseIncBut){
        }
        but.active = false;
    }
    /**
     * Toggling areaBut before the inherited click means one click freezes the echo selection in
     * move, and the next click resumes it.
     */
    public steamButton click(Graphics myg, int xx, int yy){
        areaBut.active = !areaBut.active;
        super.click(myg,xx,yy);
        return this;
    }
    /**
     * While areaBut is inactive, turns the mouse position into box pixels (frequency offset from
     * the left edge, height above the bottom) and picks the echo whose plotted position is nearest
     * by summed horizontal and vertical pixel distance.
     */
    public steamButton move(Graphics myg, int xx, int yy){
        int echo;
        int fs,hs,ds;
        // Starting bound: an echo more than 10000 pixels away is never picked, and with no echoes
        // curEcho keeps its old value.
        ds = 10000;
        if(!areaBut.active){
            curFreq = xx-x;
            curHeight=hs=y+dy-yy;
            for(echo=0;echo<numEchos;echo++){
                // Example: the mouse at (100, 50) and an echo plotted at (110, 45) give 10 + 5 =
                // 15; a later echo replaces it only with a strictly smaller sum, so ties keep the
                // earlier echo.
                if(ds>(fs=Math.abs((int)((theEchoBlocks[echo].frequency-startFreq)*scaleFreq)-curFreq)
                        +(int)Math.abs((theEchoBlocks[echo].distance-startDistance)*scaleHeight-hs))){
                    ds = fs;
                    curEcho = echo;
                }
            }
            // Shares the chosen index with the direction display when one is attached.
            if(associatedDirectionBody!=null){
                associatedDirectionBody.marked = curEcho;
            }
            return this;
        }
        return this;
    }
    /**
     * Must be called before click, move or paint, all of which dereference the button, header and
     * arrays set here.
     */
    public void init(DynaHeader aDynaHeader,PulseConfigBlock[] somePulseConfigBlocks){
        int i,j,k,l,echoCt;
        byte[] ba = new byte[50];
        // Header bytes 8 to 57 become the comment text as read.
        for(i = 0; i<50; i++)ba[i] = aDynaHeader.SCTHeader[i+8];
        comment = new String(ba);
        for(i = 0; i<50; i++)ba[i] = aDynaHeader.SCTHeader[i+89];
        // Bytes 89 to 138 form the program text; control bytes below 32 are replaced by spaces so
        // drawString gets printable characters.
        for(i = 0; i<50; i++)if(ba[i]<32){
            ba[i]=32;
        }
        programs = new String(ba);
        // Lost pulses is a 16-bit big-endian value: bytes 153 and 154 holding 1 and 44 give 1*256
        // + 44 = 300.
        lostPulses = aDynaHeader.unsigned(aDynaHeader.SCTHeader[153])*256+aDynaHeader.unsigned(aDynaHeader.SCTHeader[154]);
        for(i=0;i<4;i++)for(j=0;j<2;j++){
            rxUses[i][j]=aDynaHeader.unsigned(aDynaHeader.SCTHeader[602+i*8+j*2]);
        }
        areaBut = new steamAltNameButton("freq/height",x+1,y+10,100,20, "maskOblique");
        addButton(areaBut);
        theClock = new steamClockButton("time",x+200,y+50,50,50);
        theClock.theModel = new chActionDown(this);
        theDynaHeader = aDynaHeader;
        thePulseConfigBlocks = somePulseConfigBlocks;
        // Date's getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900
        // below.
        theClock.setTime(theDynaHeader.date().getHours(),theDynaHeader.date().getMinutes());
        day = theDynaHeader.date().getDate();
        month = theDynaHeader.date().getMonth()+1;
        year = theDynaHeader.date().getYear()+1900;
        // Two passes: the first counts all echoes of the first numPCTs pulse configurations to
        // size the array, the second copies the references in the same order, so echoes are
        // grouped configuration by configuration.
        numEchos =0;
        for(k=0;k<theDynaHeader.numPCTs;k++){
            for (l = 0;l<thePulseConfigBlocks[k].numEchos;l++)numEchos++;
        }
        theEchoBlocks = new EchoBlock[numEchos];
        echoCt = 0;
        for(k=0;k<theDynaHeader.numPCTs;k++){
            for (l = 0;l<thePulseConfigBlocks[k].numEchos;l++){
                theEchoBlocks[echoCt] = thePulseConfigBlocks[k].theEchoBlocks[l];
                echoCt++;
            }
        }
    }
    /**
     * Draws a trace of d[0] over consecutive echoes of the pulse configuration indexed by curFreq,
     * one pixel per echo, starting 20 pixels right of the box; curFreq must be a valid
     * configuration index when this runs.
     */
    public void drawCurrentPulse(Graphics myg){
        int i;
        for(i=1;i<thePulseConfigBlocks[curFreq].numEchos;i++){
            myg.drawLine(i+x+dx+20-1,thePulseConfigBlocks[curFreq].theEchoBlocks[i-1].d[0]+dy/2,i+x+dx+20,thePulseConfigBlocks
                    [curFreq].theEchoBlocks[i].d[0]+dy/2);
        }
    }
    public synchronized steamButton paint(Graphics myg){
        int i,k,l;
        startFreq=100000000.0;
        maxFreq=0.0;
        for(k=0;k<theDynaHeader.numPCTs;k++){
            for (l = 0;l<thePulseConfigBlocks[k].numEchos;l++){
                if(thePulseConfigBlocks[k].theEchoBlocks[l].frequency>maxFreq)
                    maxFreq=thePulseConfigBlocks[k].theEchoBlocks[l].frequency;
                if(thePulseConfigBlocks[k].theEchoBlocks[l].frequency<startFreq)
                    startFreq=thePulseConfigBlocks[k].theEchoBlocks[l].frequency;
            }
        }
        // The frequency axis spans a fixed 1.6 to 10 MHz: with dx = 550, scaleFreq = 550 / 8.4e6 ≈
        // 6.55e-5 pixels per Hz, so an echo at 5.8 MHz lands 275 pixels from the left edge.
        startFreq=1600000.0;
        maxFreq=10000000.0;
        scaleFreq=(double)dx/(maxFreq-startFreq);
        int echoCt = 0;
        for(k=0;k<theDynaHeader.numPCTs;k++){
            PulseConfigBlock thePC = thePulseConfigBlocks[k];
            for (l = 0;l<thePulseConfigBlocks[k].numEchos;l++){
                i = (int)((thePulseConfigBlocks[k].theEchoBlocks[l].frequency-startFreq)*scaleFreq);
                // Echoes with negative polarization are red, the others black.
                if (thePulseConfigBlocks[k].theEchoBlocks[l].polarization<0) myg.setColor(Color.red);
                else myg.setColor(Color.black);
                // An echo is drawn as a two-pixel horizontal dash when its column is left of dx
                // and it lies inside the east/north mask.
                if(i<dx){
                    if(Math.abs(thePC.theEchoBlocks[l].north)<maskNorth && Math.abs(thePC.theEchoBlocks[l].east)<maskEast){
                        myg.drawLine(i+x,y+dy-(int)((thePulseConfigBlocks[k].theEchoBlocks[l].distance-startDistance)*scaleHeight),
                        i+1+x,y+dy-(int)((thePulseConfigBlocks[k].theEchoBlocks[l].distance-startDistance)*scaleHeight));
                    }
                }
            }
        }
        myg.setColor(Color.black);

        // Three text lines below the box: file name, counts and GMT date; comment and programs;
        // lost pulses and receiver channels.
        if(theDynaHeader != null)myg.drawString(theDynaFile+" numFreq:"+Integer.toString(theDynaHeader.numPCTs)
                +" numEchos:"+Integer.toString(numEchos)+"    "+theDynaHeader.date().toGMTString(),1,y+dy+15);
        myg.drawString((comment+"   "+programs),1,y+dy+35);
        myg.drawString(("lostPulses:"+Integer.toString(lostPulses)+"       "
                +"rxChan("+rxUses[0][0]+" "+rxUses[0][1]+") ("+rxUses[1][0]+" "+rxUses[1][1]+")"
                +" ("+rxUses[2][0]+" "+rxUses[2][1]+") ("+rxUses[3][0]+" "+rxUses[3][1]+")"),1,y+dy+55);
        
        // Details of the current echo, drawn only when there are echoes to index.
        if(numEchos>0){
            int xAdd = 10;
            float mV[] = new float[8];
            float mV2[] = new float[4];
            
            int X = (int)((theEchoBlocks[curEcho].frequency-startFreq)*scaleFreq);
            int Y = (int)((theEchoBlocks[curEcho].distance-startDistance)*scaleHeight);
            // Two diagonals form a 20-pixel cross at the current echo's plotted position.
            myg.drawLine(x+X-10,y+dy-Y-10,X+10+x,y+dy-Y+10);
            myg.drawLine(x+X-10,y+dy-Y+10,X+10+x,y+dy-Y-10);
            
            theEchoBlocks[curEcho].paint(myg, x+xAdd, y+50);
            // d holds d[0] followed by eight value pairs in d[1..16]; the power of each pair is
            // its sum of squares, e.g. (3, 4) gives 25.
            int[] d = theEchoBlocks[curEcho].d;
            myg.drawString(("d[0] "+Integer.toString( d[0])+"   "
            +"raw d[1..8] [("+Integer.toString( d[1])+" "+Integer.toString( d[2])+")"+"("+Integer.toString( d[3])+" "+Integer.toString( d[4])+")"+"]"
            +"    [("+Integer.toString( d[5])+" "+Integer.toString( d[6])+")"+"("+Integer.toString( d[7])+" "+Integer.toString( d[8])+")"+"]"
            +"    [("+Integer.toString( d[9])+" "+Integer.toString( d[10])+")"+"("+Integer.toString( d[11])+" "+Integer.toString( d[12])+")"+"]"
            +"    [("+Integer.toString( d[13])+" "+Integer.toString( d[14])+")"+"("+Integer.toString( d[15])+" "+Integer.toString( d[16])+")"+"]"
            ),1,y+dy+75);
            myg.drawString(("power:                             "
                           +Integer.toString(d[1]*d[1]+d[2]*d[2])+"       "+Integer.toString(d[3]*d[3]+d[4]*d[4])+"       "
                           +Integer.toString(d[5]*d[5]+d[6]*d[6])+"       "+Integer.toString(d[7]*d[7]+d[8]*d[8])+"       "
                           +Integer.toString(d[9]*d[9]+d[10]*d[10])+"       "+Integer.toString(d[11]*d[11]+d[12]*d[12])+"       "
                           +Integer.toString(d[13]*d[13]+d[14]*d[14])+"       "+Integer.toString(d[15]*d[15]+d[16]*d[16])),1,y+dy+95);
            // The phase of pair i is atan2(d[2i+1], d[2i+2]), which lies in -π to π, and is then
            // shifted into 0 to 2π.
            for(i=0;i<8;i++){
                mV[i] = (float)Math.atan2(d[i*2+1],d[i*2+2]);

            }
            for(i=0;i<8;i++){
                while(mV[i]<0){
                    mV[i] += (float)twoPi;
                }
            }
            for(i=0;i<8;i++){
                while(mV[i]>twoPi){
                    mV[i] -= (float)twoPi;
                }
            }
            myg.drawString(("phase:         "+mV[0]+"   "+mV[1]+"   "+mV[2]+"   "+mV[3]+"   "+mV[4]+"   "+mV[5]+"   "+mV[6]+"   "+mV[7])
                           ,1,y+dy+115);
           
            // Phase differences within each group of two pairs (pair 2i+1 minus pair 2i) are
            // wrapped to about -π to π: phases 0.5 and 6.0 give 5.5, which exceeds π and becomes
            // 5.5 - 2π ≈ -0.78.
            for(i=0;i<4;i++){
                mV2[i] = mV[i*2+1]-mV[i*2];
            }
            for(i=0;i<4;i++){
                while(mV2[i]<0){
                    mV2[i] += (float)twoPi;
                }
            }
            for(i=0;i<4;i++){
                while(mV2[i]>twoPi){
                    mV2[i] -= (float)twoPi;
                }
            }
            for(i=0;i<4;i++){
                if(mV2[i]>Math.PI){
                    mV2[i] -= twoPi;
                }
            }
            myg.drawString(("diffPhase:"+mV2[0]+"                       "+mV2[1]+"                      "+mV2[2]+"                       "+mV2[3]
                           ),1,y+dy+135);
            
            
        }
        // The mask values, clock, date and current name are drawn on every paint, after the echo
        // details.
        myg.drawString(("maskEastWest:"+Integer.toString((int)maskEast)+"        maskNorthSouth:"
                +Integer.toString((int)maskNorth)+"   +/- km"),x+100,y+25);
        theClock.paint(myg);
        myg.drawString(("day:"+Integer.toString(day)+" month:"+Integer.toString(month)+" year:"+Integer.toString(year)),
                        theClock.x+100,theClock.y );
        myg.drawString((" curName:"+currentName),theClock.x+100,theClock.y +20);
        // The box outline is drawn last, over the plotted echoes.
        myg.drawRect(x,y,dx,dy);
        return this;
        
    }
}
