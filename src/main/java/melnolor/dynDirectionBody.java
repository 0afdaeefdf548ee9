/*
 * Builds and draws a 3-D point cloud of echo positions from a parsed header and its pulse
 * configuration blocks. init() copies text fields from the header, computes a magnetic-direction
 * vector, flattens every echo of every block into dotsInSpace and theColor, and attaches axis
 * labels. reInit(phase) pushes a new phase into the blocks and rebuilds the points. paint() draws
 * the field line, optional axes, each point and a cross at the marked point.
 */
package melnolor;

import java.awt.Color;
import java.awt.Graphics;

import steam.body;
import steam.text3d;

public class dynDirectionBody extends body
{
double magLat=Math.PI/2.0-.1; // north magnetic pole
double magLong=-Math.PI/2.0+.1;
double []mag  =new double[3];
int marked=-1;

DynaHeader theDynaHeader;
public String theDynaFile = "";
public String comment;
public String programs;
PulseConfigBlock []thePulseConfigBlocks;
boolean coordinates=true;
text3d norText,eastText;
public int hour,minute ;
float[][] dotsInSpace ;
Color[] theColor ;
int numDots = 0;
/**
 * Requires init() to have run first, since theDynaHeader and the blocks are set there. The point
 * arrays are reallocated on every call from the summed echo counts.
 */
void reInit(double phase)
	{
	int j=0;
	numDots=0;
	hour=theDynaHeader.date().getHours();
	minute=theDynaHeader.date().getMinutes();
	for ( int i=0; i<theDynaHeader.numPCTs; i++) 	
		{	

		thePulseConfigBlocks[i].phase=phase;
		thePulseConfigBlocks[i].reInit();
	
		for(j=0;j < thePulseConfigBlocks[i].numEchos; j++)
		    {
		         numDots++;
		    }
		}
	dotsInSpace=new float[numDots][3];
	theColor=new Color[numDots];
	int dot=0;
	for ( int i=0; i<theDynaHeader.numPCTs; i++) 	
		{	
		for(j=0;j < thePulseConfigBlocks[i].numEchos; j++)
		          {
                               // Red marks echoes with negative polarization; all others are
                               // black.
                               if ( thePulseConfigBlocks[i].theEchoBlocks[j].polarization < 0 )
		           		theColor[dot]=(Color.red);
                               else
		           		theColor[dot]=Color.black;
		           		
		           // Stored values are scaled by 0.001, so an east of 12000 plots at 12.0.
		           dotsInSpace[dot][0]=(float) thePulseConfigBlocks[i].theEchoBlocks[j].east*0.001f;
		           dotsInSpace[dot][1]=(float) thePulseConfigBlocks[i].theEchoBlocks[j].north*0.001f;
		           dotsInSpace[dot][2]=(float) thePulseConfigBlocks[i].theEchoBlocks[j].height*0.001f;
		           dot++;
		   	}
		} // for
	}



	
void init(DynaHeader theDynaHeader,PulseConfigBlock[] thePulseConfigBlocks)
{
byte[]b=new byte[50];
int i=0;
int j=0;	
for (i=0;i<50;i++)b[i]=theDynaHeader.SCTHeader[i+8];
comment=new String(b);
for (i=0;i<50;i++)b[i]=theDynaHeader.SCTHeader[i+89];
// Bytes are signed, so values from 128 up are negative. They are replaced by spaces here along
// with control bytes.
for (i=0;i<50;i++)if(b[i]<32)b[i]=32;
programs=new String(b);
// A vector of length 0.7. With magLat=π/2-0.1 and magLong=-π/2+0.1, it comes to about (0.007,
// -0.070, 0.697), which is almost vertical.
mag[0]=.7*Math.cos(magLong)*Math.cos(magLat);
mag[1]=.7*Math.sin(magLong)*Math.cos(magLat);
mag[2]=.7*Math.sin(magLat);

numDots = 0;
this.theDynaHeader=theDynaHeader;
this.thePulseConfigBlocks=thePulseConfigBlocks;

hour=this.theDynaHeader.date().getHours();
minute=this.theDynaHeader.date().getMinutes();

// The first pass only counts echoes, so the arrays can be sized exactly.
for ( i=0; i<this.theDynaHeader.numPCTs; i++) 	
	{	
	for(j=0;j < this.thePulseConfigBlocks[i].numEchos; j++)
		 {
		 numDots++;
		 }
	}
dotsInSpace=new float[numDots][3];
theColor=new Color[numDots];

int dot=0;
for ( i=0; i<this.theDynaHeader.numPCTs; i++) 	
	{	
	for(j=0;j < this.thePulseConfigBlocks[i].numEchos; j++)
	         {
                if ( this.thePulseConfigBlocks[i].theEchoBlocks[j].polarization < 0 )
			theColor[dot]=(Color.red);
                else
		        theColor[dot]=Color.black;
						
                dotsInSpace[dot][0]=(float) this.thePulseConfigBlocks[i].theEchoBlocks[j].east*0.001f;
		dotsInSpace[dot][1]=(float) this.thePulseConfigBlocks[i].theEchoBlocks[j].north*0.001f;
		dotsInSpace[dot][2]=(float) this.thePulseConfigBlocks[i].theEchoBlocks[j].height*0.001f;
		dot++;
		}
	}


this.addSub((eastText=new text3d("ea")).scale(.08,.14,0).place(.5,0,0));
this.addSub((norText=new text3d("no")).scale(.08,.14,0).place(-.1,.55,0));
this.addSub((new text3d("mag")).scale(.08,.14,0).place(mag[0]-.05,mag[1]+.1,mag[2]));
}


public body paint(Graphics g)
	{
	double [] p=new double[3];	
	g.setColor(realColor);
	bgnline(g);
            p[0]=0; p[1]=0; p[2]=0; v3f(p);
	    p[0]=mag[0]; p[1]= mag[1]; p[2]=mag[2]; v3f(p);
	endline(g);
	// The coordinates flag shows or hides both the axes and the ea/no labels; the labels are
	// toggled through passive.
	if(coordinates)
		{
		eastText.passive=false;
		norText.passive=false;
		bgnline(g);
		p[0]=0; p[1]=0; p[2]=0; v3f(p);
		p[0]=0.5; v3f(p);
		endline(g);
		bgnline(g);
		p[0]=0; p[1]=0; p[2]=0; v3f(p);
		p[1]=0.5; v3f(p);
		endline(g);
		bgnline(g);
		p[0]=0; p[1]=0; p[2]=0; v3f(p);
		p[2]=0.5; v3f(p);
		endline(g);
		}
	else 
		{
		eastText.passive=true;
		norText.passive=true;
		}
        for (int i=0; i < numDots; i++)
		{
		g.setColor(theColor[i]);	
		bgnline(g);
		p[0]=dotsInSpace[i][0]; p[1]=dotsInSpace[i][1];p[2]=dotsInSpace[i][2];v3f(p);
		// Each point is drawn as a segment 0.001 long on every axis, since only line drawing is
		// used.
		p[0]=dotsInSpace[i][0]+0.001; p[1]=dotsInSpace[i][1]+0.001;p[2]=dotsInSpace[i][2]+0.001;v3f(p);
		endline(g);
		}
	g.setColor(Color.black);
	// A marked value of -1 means nothing is selected. Otherwise a cross with arms of ±0.01 on each
	// axis is drawn at that point, whose index must be below numDots.
	if(marked>=0)
	   {
	    bgnline(g);
	    p[0]=dotsInSpace[marked][0] -.01; p[1]=dotsInSpace[marked][1]; p[2]=dotsInSpace[marked][2]; v3f(p);
	    p[0]=dotsInSpace[marked][0] +.01; p[1]=dotsInSpace[marked][1]; p[2]=dotsInSpace[marked][2]; v3f(p);
	    endline(g);
	    bgnline(g);
	    p[0]=dotsInSpace[marked][0]; p[1]=dotsInSpace[marked][1] -.01 ; p[2]=dotsInSpace[marked][2]; v3f(p);
	    p[0]=dotsInSpace[marked][0]; p[1]=dotsInSpace[marked][1] +.01 ; p[2]=dotsInSpace[marked][2]; v3f(p);
	    endline(g);
	    bgnline(g);
	    p[0]=dotsInSpace[marked][0]; p[1]=dotsInSpace[marked][1]; p[2]=dotsInSpace[marked][2] -.01; v3f(p);
	    p[0]=dotsInSpace[marked][0]; p[1]=dotsInSpace[marked][1]; p[2]=dotsInSpace[marked][2] +.01; v3f(p);
	    endline(g);
	   }    
	 
	return this;
	}
	
		
}
