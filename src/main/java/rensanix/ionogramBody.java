/*
 * Reads one ionogram record from a stream and turns it into up to 5000 dots that paint draws in a
 * unit-sized 3-D box. init(InputStream) copies the bytes it consumes into theData, builds the
 * shared MUF table if it is missing, then calls init(), which decodes frequency index, echo
 * position and amplitude into dotsInSpace. getData sets muf3000 from the record's hour and
 * attaches a text label. When muf3000 is positive, paint adds a curve and a vertical marker scaled
 * between startFreq and maxFreq.
 */
package rensanix;

import java.awt.Color;
import java.awt.Graphics;
import java.io.InputStream;

import steam.body;
import steam.text3d;

public class ionogramBody extends body {
    /**
     * Maps a signed byte to 0..255, so -1 becomes 255 and 100 stays 100.
     */
    private int unsigned(byte b) {
        if (b>=0) return b;
        else return 256 + b;
    }
    
    /**
     * Shared by all instances and filled once, when it is still null, from init(InputStream);
     * paint reads it whenever muf3000 is positive.
     */
    private static double [] theMuf = null;
    
    //  Precomputes the MUF factors for a 3000 km path at 64 reflection heights.
    private void initMuf() {
        double alpha = 3000;
        double EarthRadius = 6373;
        double h = 100 / 3.0;
        
        theMuf = new double[64];
       
        // Entry i uses height i*h, about 33.3 km per step; for i=0, d =
        // sin(0.2354)/(1-cos(0.2354)) ≈ 8.46, giving a factor of about 0.105.
        for (int i = 0; i<64; i++) {
            double d = Math.sin(alpha/(2*EarthRadius))/
            (1+i*h/EarthRadius-Math.cos(alpha/(2*EarthRadius)));
            theMuf[i] = 1/(1.117*Math.sqrt(1+d*d)); 
        }
    }
    
    public int graininess = 1; // how many consecutive echo positions produce one dot.
    public boolean coordinates = false;
    byte[] theData;
    public double scaleFreq = 1f;
    public double dotsInSpace[][];
    int itsSize;
    int delay;
    public int muf3000;
    public int startFreq;
    public int numFreq;
    public  int year;
    public  int month;
    public  int day;
    public  int hour;
    public  int minute;
    public  int id;
    public int maxFreq;
    public int aNum;
    
    String message;
    
    public void init() {
        // Scratch space with a fixed capacity; once dotC reaches 4999 it stops growing, so any
        // further dots overwrite the last slot.
        double theDots[][] = new double[3][5000];
        int dotC = 0;
        itsSize = 0;
        
        // A missing or short record leaves itsSize at 0, so paint draws no dots.
        if (theData == null || theData.length < 14) return;
        
        // numFreq comes from init(InputStream); calling init() alone reuses whatever value it
        // already holds.
        int res = numFreq;
        id = unsigned(theData[1]);
        year = unsigned(theData[5]);
        month = unsigned(theData[6]);
        day = unsigned(theData[7]);
        hour = unsigned(theData[8]);
        minute = unsigned(theData[9]);
        delay = unsigned(theData[12]);
        // Little-endian 16-bit value: bytes 0x10 and 0x01 give 256+16 = 272.
        delay = 256 * unsigned(theData[13]) + delay;
        // Skips 5 fixed bytes, a header whose length is the signed byte 4, and the 2-byte
        // frequency count, landing on the first frequency block.
        int u_k = 5 + theData[4] + 2;
        if (u_k < 0) return;
        
        for(int i=0; i<res; i++) {
            // Stops decoding at the first block that would run past the end of the data.
            if (u_k + 6 > theData.length) break;
            int setcount = unsigned(theData[u_k + 5]);
            u_k = u_k + 6;
            if (u_k + setcount*2 > theData.length) break;
            int amp;
            int last = 0;
            int pos = 0;
            int repeat = 0;
            
            if (setcount > 0) {
                for (int j=0; j<setcount; j++) {
                    // Shifts each echo byte by delay/4, rounded to nearest; a delay of 272 adds
                    // (274)/4 = 68.
                    pos = unsigned(theData[u_k + j*2]) +(delay + 2) / 4;
                    amp = unsigned(theData[u_k+1+j*2]);
                    // repeat is not cleared by a gap, only after a dot; with graininess 1,
                    // positions 10, 11, 12 give repeat 0, 1, 2, so a dot appears at 12.
                    if (last+1 == pos) repeat++;
                    if (repeat>graininess) {
                        // With scaleFreq 1, x runs from -0.5 at i=0 to nearly 0.5; y and z center
                        // byte value 128 at 0.
                        theDots[0][dotC] = (float)((i*scaleFreq -0.5*(double)res)/(double)res);
                        theDots[1][dotC] = (float)(((double)pos-128)/256);
                        theDots[2][dotC] = (float)(((double)amp-128)/256);
                        if (dotC < 4999) dotC++;
                        repeat = 0;
                    }
                    last = pos;
                }
                u_k = u_k + setcount*2;
            }
        }
        
        itsSize = dotC;
        dotsInSpace = new double[3][dotC];
        
        for (int i=0; i<dotC; i++) {
            for (int j=0; j<3; j++) {
                dotsInSpace[j][i] = theDots[j][i];
            }
        }
    }
    
    public void init(InputStream str) {
        int u_i = 0;
        // Records larger than this buffer raise an exception, which is swallowed below.
        byte data[] = new byte[40000];
        
        if (theMuf == null) initMuf();
                
        try {
            
            // Every field is read one byte at a time, and the value read() returns is ignored.
            for (int i = 0; i<5; i++) str.read(data,i,1);
            
            for (int i=0; i<data[4]; i++) str.read(data, i+5, 1);
                    
            u_i = 5 + data[4];
            
            str.read(data, u_i, 1);
            str.read(data, u_i+1, 1);
            numFreq = unsigned(data[u_i]) + unsigned(data[u_i+1])*256;
            u_i = u_i + 2;
            
            for (int i=0; i<numFreq; i++) {
                
                str.read(data,u_i, 1);
                // Each block overwrites maxFreq, so it ends as the last block's frequency, while
                // startFreq keeps the first; these set the x range used by getData and paint.
                maxFreq = unsigned(data[u_i]);
                str.read(data,u_i+1,1);
                maxFreq = unsigned(data[u_i+1])*256 + maxFreq;
                u_i = u_i + 2;
                if (i==0) startFreq = maxFreq;
                
                // These three bytes are copied but not interpreted; init() skips them through its
                // fixed offset of 6.
                for (int k=0; k<3; k++) str.read(data,u_i+k,1);
                
                u_i = u_i + 3;
                str.read(data,u_i, 1);
                int setcount = unsigned(data[u_i]);
                u_i = u_i + 1;
                
                if (setcount > 0)
                    for (int k=0; k<setcount*2; k++) {
                        str.read(data,u_i+k,1);
                    }
                
                u_i = u_i + setcount*2;
            }
            
            // The copy holds exactly the bytes consumed; on an exception it is skipped and init()
            // decodes the previous theData, or returns early if that is null.
            theData = new byte[u_i];
            
            for (int i=0; i<u_i; i++) theData[i] = data[i];
            
        }
        
        catch (Exception e) {
            
        }
        
        init();
    }
    
    public void getData() {
        // The value depends only on the hour, e.g. hour 12 gives 14800, in the same units as
        // startFreq and maxFreq.
        muf3000 = 10000 + hour*400;
        body theText;
        addSub(theText = new text3d("muf3000"));
        theText.scale(0.02,0.1,0.);
        theText.place((double)(muf3000-startFreq)/(maxFreq-startFreq)-0.5,-0.52,0.);
    }
    
    public body paint(Graphics gc) {
        double rv[] = new double[3];
        
        Color oldColor = gc.getColor();
        
        gc.setColor(realColor);
        
        if (coordinates) {
            bgnline(gc);
            
            rv[0] = -0.53;
            rv[1] = -0.5;
            rv[2] = -0.05;
            v3f(rv);
            rv[0] = 0.5;
            v3f(rv);
            endline(gc);
            
            bgnline(gc);
            rv[0] = -0.5;
            rv[1] = -0.53;
            v3f(rv);
            rv[1] = 0.5;
            v3f(rv);
            
            endline(gc);
        }
        
        // Each dot is drawn as a stroke from z = amplitude*0.1 down to the z=0 plane.
        for (int i = 0; i<itsSize; i++) {
            bgnline(gc);
            rv[0] = dotsInSpace[0][i];
            rv[1] = dotsInSpace[1][i];
            rv[2] = dotsInSpace[2][i]*0.1;
            v3f(rv);
            rv[2] = 0.;
            v3f(rv);
            endline(gc);
        }
              
        if (muf3000>0) {
            bgnline(gc);
            rv[2] = 0.;
            for (int i=0; i<64;i++) {
                // x scales the MUF factor by half the normalized muf3000 offset, and y climbs
                // 3/256 per step, from -0.5 to 0.23828125 at i=63.
                rv[0] = theMuf[i]*((double)muf3000 - startFreq)/(2*(maxFreq-startFreq))-0.5;
                rv[1] = i*3.0/256-0.5;
                v3f(rv);
            }
            rv[0] = ((double)muf3000 - startFreq)/(maxFreq-startFreq)-0.5;
            // This is the height of the curve's last point (63*3/256 - 0.5), so the vertical
            // marker at muf3000 starts where the curve ends.
            rv[1] = 0.23828125;
            v3f(rv);
            rv[1] = -0.85;
            v3f(rv); endline(gc);
        }
        
        gc.setColor(oldColor);
        
        return this;
    }
    
}
