/*
 * Parses the bytes of one ionogram with ionogramBody into station id, date and echo body, and
 * draws over it the scaled values in the 17-slot theParameters array. A click sets the selected
 * parameter when polanScaling is active, and otherwise collects up to 100 trace points. savePolan
 * sorts these points by frequency and turns them into a real-height profile through polan, and
 * savePolanAsSomething uploads that profile. The inverse pairs freqOfX/xOfFreq and
 * heightOfY/yOfHeight place parameters, trace marks and the profile line. theGram must be built by
 * init before painting or converting coordinates.
 */
package rensanix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.polan;
import steam.internetFile;
import steam.javagl;
import steam.steamAltNameButton;
import steam.steamButton;

/**
 * One ionogram: its echoes (frequency across, virtual height up, on the scales ionogramBody
 * draws with: one of its 256 positions is 100/9 km), its scaled parameters, and the trace points
 * and real-height profile of POLAN mode.
 */
public class gramButton extends steamButton {
	// the 14 parameters in the order of the parameter bar
	static final int[] slots={0,1,2,3,4,5,6,9,10,11,12,14,15,16};
	/**
	 * At 100/9 km per position, the 256 positions cover about 2844 km.
	 */
	static final double kmPerPosition=100.0/9;
	/**
	 * Indices into theParameters, matching scaledParameter.names; slots 7, 8 and 13 get no field.
	 */
	public int fMin=0,hPrimEs=1,foEs=2,TypeEs=3,fbEs=4,hPrimE=5,foE=6,hPrimF=9,foF1=10,
		hPrimF2=11,fmI=12,foF2=14,fxI=15,theMuf=16;
	public double scaleX=1,scaleY=1;
	public steamAltNameButton polanScaling;
	public Component theUser;
	public Image ionoImage;
	public byte[] theData;
	public int year,month,day,hour,minute,id;
	public scaledParameter[] theParameters=new scaledParameter[17];
	/**
	 * The slot being scaled, or -1 for none; setParameter chooses it.
	 */
	public int scalingParameter=-1;
	/**
	 * Count of valid profile rows, each holding a frequency in kHz and a real height in km.
	 */
	public int NP=0;
	public int[][] profile=new int[100][2];
	ionogramBody theGram;
	String station="";
	double[] traceF=new double[100];
	double[] traceH=new double[100];
	int numTrace=0;

	public gramButton(String whatName,int whatX,int whatY,int whatDX,int whatDY) {
		super(whatName,whatX,whatY,whatDX,whatDY);
	}

	//  Reads one ionogram file; false where the stream ends before a whole one.
	public boolean init(InputStream in) {
		// A one-element array lets the anonymous stream below record that a block read reached end
		// of stream.
		final boolean[] ended={false};
		InputStream watched=new FilterInputStream(in) {
			public int read(byte[] b,int off,int len) throws IOException {
				int n=super.read(b,off,len);
				if (n < 0)
					ended[0]=true;
				return n;
			}
		};
		ionogramBody reader=new ionogramBody();
		reader.init(watched);
		// A block read reaching end of stream, or no data, returns false and leaves this gram
		// unchanged.
		if (ended[0] || reader.theData == null)
			return false;
		theData=reader.theData;
		init();
		return true;
	}

	//  Takes id, date and echoes from theData, as ionogramBody reads them.
	public void init() {
		// A new body is parsed on each call, so a repeated init replaces theGram.
		theGram=new ionogramBody();
		theGram.init(new ByteArrayInputStream(theData));
		id=theGram.id;
		year=theGram.year;
		month=theGram.month;
		day=theGram.day;
		hour=theGram.hour;
		minute=theGram.minute;
		upDateFromId();
	}

	//  A gram of its own with this one's data, date and parameters, as the circle keeps them.
	public gramButton copy() {
		gramButton copy=new gramButton(name,x,y,dx,dy);
		copy.scaleX=scaleX;
		copy.scaleY=scaleY;
		copy.polanScaling=polanScaling;
		copy.theUser=theUser;
		copy.ionoImage=ionoImage;
		// The byte array is shared, and the copy builds its own theGram from it.
		copy.theData=theData;
		copy.init();
		// Date and id are taken from this gram after init, so the copy keeps them even where they
		// differ from what its bytes parse to.
		copy.year=year;
		copy.month=month;
		copy.day=day;
		copy.hour=hour;
		copy.minute=minute;
		copy.id=id;
		copy.upDateFromId();
		// The array is cloned shallowly: both grams refer to the same scaledParameter objects, so
		// setting a value on one shows on the other.
		copy.theParameters=theParameters.clone();
		return copy;
	}

	public void upDateFromId() {
		// Ids 167, 164 and 158 get station names, and any other id is shown as a number.
		station=id == 167 ? "Kiruna" : id == 164 ? "Lycksele" : id == 158 ? "Uppsala" : "id "+id;
	}

	public void setParameter(int k) {
		// Maps a parameter-bar row to its slot: k=7 gives 9, h'F, and an out-of-range k gives -1.
		scalingParameter=(k >= 0 && k < slots.length) ? slots[k] : -1;
	}

	public steamButton click(Graphics g,int clickX,int clickY) {
		if (polanScaling.active) {
			if (scalingParameter >= 0 && theParameters[scalingParameter] != null) {
				theParameters[scalingParameter].set(this,clickX,clickY);
				// Black marks the value as this gram's own.
				theParameters[scalingParameter].color=Color.black;
			}
		}
		else if (numTrace < traceF.length) {
			traceF[numTrace]=freqOfX(clickX);
			traceH[numTrace]=heightOfY(clickY);
			numTrace++;
		}
		return this;
	}

	//  Takes back: the scaling parameter's value, or the last trace point.
	public void clickRight(Graphics g,int clickX,int clickY) {
		if (polanScaling.active) {
			if (scalingParameter >= 0 && theParameters[scalingParameter] != null)
				theParameters[scalingParameter].value=0;
		}
		else if (numTrace > 0)
			numTrace--;
	}

	public void newChar(int place,char c) {
		if (scalingParameter < 0 || theParameters[scalingParameter] == null)
			return;
		// place must lie inside the descriptor, five characters by default, or setCharAt throws.
		StringBuffer d=new StringBuffer(theParameters[scalingParameter].descriptor);
		d.setCharAt(place,c);
		theParameters[scalingParameter].descriptor=d.toString();
	}

	public boolean checkParameterWhite() {
		for (int i=0;i<theParameters.length;i++)
			if (theParameters[i] != null && theParameters[i].color == Color.white)
				return true;
		return false;
	}

	public void clearPolan() {
		numTrace=0;
		NP=0;
	}

	//  The real-height profile of the trace points, by frequency.
	public void savePolan() {
		// Insertion sort into new arrays keeps f ascending and drops repeated frequencies, keeping
		// the first. Clicks at 5000, 3000 and 5000 kHz give f = 3000, 5000 and n = 2.
		double[] f=new double[numTrace];
		double[] h=new double[numTrace];
		int n=0;
		for (int i=0;i<numTrace;i++) {
			int j=n;
			while (j > 0 && f[j-1] > traceF[i])
				j--;
			if (j > 0 && f[j-1] == traceF[i])
				continue;
			System.arraycopy(f,j,f,j+1,n-j);
			System.arraycopy(h,j,h,j+1,n-j);
			f[j]=traceF[i];
			h[j]=traceH[i];
			n++;
		}
		double[] real=polan.realHeights(f,h,n);
		for (NP=0;NP < n;NP++) {
			// Rounding and clamping keep each value within the five and three digits that
			// savePolanAsSomething writes.
			profile[NP][0]=(int)Math.max(0,Math.min(99999,Math.round(f[NP])));
			profile[NP][1]=(int)Math.max(0,Math.min(999,Math.round(real[NP])));
		}
	}

	//  Uploads this gram's profile, in the layout viewScaled writes for each gram.
	public void savePolanAsSomething() {
		// Returns before any upload until savePolan has produced at least one point.
		if (NP == 0)
			return;
		String when=two(year)+two(month)+two(day)+two(hour)+two(minute);
		StringBuffer s=new StringBuffer(id+" "+two(year)+" "+two(month)+" "+two(day)+" "+
			two(hour)+" "+two(minute)+" \n");
		for (int j=0;j<NP;j++)
			s.append((100000+profile[j][0]+"").substring(1)+" "+(1000+profile[j][1]+"").substring(1)+"\n");
		internetFile file=new internetFile("/ionogram/profiles","i"+id+when);
		// An IOException on writing is caught, and the file is closed either way.
		try {
			OutputStream out=file.outStream();
			out.write(s.toString().getBytes("ISO-8859-1"));
		}
		catch (IOException e) {
		}
		file.close();
	}

	static String two(int v) {
		// Keeps the last two digits with a leading zero: 7 gives 07 and 123 gives 23.
		return ""+(v%100/10)+(v%10);
	}

	int startFreq() {
		return theGram.startFreq;
	}

	int maxFreq() {
		return theGram.maxFreq;
	}

	//  ionogramBody draws echo i of numFreq at i/numFreq of the width, its frequencies
	//  stepping evenly from startFreq to maxFreq.
	double freqOfX(int px) {
		// Start 1000, max 16000, numFreq 4, width 400, px-x 300: 300/400*4*15000/3 = 15000, plus
		// 1000 gives 16000, the last echo. numFreq must exceed 1.
		return startFreq()+(px-x)/(dx*scaleX)*theGram.numFreq*(maxFreq()-startFreq())/(theGram.numFreq-1);
	}

	int xOfFreq(double kHz) {
		return x+(int)Math.round((kHz-startFreq())*(theGram.numFreq-1)/(maxFreq()-startFreq())/theGram.numFreq*dx*scaleX);
	}

	double heightOfY(int py) {
		// Heights count up from the bottom edge, where py=y+dy gives 0 km.
		return (y+dy-py)*256/(dy*scaleY)*kmPerPosition;
	}

	int yOfHeight(double km) {
		return y+dy-(int)Math.round(km/kmPerPosition*dy*scaleY/256);
	}

	//  Draws an ionogramBody over the gram, its -0.5..0.5 square on the gram's rectangle.
	void drawBody(Graphics g,ionogramBody b) {
		// The body's offset and scale are set back afterwards to the javagl values found on entry.
		double oldOffsX=javagl.offsX,oldOffsY=javagl.offsY,oldScaleX=javagl.scaleX,oldScaleY=javagl.scaleY;
		b.setOffset(x+dx*scaleX/2,y+dy-dy*scaleY/2);
		b.setScale(dx*scaleX,dy*scaleY);
		b.paint(g);
		b.setOffset(oldOffsX,oldOffsY);
		b.setScale(oldScaleX,oldScaleY);
	}

	public steamButton paint(Graphics g) {
		Color old=g.getColor();
		if (ionoImage != null)
			g.drawImage(ionoImage,x,y,dx,dy,theUser);
		super.paint(g);
		theGram.realColor=Color.darkGray;
		drawBody(g,theGram);
		g.setColor(Color.black);
		g.drawString(station+"  "+two(year)+"-"+two(month)+"-"+two(day)+"  "+two(hour)+":"+two(minute)+
			"  "+startFreq()+".."+maxFreq()+" kHz",x+110,y-4);
		for (int i=0;i<theParameters.length;i++)
			if (theParameters[i] != null)
				theParameters[i].paint(g,this);
		if (scalingParameter >= 0 && theParameters[scalingParameter] != null) {
			g.setColor(Color.black);
			g.drawString("scaling "+theParameters[scalingParameter].text(),x+110,y+dy+14);
			if (theParameters[scalingParameter].descrQualify != null)
				theParameters[scalingParameter].descrQualify.paint(g);
		}
		g.setColor(Color.blue);
		// Each trace point is drawn as a blue cross 7 pixels wide.
		for (int i=0;i<numTrace;i++) {
			int px=xOfFreq(traceF[i]),py=yOfHeight(traceH[i]);
			g.drawLine(px-3,py,px+3,py);
			g.drawLine(px,py-3,px,py+3);
		}
		g.setColor(Color.red);
		// With NP below 2, the loop draws no line.
		for (int j=1;j<NP;j++)
			g.drawLine(xOfFreq(profile[j-1][0]),yOfHeight(profile[j-1][1]),
				xOfFreq(profile[j][0]),yOfHeight(profile[j][1]));
		g.setColor(old);
		return this;
	}
}
