/*
 * Loads a recording of three complex-valued channels and turns it into two false-colour images,
 * phase above and amplitude below. It also plots a chosen stretch of samples as line graphs. init
 * reads the stream block by block into channel and amplitudes; upDatePhases and upDatePictures
 * then fill phases and the pixel arrays, and defineGraph copies plotSize samples from
 * currentSample into the graph arrays. chMouseDown reacts to the side buttons by changing the
 * frequency shift, graph scale, image width or start row and then redoes the affected steps. click
 * picks the graph start from a pixel, move tracks a cursor inside the span, and paint draws
 * images, graphs, the marked span and readouts; all of these read arrays that init builds, so init
 * must run first.
 */
package steam;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.sound.sampled.Clip;

/**
 * The side buttons get chActionDown models built from this object, and chMouseDown compares the
 * button it is given against each field to choose the action.
 */
public class walterButton extends steamButton implements ChMouseDown{
 /**
  * plotSize is 512/plotScale wherever plotScale changes, so the graph spans about 512 pixels at
  * any scale; plotScale 4 gives 128 samples drawn 4 px apart.
  */
 int plotScale=1,plotSize=512;
 /**
  * diffFreq is the phase step per sample in radians, derived from diffFreqInHz and the sampling
  * time; 2 Hz at 133 µs gives 2π·2·133e-6 ≈ 0.00167.
  */
 double diffFreq=0.;int diffFreqInHz=2;
 Color[] theColors={Color.red,Color.green,Color.blue};
 public boolean modified=false;
 /**
  * currentPhase and currentAmpl hold up to 512 points per channel, enough for plotSize at
  * plotScale 1; currentSample -1 means no graph is chosen, and currentRectx/currentRecty are the
  * screen pixel where the chosen span starts.
  */
 int currentSample=-1,currentPhase[][]=new int[3][512],currentAmpl[][]=new int[3][512],currentRectx=0,currentRecty=0,currentMove=-1,currentMoveCursorx=0;
 
 String theFileName=null;
 /**
  * channel[m][i] holds the signed real and imaginary parts of sample i of channel m.
  */
 int[][][] channel=null;
 double[][] phases=null,amplitudes=null;
 /**
  * Largest magnitude over all three channels, so the amplitude images and graphs of every channel
  * share one scale.
  */
 double maxAmplitude=0.;
 int[] imagePhases=null,imageAmplitudes=null;
 int numSamples=0;
 double[] theWaveLetDataData,theMorlet=null,theMorletIm=null;
 Clip  currentSound=null;
 double compactFactor=1.,shapeGaus=0.04;
 int again=-1,monoSize;
 public Component theUser;
 Color specialPaintColor=Color.white;
 int complexSerieSize=256;

 steamButton incWidthBut,decWidthBut,incPointBut,decPointBut,redBut,greenBut,blueBut;
 steamButton incDiffFreqBut,decDiffFreqBut,scalePlottBut;
 steamButton[] colorButtons=new steamButton[3];
 steamIntButton samplingTimeBut; 
 Image phaseImage=null,amplImage=null;
 MemoryImageSource memoryImageSourcePhase=null,memoryImageSourceAmpl =null;
 MediaTracker aMediaTracker=new MediaTracker(theUser);
 
  public walterButton(){};
  /**
   * dx is used as samples per image row and must be set before init; upDatePictures later
   * recomputes dy as twice the number of rows, covering both images.
   */
  public walterButton(String name, int x,int y,int dx, int dy){
   this.name=name;
   this.x=x;
   this.y=y;
   this.dx=dx;
   this.dy=dy;
  };
  private int unsigned(byte num){return  0xff&num;};
  /**
   * Reads a big-endian unsigned 16-bit value, e.g. bytes 0x01 0x02 give 258; it returns -1 when
   * the stream is already at its end or a read throws, which is what stops the block loop in init.
   */
  private int intFromStream(InputStream ins){
   byte[] bbuff=new byte[2];
   try{if(ins.read(bbuff,0,1)<0)return -1;ins.read(bbuff,1,1);}catch(Exception ex){System.out.println(ex.toString());return -1;};
   return unsigned(bbuff[0])*256+unsigned(bbuff[1]);
  };
  private int signedIntFromStream(InputStream ins){
   int res = intFromStream(ins);
   // Two's complement: 65535 becomes -1 and 32768 becomes -32768.
   if(res>32767)res=res-65536;
   return res;
  };

  public void chMouseDown(Graphics g, steamButton b){
 // The sampling time changes the radians per sample, so phases, both images and the shown phase
 // graph are recomputed; amplitudes do not depend on it.
 if(b==samplingTimeBut){diffFreq=2.*Math.PI*diffFreqInHz*1.e-6*samplingTimeBut.newPrimValue;upDatePhases(diffFreq);upDatePictures();
    if(currentSample>=0)for(int i=0;i<3;i++)for(int j=0;j<plotSize;j++)currentPhase[i][j]=(int)(phases[i][currentSample+j ]/Math.PI*100.);
    b.active=false;
    };
  // This test is a separate if, so a press on samplingTimeBut also runs through the else-if chain
  // below, which matches none of its buttons.
  if((b==scalePlottBut)){
   // A press in the right half doubles plotScale and one in the left half halves it, down to 1;
   // plotScale 2 gives plotSize 256.
   if((b.xnow-b.x)>b.dx/2){plotScale=plotScale*2;plotSize=512/plotScale;}
   else{if(plotScale>1)plotScale=plotScale/2;plotSize=512/plotScale;}
   // The graph is drawn anew over the new size, ending at the last sample at most.
   if(currentSample>numSamples-plotSize)currentSample=numSamples-plotSize;
   if(currentSample>=0)defineGraph();
    scalePlottBut.name="< plotScale:"+Integer.toString(plotScale)+" >";
   b.active=false;}
  else if(b==incDiffFreqBut){
   // The button is split in thirds: the left third adds 1 Hz, the middle 10 Hz and the right 100
   // Hz.
   if((b.xnow-b.x)<b.dx/3)diffFreqInHz=diffFreqInHz+1;
   else if((b.xnow-b.x)<b.dx*2/3)diffFreqInHz=diffFreqInHz+10;
   else diffFreqInHz=diffFreqInHz+100;
   diffFreq=2.*Math.PI*diffFreqInHz*1.e-6*samplingTimeBut.newPrimValue;upDatePhases(diffFreq);upDatePictures();
    if(currentSample>=0)for(int i=0;i<3;i++)for(int j=0;j<plotSize;j++)currentPhase[i][j]=(int)(phases[i][currentSample+j]/Math.PI*100.);
   b.active=false;}
  else if(b==decDiffFreqBut){
   // Mirrors incDiffFreqBut; diffFreqInHz may go below zero, which flips the sign of diffFreq and
   // so the direction of the rotation.
   if((b.xnow-b.x)<b.dx/3)diffFreqInHz=diffFreqInHz-1;
   else if((b.xnow-b.x)<b.dx*2/3)diffFreqInHz=diffFreqInHz-10;
   else diffFreqInHz=diffFreqInHz-100;
   diffFreq=2.*Math.PI*diffFreqInHz*1.e-6*samplingTimeBut.newPrimValue;upDatePhases(diffFreq);upDatePictures();
    if(currentSample>=0)for(int i=0;i<3;i++)for(int j=0;j<plotSize;j++)currentPhase[i][j]=(int)(phases[i][currentSample+j]/Math.PI*100.);
   b.active=false;}
  else if(b==incPointBut){
   // This moves the graph start up one image row, which is dx samples, and the cursor row follows.
   // In the first row there is no row above.
   if(currentSample>=dx){currentSample=currentSample-dx;for(int i=0;i<3;i++)for(int j=0;j<plotSize;j++){currentPhase[i][j]=(int)(phases[i][currentSample+j]/Math.PI*100.);currentAmpl[i][j]=(int)(amplitudes[i][currentSample+j]*200./maxAmplitude);}
    currentRecty--;
   }
   b.active=false;}
  else if(b==decPointBut){
   // Moves the start one image row down, only when a graph is shown and the new span of plotSize
   // samples still ends within the data.
   if(currentSample>=0&&currentSample+dx+plotSize<=numSamples){currentSample=currentSample+dx;for(int i=0;i<3;i++)for(int j=0;j<plotSize;j++){currentPhase[i][j]=(int)(phases[i][currentSample+j]/Math.PI*100.);currentAmpl[i][j]=(int)(amplitudes[i][currentSample+j]*200./maxAmplitude);}
    currentRecty+=1;
   }
   b.active=false;}
  else if(b==incWidthBut){dx++;b.active=false;this.upDatePictures();this.currentSample=-1;}
  else if(b==decWidthBut){dx--;if(dx<1)dx=1;b.active=false;this.upDatePictures();this.currentSample=-1;}
  };
  /**
   * Needs 0 ≤ currentSample and currentSample+plotSize ≤ numSamples; phase 0..2π becomes 0..200
   * and amplitude 0..maxAmplitude becomes 0..200, the heights paint draws upward from y 300 and y
   * 600.
   */
  void defineGraph(){for(int i=0;i<3;i++)for(int j=0;j<plotSize;j++){currentPhase[i][j]=(int)(phases[i][currentSample+j ]/Math.PI*100.);currentAmpl[i][j]=(int)(amplitudes[i][currentSample+j]*200./maxAmplitude);}};
  private void upDatePhases(double diffFreq){
   double cosi,sini;
   // The first atan2 argument is the real part and the second the negated imaginary part of the
   // sample rotated by -diffFreq·i, which cancels a frequency offset of diffFreqInHz; adding π
   // moves atan2's -π..π range into 0..2π.
   for(int m=0;m<3;m++)for(int i=0;i<numSamples;i++){cosi=Math.cos(diffFreq*i);sini=Math.sin(diffFreq*i);phases[m][i]=Math.atan2(channel[m][i][0]*cosi+channel[m][i][1]*sini,channel[m][i][0]*sini-channel[m][i][1]*cosi)+Math.PI;};
  };
  private void upDatePictures(){
   // dy covers both images, so each holds dy/2 rows; integer division drops samples past the last
   // full row, e.g. 1000 samples at dx 300 give 3 rows and 900 pixels.
   dy=2*numSamples/dx;
   imageAmplitudes=new int[dx*dy/2];
   imagePhases=new int[dx*dy/2];
   for(int i=0;i<dx;i++)
   for(int j=0;j<dy/2;j++)if(j*dx+i<numSamples){
    // Each channel's phase, scaled to 0..255, fills one colour byte (channel 0 red, 1 green, 2
    // blue), and the top byte makes the pixel opaque.
    imagePhases[i+j*dx]=((int)(phases[0][j*dx+i]*255./(2*Math.PI))%256)*256*256 + ((int)(phases[1][j*dx+i]*255./(2*Math.PI))%256)*256+((int)(phases[2][j*dx+i]*255./(2*Math.PI))%256)|0xff000000;
    // Amplitudes are scaled so maxAmplitude reaches 256, and %256 keeps each value within one
    // byte.
    imageAmplitudes[i+j*dx]=((int)(amplitudes[0][j*dx+i]*256./(maxAmplitude))%256)*256*256 + ((int)(amplitudes[1][j*dx+i]*256./(maxAmplitude))%256)*256+((int)(amplitudes[2][j*dx+i]*256./(maxAmplitude))%256)|0xff000000;

   }
   // The tracker is tied to theUser, which init has set by now; waitForAll blocks until both
   // images are built or the wait is interrupted.
   aMediaTracker=new MediaTracker(theUser);
   System.out.println("now create pictures");
   MemoryImageSource phaseSource=new MemoryImageSource(dx,dy/2,imagePhases,0,dx);
   MemoryImageSource amplSource=new MemoryImageSource(dx,dy/2,imageAmplitudes,0,dx);
   phaseImage=theUser.createImage(phaseSource);
   aMediaTracker.addImage(phaseImage,0);
   amplImage=theUser.createImage(amplSource);
   aMediaTracker.addImage(amplImage,1);
   try{aMediaTracker.waitForAll();}catch(Exception ex){System.out.println(ex.toString());};
  }
  
  public void init(String theFileName,InputStream ins,Component theUser){
  this.theUser=theUser;
   addButton(incWidthBut=new steamButton("> incr. horiz.",1200,70,90,20));incWidthBut.theModel=new chActionDown(this);incWidthBut.backColor=Color.gray;incWidthBut.myColor=Color.white;
   addButton(decWidthBut=new steamButton("<  decr. horiz.",1200,90,90,20));decWidthBut.theModel=new chActionDown(this);decWidthBut.myColor=Color.white;decWidthBut.backColor=Color.gray;
   addButton(incPointBut=new steamButton("/\\ graphUp",1200,120,100,20));incPointBut.theModel=new chActionDown(this);incPointBut.backColor=Color.gray;incPointBut.myColor=Color.white;
   addButton(decPointBut=new steamButton("\\/ graphDown",1200,140,100,20));decPointBut.theModel=new chActionDown(this);decPointBut.myColor=Color.white;decPointBut.backColor=Color.gray;
   addButton(redBut=new steamButton("s1 click for graph",1200,170,90,20));redBut.theModel=new chActionDown(this);redBut.myColor=Color.white;redBut.activeMyColor=Color.red;redBut.backColor=Color.gray;
   addButton(greenBut=new steamButton("s2 click for graph",1200,190,90,20));greenBut.theModel=new chActionDown(this);greenBut.myColor=Color.white;greenBut.activeMyColor=Color.green;greenBut.backColor=Color.gray;
   addButton(blueBut=new steamButton("s3 click for graph",1200,210,90,20));blueBut.theModel=new chActionDown(this);blueBut.myColor=Color.white;blueBut.activeMyColor=Color.blue;blueBut.backColor=Color.gray;
   colorButtons[0]=redBut;colorButtons[1]=greenBut;colorButtons[2]=blueBut;
   addButton(incDiffFreqBut=new steamButton("shiftFreqUp.....",1200,240,100,20));incDiffFreqBut.theModel=new chActionDown(this);incDiffFreqBut.myColor=Color.white;incDiffFreqBut.backColor=Color.gray;
   addButton(decDiffFreqBut=new steamButton("shiftFreqDown",1200,260,100,20));decDiffFreqBut.theModel=new chActionDown(this);decDiffFreqBut.myColor=Color.white;decDiffFreqBut.backColor=Color.gray;
   
   // Placed relative to y+dy here; paint moves this and scalePlottBut below the images on each
   // repaint, since dy changes with dx.
   addButton(samplingTimeBut=new steamIntButton("samplingTime[micrS]",20,y+dy+100,315,20,null));samplingTimeBut.theModel=new chActionDown(this);samplingTimeBut.backColor=Color.gray;samplingTimeBut.newPrimValue=133;samplingTimeBut.max=300;samplingTimeBut.min=5;
   addButton(scalePlottBut=new steamButton("< plotScale:"+Integer.toString(plotScale)+" >",x+dx-100,y+dy+100,100,20));scalePlottBut.theModel=new chActionDown(this);scalePlottBut.backColor=Color.gray;
   this.theFileName=theFileName;
   try{
    byte[] ff=new byte[2000000];
    int ll=1803180;
    ins.available();
    int numrec=0;
    int numBytes=0;
    // read may return fewer bytes than asked, so this loops until ll bytes arrive or the stream
    // ends.
    while(numBytes<ll){int got=ins.read(ff,numBytes,ll-numBytes);if(got<0)break;numBytes+=got;}
    System.out.println("numBytes:"+Integer.toString(numBytes));
    ins.close();
    ins =new ByteArrayInputStream(ff,0,numBytes);
    // Each sample of the three channels takes 12 bytes, so numBytes/12 slots always suffice;
    // numSamples is then recounted from zero as samples are parsed.
    channel=new int[3][numBytes/12][2];
    phases=new double[3][numBytes/12];
    amplitudes=new double[3][numBytes/12];
    numSamples=numBytes/12;
    maxAmplitude=0.;
    int nSampleBlock=numBytes/1466,counter,nSampleInBlock=122;
    int nB=0;
    numSamples=0;
    int ncounter=0;
    // each block: a 2-byte counter, then 122 samples of three channels, each as a signed (re,im) pair
    while((counter=intFromStream(ins))>=0){
    System.out.println("counter:"+counter);
    // The samples of block nB start at index nB*122 in every channel array.
    int base=nB*nSampleInBlock;
    for(int i=0;i<122;i++){
     channel[0][base+i][0]=signedIntFromStream(ins);
     channel[0][base+i][1]=signedIntFromStream(ins);
     // Casting the first factor makes each product a double, so large components do not overflow
     // int.
     amplitudes[0][base+i]=Math.sqrt((double)channel[0][base+i][0]*channel[0][base+i][0]+(double)channel[0][base+i][1]*channel[0][base+i][1]);
     if(amplitudes[0][base+i]>maxAmplitude)maxAmplitude=amplitudes[0][base+i];
     channel[1][base+i][0]=signedIntFromStream(ins);
     channel[1][base+i][1]=signedIntFromStream(ins);
     amplitudes[1][base+i]=Math.sqrt((double)channel[1][base+i][0]*channel[1][base+i][0]+(double)channel[1][base+i][1]*channel[1][base+i][1]);
     if(amplitudes[1][base+i]>maxAmplitude)maxAmplitude=amplitudes[1][base+i];
     channel[2][base+i][0]=signedIntFromStream(ins);
     channel[2][base+i][1]=signedIntFromStream(ins);
     amplitudes[2][base+i]=Math.sqrt((double)channel[2][base+i][0]*channel[2][base+i][0]+(double)channel[2][base+i][1]*channel[2][base+i][1]);
     if(amplitudes[2][base+i]>maxAmplitude)maxAmplitude=amplitudes[2][base+i];
  	numSamples++;
    }
    nB++;
   }
   ins.close();
   System.out.println("input ok:"+Integer.toString(numBytes)+"numSamples:"+Integer.toString(numSamples));
   }catch(Exception ex){System.out.println("error input:"+ex.toString());};
  

   upDatePhases(diffFreq=2.*Math.PI*diffFreqInHz*1.e-6*samplingTimeBut.newPrimValue);
   upDatePictures();
   // Starts the graph at the middle sample and puts its marker at that sample's pixel: with dx
   // 300, sample 1000 sits at column 100, row 3.
   currentSample=numSamples/2;
   currentRectx=currentSample%dx+x;currentRecty=currentSample/dx+y;
   defineGraph();
  };
  /**
   * Sets currentMove, the cursor's offset in samples from the graph start, from the mouse x alone.
   * Right of the marker start it is the plain distance. Left of it, the span is taken to continue
   * on the next row, so the rest of the first row is added: dx 300, marker at column 250 and mouse
   * at column 20 give 50+20=70. Beyond plotSize the offset is -1.
   */
  public steamButton  move(Graphics g,int x,int y){
   if(((x>=currentRectx)&(x<=this.x+dx)))currentMove=x-currentRectx;
   else if(((x<currentRectx)&((x-this.x)<=(plotSize-(this.x+dx-currentRectx))))) currentMove=this.x+dx-currentRectx+(x-this.x);
   else this.currentMove=-1;
 this.currentMoveCursorx=x;
   return this;
  };
  /**
   * Turns a pixel in either image into the sample index row*dx+column; a click in the lower image
   * is first moved up by dy/2, so both images pick the same sample.
   */
  public steamButton  click(Graphics g,int x,int y){
   if(y>dy/2+this.y){currentSample=(y-this.y-dy/2)*dx+x-this.x;currentRecty=y-dy/2;}
   else{currentSample=(y-this.y)*dx+x-this.x;currentRecty=y;}
   // Near the end the graph starts plotSize samples before the last one.
   if(currentSample>numSamples-plotSize){currentSample=numSamples-plotSize;currentRecty=currentSample/dx+this.y;x=currentSample%dx+this.x;}
   for(int i=0;i<3;i++)
   for(int j=0;j<plotSize;j++){currentPhase[i][j]=(int)(phases[i][currentSample+j]/Math.PI*100.);currentAmpl[i][j]=(int)(amplitudes[i][currentSample+j]*200./maxAmplitude);}
   // x was moved when the start was clamped, so the marker matches the clamped sample.
   currentRectx=x;
   return this;
  };
  public steamButton  paint(Graphics g){
 samplingTimeBut.y=y+dy+2;
 scalePlottBut.y=y+dy+2;
    if(phaseImage!=null)g.drawImage(phaseImage,x,y,theUser);
    if(amplImage!=null)g.drawImage(amplImage,x,y+dy/2,theUser);
   if(currentSample>=0){
    for(int i=0;i<3;i++){
     g.setColor(theColors[i]);
     // A channel's graph is drawn only while its colour button is active.
     if(colorButtons[i].active)
     for(int j=1;j<plotSize;j++){g.drawLine(650+(j-1)*plotScale,300-currentPhase[i][j-1],650+(j)*plotScale,300-currentPhase[i][j]);g.drawLine(650+(j-1)*plotScale,600-currentAmpl[i][j-1],650+(j)*plotScale,600-currentAmpl[i][j]);}
    }
    // Marks the plotSize samples of the graph in both images, wrapping to the start of the next
    // row whenever a row ends.
    g.setColor(Color.white);int cx=currentRectx,cy=currentRecty,npoint=plotSize;
    // With dx 300, start column 250 and plotSize 512, this draws 50 px in the first row and 300 in
    // the second, and the line after the loop draws the remaining 162.
    for(;(x+dx-cx)<npoint;){
     g.drawLine(cx,cy,x+dx,cy);g.drawLine(cx,cy+dy/2,x+dx,cy+dy/2);
     npoint=npoint-(x+dx-cx);cx=x;cy=cy+1;};
    g.drawLine(cx,cy,cx+npoint,cy);g.drawLine(cx,cy+dy/2,cx+npoint,cy+dy/2);
    if((currentMove>=0)& (redBut.active|greenBut.active|blueBut.active)){
     // The long vertical line marks the cursor in the graph area and is skipped past 512 px; the
     // two short ticks mark the mouse column in both images.
     if(currentMove*plotScale<=512)
     g.drawLine(650+currentMove*plotScale,50,650+currentMove*plotScale,630);
     g.drawLine(this.currentMoveCursorx,this.currentRecty+10,this.currentMoveCursorx,this.currentRecty-10);
     g.drawLine(this.currentMoveCursorx,this.currentRecty+10+dy/2,this.currentMoveCursorx,this.currentRecty-10+dy/2);}
   };
   g.drawString("sampels in horizontal direction: "+Integer.toString(dx)+"  leftClick in picture for startTime of graph!",20,y+dy+40);
   g.drawString("difference in freq (Hz): "+Integer.toString(diffFreqInHz),20,y+dy+60);
   // Each pixel column counts as one sampling time, so 10 px at 133 µs shows 1330.
   g.drawString("time mod horizontal width (micrS): "+Integer.toString((this.currentMoveCursorx-this.x)*samplingTimeBut.newPrimValue),20,y+dy+80);
   // Right of the marker the time is the pixel distance; left of it the span wraps, so the rest of
   // the marker's row is added first, as in move.
   if(currentMoveCursorx>=currentRectx)g.drawString("time from graphStart (micrS): "+Integer.toString((this.currentMoveCursorx-this.currentRectx)*samplingTimeBut.newPrimValue),20,y+dy+100);
   else g.drawString("time from graphStart (micrS): "+Integer.toString(((this.x+dx-this.currentRectx+this.currentMoveCursorx-this.x)*samplingTimeBut.newPrimValue)),20,y+dy+100);
   return this;
  };
 }
