/*
 * Shows one recording as a button. init takes a header and one block per pulse, flattens their
 * echo blocks and sizes the button, then calls createImage, which turns each complex sample into a
 * normalized amplitude and a scaled phase and renders both as grey images. Both arrays are laid
 * out per pulse, group by group, and createImage, click and paint all use that same index formula.
 * The mouse handlers on the plot button and click store positions in fields that paint reads to
 * draw cross-hairs, per-pulse traces, complex-plane circles and a phase difference. Until init has
 * run, plotBut is null and paint returns at once.
 */
package melnolor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;

import steam.ChMouseDown;
import steam.ChMouseMove;
import steam.chActionDown;
import steam.chActionMove;
import steam.steamButton;

public class DynaRawBut extends steamButton implements ChMouseDown, ChMouseMove
    {
    double twoPi = 2*Math.PI;
    Component theUser;
    public String currentName = "no name";
    DynaHeader theDynaHeader;
    PulseConfigBlock thePulseConfigBlocks[];
    EchoBlock theEchoBlocks[];

    steamButton areaBut;
    steamButton plotBut;
    Image dynRawImage = null;
    Image dynRawPhaseImage = null;
    int imagePixels[];
    int imagePhasePixels[];
    double power[] = null;
    int phase[] = null;

    /**
     * pictX and pictY are the image width and height in pixels, with one row per pulse and at most
     * 300 rows.
     */
    int pictX, pictY, numEchos = 0, numSubEchoes = 0;
    /**
     * -1 means no pulse is selected; click sets it to the image row under the pointer.
     */
    int clickedPulse = -1;
    /**
     * Flat sample index within a pulse (echo plus group times numSubEchoes) for the column last
     * clicked.
     */
    int clickedHeight = 0;
    int clickedH;
    double maxPower =0;
    /**
     * scanLine and scanVertical hold the pointer position on the plot button while it is not
     * pressed, and are drawn as guide lines.
     */
    int scanLine = 0;
    int scanVertical = 0;
    int timeLine = 0;
    int passiveVertical = 0;
    int clickY = 0;
    int clickX = 0;
    int moveX = 0, moveY = 0;

	String comment = null;
	String programs = null;
    /**
     * Scratch buffer reused for both 50-byte header strings.
     */
    byte[] textBytes = new byte[50];

    public DynaRawBut(String name,int x,int y,int dx,int dy)
        {
        this.name=name;
        this.x=x; this.y=y;	this.dx=dx; this.dy=dy;
        }

    /**
     * Only the plot button keeps its press: its point becomes the anchor for diffPhase and for the
     * black complex-plane marker; any other button is switched back off.
     */
    public void chMouseDown(Graphics g, steamButton but)
    	{
    	if (but == plotBut)
    		{
    		clickY = but.ynow;
			clickX = but.xnow;
    	    }
    	else
    		but.active = false;
    	}

    public void chMouseMove(Graphics g, steamButton but)
        {
        // Every move on any button updates the hover point used for the white marker and for
        // diffPhase, then repaints the whole owner.
        passiveVertical = but.ynow;
        moveX = but.xnow;
        moveY = but.ynow;
        // The guide lines follow the pointer only while the plot button is not held.
        if (but == plotBut && !but.active)
	        {
	        scanLine = but.xnow;
			scanVertical = but.ynow;
	        }
        theUser.paint(g);
        }


    void createImage()
        {
        int i,j,k;
        // Cells not written below, the gap and spare columns, stay 0, which is transparent black
        // in the default colour model.
        imagePixels = new int[pictX * pictY];
        imagePhasePixels = new int[pictX * pictY];

        // samples are indexed as [pulse][pulse group][echo]
        // one more: paint joins each sample to the next, the last pulse's last one too
        power = new double[8 * numSubEchoes * pictY + 1];
        phase = new int[8 * numSubEchoes * pictY + 1];
        // Phase is stored as ten times atan2 of the pair, truncated to an int, so it lies in
        // -31..31; paint multiplies it by 0.1 to get radians back. Example: atan2 of 1.57 gives
        // 15.
        for (i=0; i<8; i++)
            for (j=0; j<numSubEchoes; j++)
                for (k=0; k<pictY; k++)
                    phase [k*numSubEchoes*8+j+i*numSubEchoes] = (int)(10.*Math.atan2(thePulseConfigBlocks[k].theEchoBlocks[j].d[i*2+1],thePulseConfigBlocks[k].theEchoBlocks[j].d[i*2+1+1]));

        for (i=0; i<8; i++)
            for (j=0; j<numSubEchoes; j++)
                for (k=0; k<pictY; k++)
                    power [k*numSubEchoes*8+j+i*numSubEchoes] =
                    		Math.sqrt(
											thePulseConfigBlocks[k].theEchoBlocks[j].d[i*2+1] * thePulseConfigBlocks[k].theEchoBlocks[j].d[i*2+1] +
											thePulseConfigBlocks[k].theEchoBlocks[j].d[i*2+1+1] * thePulseConfigBlocks[k].theEchoBlocks[j].d[i*2+1+1]
											);
        // If every sample is zero, maxPower stays 0 and the scaling below gives 0/0, which is NaN;
        // the pixel cast then turns it into black.
        maxPower = 0;

        for (i=0; i<8; i++)
            for (j=0; j<numSubEchoes; j++)
                for (k=0; k<pictY; k++)
                    {
                    if (power [k*numSubEchoes*8+j+i*numSubEchoes] > maxPower)
                        maxPower = power [k*numSubEchoes*8+j+i*numSubEchoes];
                    }
           // After this step the largest amplitude is 256 and the others are proportional to it.
           for (i=0; i<8; i++)
            for (j=0; j<numSubEchoes; j++)
                 for (k=0; k<pictY; k++)
                      power [k*numSubEchoes*8+j+i*numSubEchoes] = power [k*numSubEchoes*8+j+i*numSubEchoes]*256/maxPower;

           // grey-scale pixels, one column gap between pulse groups
           for (i=0; i<8; i++)
          	for (j=0; j<numSubEchoes; j++)
          	    for (k=0; k<pictY; k++)
          	    		{
          	    			// The cast applies to power before the multiply, copying one grey byte
          	    			// into red, green and blue; the peak, 256, is held to 255. The OR makes
          	    			// the pixel opaque.
          	    			imagePixels[k*pictX + j + i*(numSubEchoes+1)] = (int)Math.min(power[k*numSubEchoes*8+j+i*numSubEchoes],255)*0x010101|0xff000000;
          	    			// The phase range -31..31 is shifted by 10π to about 0..62.8 and then
          	    			// stretched to grey levels; for example, phase 0 gives
          	    			// (int)(4.0425*31.42) = 127.
          	    			imagePhasePixels[k*pictX + j + i*(numSubEchoes+1)]
          	    	                           = (int)(4.042535554534141*(phase[k*numSubEchoes*8+j+i*numSubEchoes]+10.*Math.PI))*0x010101|0xff000000;
          	    		}
            MemoryImageSource pixels =
            		new MemoryImageSource(pictX, pictY,imagePixels, 0, pictX);
            MemoryImageSource phasePixels =
            		new MemoryImageSource(pictX, pictY,imagePhasePixels, 0, pictX);
            // waitForAll blocks until both images are produced, so they are complete before init
            // goes on; an interruption is only printed.
            MediaTracker tr = new MediaTracker(theUser);
            dynRawImage = theUser.createImage(pixels);
            dynRawPhaseImage = theUser.createImage(phasePixels);
            tr.addImage(dynRawImage,0);
            tr.addImage(dynRawPhaseImage,0);
		try
			{tr.waitForAll();}
		catch(Exception e) {System.out.println(e.toString());}
        }


    /**
     * Writes back into the header: numPCTs is clamped to 300 in place, so any later reader of the
     * header sees the clamped count.
     */
    public void init(DynaHeader theDynaHeader, PulseConfigBlock thePulseConfigBlocks[])
        {
        int i,j,ii;

        clickedPulse = -1;
        numSubEchoes = 0;
        maxPower =0;
        numEchos = 0;
        this.theDynaHeader=theDynaHeader;
        this.thePulseConfigBlocks=thePulseConfigBlocks;
        // Two fixed 50-byte fields of SCTHeader, at offsets 8 and 89, become comment and programs;
        // only the second has control bytes replaced by spaces.
        for (i=0; i<50; i++) textBytes[i] = this.theDynaHeader.SCTHeader[i+8];
      	comment = new String(textBytes);
		for (i=0; i<50; i++) textBytes[i] = this.theDynaHeader.SCTHeader[i+89];
		for (i=0; i<50; i++) if (textBytes[i] < 32) textBytes[i] = 32;
      	programs = new String(textBytes);

        // numSubEchoes becomes the largest echo count of any pulse and is the stride of every
        // sample row; numEchos becomes the total over all pulses.
        for (i=0;i<theDynaHeader.numPCTs;i++)
            {
            if (this.thePulseConfigBlocks[i].numEchos > numSubEchoes)
                numSubEchoes = this.thePulseConfigBlocks[i].numEchos;
            for (j=0;j<this.thePulseConfigBlocks[i].numEchos;j++)
                numEchos++;
            }

        theEchoBlocks = new EchoBlock[numEchos];
        ii = 0;
        for (i=0;i<this.theDynaHeader.numPCTs;i++)
            for (j=0;j<this.thePulseConfigBlocks[i].numEchos;j++)
                {
                this.theEchoBlocks[ii] = this.thePulseConfigBlocks[i].theEchoBlocks[j];
                ii++;
                }
            // The width is 8 groups of numSubEchoes columns, each with one gap column, plus 2.
            // Example: 4 echoes per pulse gives dx = 42 and pictX = 48.
            dx = 2 + 8*(numSubEchoes + 1);
            pictX = 8 * (numSubEchoes + 2);
            if (theDynaHeader.numPCTs>300)
            		theDynaHeader.numPCTs = 300;
            pictY = theDynaHeader.numPCTs;
            dy = theDynaHeader.numPCTs + 41;
            // The plot button is 2*dx wide and sits 150 pixels right of this button; on a repeat
            // init it is only moved and resized, so the same mouse models stay attached.
            if (plotBut==null)
                {
                plotBut=new steamButton("plot",x+dx+1+150,y+40,dx*2,dy);
                addButton(plotBut);
                plotBut.theModel = new chActionDown(this);
                plotBut.theMovingModel = new chActionMove(this);
                scanLine = plotBut.x;
                }
            else
            	{
                plotBut.x=x+dx+1+150;
                plotBut.dx = dx*2;
                plotBut.dy = dy;
              	scanLine = plotBut.x;
              	}
            // createImage depends on pictX, pictY and numSubEchoes, which are set above.
            createImage();
            if (areaBut==null)
                {
                areaBut=new steamButton("amplitude",x+1,y+10,100,20);
                addButton(areaBut);
                }
            else	areaBut.name = currentName;

            System.out.println("initRawBut");
        }

    public steamButton click(Graphics g, int x, int y)
        {

        // Clicks in the top 40 label pixels clear the selection.
        if ((y-this.y) > 40)
        		{
	        	clickedPulse = y-this.y-40;
	        	clickedH = x-this.x;
	        	// Columns come in runs of numSubEchoes samples followed by one gap column. Example
	        	// with 4 echoes: column 7 gives 7%5 = 2 plus 1*4 = 6, which is the third echo of
	        	// the second group.
	        	clickedHeight = (x-this.x) % (numSubEchoes + 1)
	        						+ ((x-this.x) / (numSubEchoes + 1)) * numSubEchoes;
	        	// The columns right of the last group hold no sample: they give the last one.
	        	if (clickedHeight >= 8*numSubEchoes)
	        		clickedHeight = 8*numSubEchoes - 1;
	        	}
        else
        	clickedPulse = -1;
        return this;
        }


    public synchronized steamButton paint(Graphics g)
        {
        Color c = g.getColor();
        int i, j;
        // A file that could not be read leaves the button without images or plot.
        if (plotBut == null)
        	return this;
	// Baseline for the per-pulse traces. It follows the selected row but is held between y+300 and
	// y+dy; when dy is under 300, the y+dy bound wins.
	int baseVertical = clickedPulse + 40 + y;
	if (baseVertical < y + 300)
		baseVertical = y + 300;
	if (baseVertical > y + dy)
		baseVertical = y + dy;
        g.drawRect(x,y+40,dx, dy-40) ;
        g.drawImage(dynRawImage, x+2, y+40, theUser);
        g.drawImage(dynRawPhaseImage, plotBut.x+plotBut.dx+5, y+40, theUser);

        // A click below the image is clamped to the last pulse, so the array reads that follow
        // stay in range.
        if (clickedPulse >= pictY)
		clickedPulse = pictY - 1;
        if (clickedPulse >= 0)
			{
				// A cyan cross-hair marks the clicked row and column on both images; the last line
				// places the column on the plot at 2 pixels per sample.
				g.setColor(Color.cyan);
 				g.drawLine(x+1, y+40+clickedPulse, x+dx-2+128, y+40+clickedPulse);
 				g.drawLine(plotBut.x+plotBut.dx, y+40+clickedPulse, plotBut.x+plotBut.dx+pictX, y+40+clickedPulse);
 				g.drawLine(x+clickedH, y+40, x+clickedH, y+40+pictY);
 				g.drawLine(plotBut.x+plotBut.dx+4+clickedH, y+40, plotBut.x+plotBut.dx+4+clickedH, y+40+pictY);
 				g.drawLine(plotBut.x+clickedH*2-clickedH/numSubEchoes*2, y+40, plotBut.x+clickedH*2-clickedH/numSubEchoes*2, y+40+pictY);
				g.setColor(Color.black);
				 // Black trace down the rows: the phase of the selected sample in each pulse at
				 // half scale, 40 pixels right of the amplitude frame.
				 for (i=1; i<pictY; i++)
					{
					g.drawLine(x+dx+2+40+phase[(i-1)*numSubEchoes*8+clickedHeight]/2, y+i-1+40,
					   							             x+dx+2+40+phase[i*numSubEchoes*8+clickedHeight]/2, y+i+40);

					}

 				 for (i=0; i<8; i++)
							for (j=0; j<numSubEchoes; j++)
					   			g.drawLine(plotBut.x+2*j+2*i*numSubEchoes, baseVertical - 190 -phase[clickedPulse*numSubEchoes*8+j+i*numSubEchoes],
					   		  		          plotBut.x+2*j+2+2*i*numSubEchoes, baseVertical -190-phase[clickedPulse*numSubEchoes*8+j+1+i*numSubEchoes]);
 				g.drawLine(plotBut.x, baseVertical -190, plotBut.x+plotBut.dx, baseVertical -190);
				g.setColor(Color.red);
 				// Red trace: amplitude of the same pulse, where 0..256 is drawn as up to 128
 				// pixels above the baseline.
 				for (i=0; i<8; i++)
							for (j=0; j<numSubEchoes; j++)
					   			g.drawLine(plotBut.x+2*j+2*i*numSubEchoes, (int)(baseVertical -power[clickedPulse*numSubEchoes*8+j+i*numSubEchoes]/2),
					   		  		          plotBut.x+2*j+2+2*i*numSubEchoes, (int)(baseVertical -power[clickedPulse*numSubEchoes*8+j+1+i*numSubEchoes]/2));
				g.drawString(new StringBuffer("maxAmplitude:").append(Integer.toString((int)maxPower)).toString(), x+dx+20,y+30);

				// Amplitude of the selected sample down all pulses, at half scale beside the
				// frame.
				for (i=1; i<pictY; i++)
					{
					g.drawLine(x+dx+2+(int)power[(i-1)*numSubEchoes*8+clickedHeight]/2, y+i-1+40,
					   							              x+dx+2+(int)power[i*numSubEchoes*8+clickedHeight]/2, y+i+40);
					}

 				// amplitude/phase trace of each pulse group in the complex plane
 				for (i=0; i<8; i++)
					{
					// A 6-pixel dot marks the origin of group i's plane at (150+150i, 600).
					g.fillOval(150+i*150-3, 597, 6, 6);
					// Each sample becomes a point at radius 0.6 times its amplitude and angle
					// phase*0.1 radians, with y pointing up; consecutive echoes are joined by
					// lines.
					for (j=1; j<numSubEchoes; j++)
					g.drawLine(150+i*150+(int)(0.6*power[clickedPulse*numSubEchoes*8+j-1+i*numSubEchoes]
						   			*Math.cos(phase[clickedPulse*numSubEchoes*8+j-1+i*numSubEchoes]*0.1)),
						   			600-(int)(0.6*power[clickedPulse*numSubEchoes*8+j-1+i*numSubEchoes]
						   			*Math.sin(phase[clickedPulse*numSubEchoes*8+j-1+i*numSubEchoes]*0.1)),
						   			150+i*150+(int)(0.6*power[clickedPulse*numSubEchoes*8+j+i*numSubEchoes]
						   			*Math.cos(phase[clickedPulse*numSubEchoes*8+j+i*numSubEchoes]*0.1)),
						   			600-(int)(0.6*power[clickedPulse*numSubEchoes*8+j+i*numSubEchoes]
						   			*Math.sin(phase[clickedPulse*numSubEchoes*8+j+i*numSubEchoes]*0.1)));

					}
				// The click x on the plot is turned back into a group and an echo. Example with 4
				// echoes: offset 21 gives gate 21/8 = 2 and level (21%8)/2 = 2.
				int gate = (clickX-plotBut.x)/(2*numSubEchoes);
				int level = ((clickX-plotBut.x)%(2*numSubEchoes))/2;
				g.setColor(Color.black);
				if (gate < 8 && gate >= 0)
					g.drawOval(150+gate*150+(int)(0.6*power[clickedPulse*numSubEchoes*8+level+gate*numSubEchoes]
								*Math.cos(phase[clickedPulse*numSubEchoes*8+level+gate*numSubEchoes]*0.1))-2,
								600-(int)(0.6*power[clickedPulse*numSubEchoes*8+level+gate*numSubEchoes]
								*Math.sin(phase[clickedPulse*numSubEchoes*8+level+gate*numSubEchoes]*0.1))-2,
								4, 4);
				// The same mapping is applied to the hover point, which is drawn as a filled white
				// marker.
				g.setColor(Color.white);
				gate = (moveX-plotBut.x)/(2*numSubEchoes);
				level = ((moveX-plotBut.x)%(2*numSubEchoes))/2;
				if (gate < 8 && gate >= 0)
					g.fillOval(150+gate*150+(int)(0.6*power[clickedPulse*numSubEchoes*8+level+gate*numSubEchoes]
								*Math.cos(phase[clickedPulse*numSubEchoes*8+level+gate*numSubEchoes]*0.1))-2,
								600-(int)(0.6*power[clickedPulse*numSubEchoes*8+level+gate*numSubEchoes]
								*Math.sin(phase[clickedPulse*numSubEchoes*8+level+gate*numSubEchoes]*0.1))-2,
								4, 4);
			}
		g.setColor(Color.white);
		// Nine white borders split the plot into 8 groups, each 2*numSubEchoes pixels wide.
		for ( i = 0; i < 9; i++)
			g.drawLine(plotBut.x + numSubEchoes*i*2,plotBut.y+30,plotBut.x + numSubEchoes*i*2,y+dy);
		g.setColor(Color.black);

		// vertical offset between click and cursor, read as a phase in degrees
		int phDif = (int)( (clickY-passiveVertical)/10.*180./Math.PI);
		// Phase traces are drawn at 10 pixels per radian. Example: an offset of 31 pixels gives
		// 3.1 rad, or 177 degrees. Only one fold of 360 is applied, so offsets beyond about 94
		// pixels stay outside ±180.
		if (phDif > 180) phDif -= 360;
		if (phDif < -180) phDif += 360;
		g.drawString(new StringBuffer("diffPhase:").append(Integer.toString(phDif)).toString(),400,40);
		g.drawOval(clickX-2, clickY-2, 4,4);

		// Eight guide lines are drawn every 2*numSubEchoes pixels from the pointer, cut off at the
		// plot's right edge, plus one horizontal line at the pointer height.
		for ( i = 0; i < 8; i++)
			if (scanLine + numSubEchoes*2*i < plotBut.x+plotBut.dx)
			g.drawLine(scanLine + numSubEchoes*2*i,plotBut.y+30,scanLine + numSubEchoes*2*i,y+dy);
		g.drawLine(plotBut.x,scanVertical,plotBut.x+plotBut.dx,scanVertical);


        // The selected pulse's frequency field is printed multiplied by 100, with a Hz label.
        if (clickedPulse >= 0)
		g.drawString(new StringBuffer(Integer.toString(thePulseConfigBlocks[clickedPulse].frequency * 100)).append(" Hz").toString(),500,y+dy+20);
       	g.drawString(comment,10,y+dy+20);
       	g.drawString(programs,10,y+dy+40);

		g.drawString(currentName,x+20,y);
		g.drawString("phases",plotBut.x+plotBut.dx,y+20);
		// Restores the caller's colour, which was saved on entry.
		g.setColor(c);
        return this;
        }

    }
