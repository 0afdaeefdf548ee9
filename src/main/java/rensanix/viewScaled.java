/*
 * Loads the 24 hourly rensanix of one day and station over HTTP, falling back to a shared default
 * file cached in fallbackData, and loads a scaled-parameter table for a second date.
 * readScaledParameters decodes that fixed 34×75-byte ASCII table into theValues, theDescrStr and
 * theTypeEs, and upDateRensanix turns these into per-hour scaled objects, drawn black or white
 * depending on whether the table's id and date match the loaded hours. The public methods
 * getRensanix, getScaled, getIonogram, doSaveParameters, savePolanAsSomething and chPrint wrap the
 * loaders and savers with repaints and reset the pressed button. Mouse handlers route events to
 * the button tree mySign and to the hour at lastActive, which scann selects and painting clamps.
 * saveParameters, savePolanAsSomething and saveMapAsSomething upload over a socket with one
 * framing: a 4-byte header and a name, a skipped reply, then 4-byte data headers and 128-byte
 * blocks.
 */
package rensanix;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Date;

import steam.ChMouseDown;
import steam.ChPrintable;
import steam.alphaButton;
import steam.chActionDown;
import steam.chOneApple;
import steam.postScriptGraphicsString;
import steam.steamAltNameButton;
import steam.steamButton;
import steam.steamDateButton;
import steam.steamMatrixButton;
import steam.steamPosIntHorizButton;
import steam.steamPrintButton;

/**
 * Applet showing one station's 24 hourly rensanix for a day, with their scaled parameters. Saved
 * data go to a server over TCP port 14768 in 128-byte blocks behind 4-byte headers.
 */
public class viewScaled extends chOneApple implements Runnable,ChPrintable,ChMouseDown{
	/**
	 * Image named by the ionoImage applet parameter; init waits until it is loaded, and
	 * readRensanix hands it to every new gramButton. It stays null without that parameter.
	 */
	Image ionoImage=null;

	/**
	 * When true, readScaledParameters reads from compactBase instead of the server. With cdDrive
	 * null the path is resolved against the document base; otherwise it is opened as a local file,
	 * and cdDrive itself is not part of the path.
	 */
	boolean compactData=false;
	public String cdDrive=null;
	public String compactBase="e:/compactData/";

	/**
	 * Counter put into each profile file name by savePolanAsSomething, so successive uploads in
	 * one session get distinct names.
	 */
	int numProfilesSaved = 0;

	/**
	 * Last PostScript renderer built by chPrint; once it is set, myPaint draws the length of its
	 * text.
	 */
	postScriptGraphicsString pg;
	String errorMessage2=null;
	/**
	 * Shared by saveParameters and savePolanAsSomething; holds the last server path requested.
	 */
	String fileName;

	/**
	 * Encodes the loaded hours back into theScaledData in the layout that readScaledParameters
	 * decodes, then uploads the table under the day's path. theRensanix[0] must be non-null,
	 * because its id and date are read before the try block.
	 */
	void saveParameters (String passwd){
		Socket client=null;
		InputStream is=null;
		OutputStream os=null;
		int port=14768;
		String netServerName = "www.server.example";
		byte[] inbuf=new byte[300];
		byte[] buf=new byte[80];
		int nowY=theRensanix[0].year;
		int nowM=theRensanix[0].month;
		int nowD=theRensanix[0].day;
		// Rows 0–16 carry hours 0–11 and rows 17–33 carry hours 12–23, with parameter i%17 in both
		// halves. Bytes 2–4 hold the station id and bytes 5–10 hold YYMMDD as ASCII digits; id 167
		// gives '1','6','7'.
		for (int i=0;i<34;i++){
			int base;
			theScaledData[i][2]=(byte)(theRensanix[0].id/100+48);
			theScaledData[i][3]=(byte)(theRensanix[0].id/10%10+48);
			theScaledData[i][4]=(byte)(theRensanix[0].id%10+48);
			theScaledData[i][5]=(byte)(nowY/10+48);
			theScaledData[i][6]=(byte)(nowY%10+48);
			theScaledData[i][7]=(byte)(nowM/10+48);
			theScaledData[i][8]=(byte)(nowM%10+48);
			theScaledData[i][9]=(byte)(nowD/10+48);
			theScaledData[i][10]=(byte)(nowD%10+48);
			// base picks the half of the day that row i covers; row 20, for example, is parameter
			// 3 for hours 12–23.
			if (i>=17)
				base=12;
			else base=0;
			// Hour j takes the five bytes from 13+5j: a three-digit value, then a two-character
			// descriptor. Hour 11 therefore ends at byte 72 of 75.
			for (int j=0;j<12;j++){
				scaledParameter tmp;
				// Missing hours and missing parameters are written from a fresh scaledParameter,
				// so their slots carry whatever such a new object holds.
				if (theRensanix[base+j] == null)
					tmp=new scaledParameter();
				else
					tmp=theRensanix[base+j].theParameters[i%17];
				if (tmp == null)
					tmp=new scaledParameter();
				// A value of 57 is written as '0','5','7'. Non-positive values become three
				// spaces, which readScaledParameters reads back as 0 because it needs the first
				// byte to be at least '0'.
				if (tmp.value > 0){
					theScaledData[i][j*5+13]=(byte)(tmp.value/100+48);
					theScaledData[i][j*5+14]=(byte)(tmp.value/10%10+48);
					theScaledData[i][j*5+15]=(byte)(tmp.value%10+48);
				}
				else {
					theScaledData[i][j*5+13]=32;
					theScaledData[i][j*5+14]=32;
					theScaledData[i][j*5+15]=32;
				}
				// Rows 3 and 20 hold the Es type. All five bytes hold descriptor characters and
				// overwrite the digits just written, so the descriptor needs five characters here;
				// elsewhere it needs two.
				if (i%17 == 3){
					theScaledData[i][j*5+13]=(byte)(tmp.descriptor.charAt(0));
					theScaledData[i][j*5+14]=(byte)(tmp.descriptor.charAt(1));
					theScaledData[i][j*5+15]=(byte)(tmp.descriptor.charAt(2));
					theScaledData[i][j*5+16]=(byte)(tmp.descriptor.charAt(3));
					theScaledData[i][j*5+17]=(byte)(tmp.descriptor.charAt(4));
				}
				else {
					theScaledData[i][j*5+16]=(byte)(tmp.descriptor.charAt(0));
					theScaledData[i][j*5+17]=(byte)(tmp.descriptor.charAt(1));
				}
			}
		}
		// whiters stays null unless some hour is flagged, and only its presence switches the
		// upload to the longer layout. Missing hours are not flagged.
		byte [] whiters=null;
		for (int j=0;j<24;j++){
			if (theRensanix[j] != null && theRensanix[j].checkParameterWhite()){
				if (whiters == null)
					whiters=new byte[24];
				// 0x3f is the flag value that upDateRensanix tests in questionedRensanix to draw
				// an hour blue.
				whiters[j]=0x3f;
			}
		}
		// get a connection within a try/catch block
		try 
		{
			// Any exception from here to the closes ends in the catch block, which only draws
			// "exception".
			InetAddress address=		InetAddress.getByName(netServerName);

			client = new Socket(address,port);

			is=client.getInputStream();
			os=client.getOutputStream();

			// The path mirrors the layout readRensanix fetches from: station code, two-digit year,
			// month folder, day folder, then YYMMDD, ".00" and the station letter.
			fileName="/ionogram/"+stationButton.twoLetters+ 
				Integer.toString(nowY/10) + Integer.toString(nowY%10)+
				"/m"+
				Integer.toString(nowM/10) + Integer.toString(nowM%10)+
				"/day"+
				Integer.toString(nowD/10) + Integer.toString(nowD%10)+
				"/"+
				Integer.toString(nowY/10) + Integer.toString(nowY%10)+
				Integer.toString(nowM/10) + Integer.toString(nowM%10)+
				Integer.toString(nowD/10) + Integer.toString(nowD%10)+
				".00"+stationButton.letter;
			// request header: name length, command, then the name itself
			buf[0]=(byte)(fileName.length());
			// Both requests of this upload use command byte 0x2f. Bytes 2 and 3 of the name header
			// are zero.
			buf[1]=0x2f;
			buf[2]=0x00;
			buf[3]=0x00;
			os.write(buf,0,4);
			// buf is reused for the name bytes, so the name has to fit its 80 bytes.
			for (int i=0;i<fileName.length();i++){
				buf[i]=(byte)fileName.charAt(i);
			}
			os.write(buf,0,fileName.length());
			// The reply starts with a length byte and three more header bytes; then that many
			// bytes are read one by one. pathLength is a signed byte, so a value above 127 is
			// negative and nothing is skipped.
			is.read(inbuf,0,1);
			byte pathLength=inbuf[0];
			for (int i=0;i<3;i++){
				is.read(inbuf,0,1);
			}
			for (int i=0;i<pathLength;i++){
				is.read(inbuf,0,1);
			}
			// data header: 0x80 + number of 128 byte blocks - 1, command, padding bytes
			if (whiters == null){
				// Without flags the payload is 34*75 = 2550 bytes plus 10 zero bytes, which is
				// 2560 bytes or 20 blocks. That gives 0x80+19 in byte 0 and the padding count 10
				// in byte 3.
				buf[0]=(byte)(0x80+19);
				buf[3]=0x0a;
			}
			else {
				// With flags the payload is 2550 + 24 + 114 = 2688 bytes, which is 21 blocks. That
				// gives 0x80+20 and padding 114 (0x80-14).
				buf[0]=(byte)(0x80+17+3);
				buf[3]=(byte)(0x80 - 14);
			}
			buf[1]=0x2f;
			buf[2]=0x00;
			os.write(buf,0,4);
			for (int i=0;i<34;i++)
				os.write(theScaledData[i],0,75);
			// The padding written here must equal byte 3 of the data header; otherwise the block
			// count no longer matches.
			if (whiters != null){
				for (int i=0;i<24;i++){
					buf[0]=whiters[i];
					os.write(buf,0,1);
				}
				buf[0]=0x00;
				for (int i=0;i<(0x80) - 14;i++)
					os.write(buf,0,1);
			}
			else {
				buf[0]=0x00;
				for (int i=0;i<10;i++){
					os.write(buf,0,1);
				}
			}
			// skip the server's answer
			is.read(inbuf,0,1);
			// A negative first byte is replaced by a fixed skip count of 0x980 bytes.
			int pathLength2=inbuf[0];
			if (pathLength2 <0) 
				pathLength2=0x980;
			for (int i=0;i<3;i++){
				is.read(inbuf,0,1);
			}
			if (pathLength2 >0)
				for (int i=0;i<pathLength2;i++)
					is.read(inbuf,0,1);
			is.close();
			os.close();
		}
		catch (Exception ex){
			// Failure is only drawn on screen; theScaledData keeps the values encoded above.
			Graphics g=this.getGraphics();
			g.drawString("exception",670,60);
			g.dispose();
		}
			
	}
	/**
	 * Shared table of 34 rows of 75 ASCII bytes. readScaledParameters fills it from a file and
	 * saveParameters fills it from the hours; its layout is described in saveParameters.
	 */
	byte [][] theScaledData=new byte[34][75];
	/**
	 * The 24 flag bytes that follow the table in the scaled file, or null when the read failed.
	 */
	byte [] questionedRensanix=null;
	/**
	 * theValues[parameter][hour], 17 by 24. It comes from the table digits or is zeroed by
	 * setZeroParameters; while it is null, upDateRensanix builds nothing.
	 */
	int[][] theValues;
	String [] theQuali;
	/**
	 * Rebuilds the scaled parameters of all 24 hours from theValues, theDescrStr and theTypeEs.
	 * They are drawn black only when the scaled file's station id and date match the loaded
	 * rensanix; otherwise they are white.
	 */
	void upDateRensanix(){
		// The colour starts white and turns black only on a full match. For example, an equal date
		// but idS 164 against a loaded id of 167 stays white.
		Color theCol=Color.white;
		Color qualCol=Color.white;
		if ((yearI == yearS)&&(monthI == monthS)&&(dayI == dayS)
			&&(theRensanix[0] != null)&&(theRensanix[0].id == idS))
			theCol=Color.black;
		// Diagnostic print of both ids and both dates used in the comparison above.
		if (theRensanix[0] != null)
		System.out.println("ids:"+
			Integer.toString(theRensanix[0].id)+
			" idS:"+Integer.toString(idS)+
			" "  +Integer.toString(yearI)+" "+Integer.toString(yearS)+" "+
			" "+Integer.toString(monthI)+" "+Integer.toString(monthS)+" "+
			" "+Integer.toString(dayI)+" "+Integer.toString(dayS)

		);
		// Nothing is built until scaled or zeroed values exist. The loop counter is the field i,
		// so this method overwrites it. Missing hours are skipped.
		if (theValues == null) 
			;
		else for (i=0;i<24;i++) if (theRensanix[i] != null){
			// A questioned hour turns from black to blue. White stays white even for questioned
			// hours.
			qualCol=theCol;
			if (questionedRensanix != null)
				if (questionedRensanix[i] == 0x3f)
					if (qualCol == Color.black)
						qualCol=Color.blue;
			// Each slot is replaced by a new object at the index given by the gramButton's own
			// fields, and gets row k of theValues and theDescrStr. The numeric argument repeats
			// that row index. Rows 7, 8 and 13 are not used here.
			theRensanix[i].theParameters[theRensanix[i].fMin]=new			scaledFreq(theRensanix[i],0,
				theDescrStr[0][i],theValues[0][i],qualAndDescrChars,qualCol
			);
			// setIdAndDate stamps each new parameter with the scaled table's id and date and with
			// this hour, not with the loaded hour's id.
			theRensanix[i].theParameters[theRensanix[i].fMin].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].hPrimEs]=new			
		scaledHeight(theRensanix[i],1,theDescrStr[1][i],theValues[1][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].hPrimEs].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].foEs]=new			scaledFreq(theRensanix[i],2,theDescrStr[2][i],theValues[2][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].foEs].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			// The Es type gets the five-character string from theTypeEs and its own character
			// matrix instead of a value.
			theRensanix[i].theParameters[theRensanix[i].TypeEs]=new			scaledTypeEs(theRensanix[i],theTypeEs[i],qualAndDescrCharsTypeEs,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].TypeEs].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].fbEs]=new			scaledFreq(theRensanix[i],4,theDescrStr[4][i],theValues[4][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].fbEs].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].hPrimE]=new			scaledHeight(theRensanix[i],5,theDescrStr[5][i],theValues[5][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].hPrimE].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].foE]=new			scaledFreq(theRensanix[i],6,
				theDescrStr[6][i],theValues[6][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].foE].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].hPrimF]=new			
		scaledHeight(theRensanix[i],9,
				theDescrStr[9][i],theValues[9][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].hPrimF].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].foF1]=new			scaledFreq(theRensanix[i],10,
				theDescrStr[10][i],theValues[10][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].foF1].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].hPrimF2]=new			
		scaledHeight(theRensanix[i],11,
				theDescrStr[11][i],theValues[11][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].hPrimF2].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].fmI]=new			scaledFreq(theRensanix[i],12,
				theDescrStr[12][i],theValues[12][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].fmI].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].foF2]=new			scaledFreq(theRensanix[i],14,
				theDescrStr[14][i],theValues[14][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].foF2].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			theRensanix[i].theParameters[theRensanix[i].fxI]=new			scaledFreq(theRensanix[i],15,
				theDescrStr[15][i],theValues[15][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].fxI].
				setIdAndDate(idS,yearS,monthS,dayS,i);
			// The MUF uses row 16 and takes no row-index argument.
			theRensanix[i].theParameters[theRensanix[i].theMuf]=new			scaledMuf(theRensanix[i],
				theDescrStr[16][i],theValues[16][i],qualAndDescrChars,qualCol
			);
			theRensanix[i].theParameters[theRensanix[i].theMuf].
				setIdAndDate(idS,yearS,monthS,dayS,i)

;
		}
	}

	boolean notStarted=true;
	boolean phase=true;

	/**
	 * Renders the screen once more into a PostScript string. The scale maps the applet size onto
	 * 700×600; an 800-pixel-wide applet gives a factor of 0.875. The drawing is then shifted and
	 * turned by 90 degrees. paintDirect is used because it draws into the given Graphics without
	 * the off-screen buffer. The text is uploaded after dispose, and the button is painted before
	 * and after so its state shows during the upload.
	 */
	public void chPrint(Graphics g,steamButton but){
		pg=new postScriptGraphicsString(g);
		but.paint(g);
		pg.init();
		pg.scale(700.0/size().width,600.0/size().height);
		pg.translate(50,-50);
		pg.rotate(90);
		paintDirect(pg);
		pg.dispose();
		saveMapAsSomething(pg);
		but.active=false;
		but.paint(g);
	}

	/**
	 * getGrams and clearPolan share chActionDown, so the button tells them apart. clearPolan
	 * applies to all rensanix or only the current one.
	 */
	public void chMouseDown(Graphics g,steamButton but){
		// These are two separate ifs rather than else-if, which is harmless because a button
		// cannot be both.
		if (but == getRensanixButton)
			getRensanix(but);
		if (but == clearPolanBut){
			// With the forAll choice active, every non-null loaded hour is cleared.
			if (forAllOneButton.active)
				for (int i=0;i<numRensanix;i++)
					{if (theRensanix[i] != null) theRensanix[i].clearPolan();}
			else if (lastActive >= 0 && theRensanix[lastActive] != null)
				theRensanix[lastActive].clearPolan();		
		}
	}

	/**
	 * Reloads only the hour at lastActive, with the same fallback as readRensanix. Callers must
	 * ensure lastActive >= 0.
	 */
	void readIonogram(){
		Graphics g;

		boolean openNotPossible=false;
		boolean notPossible=false;
		boolean fallbackFromInternet=false;
		
		String nowY,nowM,nowD,nowH;

	// getYear counts from 1900, so %100 gives two digits; getMonth is 0-based, hence the +1.
	// yearI, monthI and dayI record the loaded date for upDateRensanix's comparison.
	nowY=Integer.toString(aDate.getYear()%100/10)+
		Integer.toString(aDate.getYear()%10);
	nowM=Integer.toString((aDate.getMonth()+1)/10)+
		Integer.toString((aDate.getMonth()+1)%10);
	nowD=Integer.toString(aDate.getDate()/10)+
		Integer.toString(aDate.getDate()%10);
	yearI=aDate.getYear()%100;
	monthI=aDate.getMonth()+1;
	dayI=aDate.getDate();
	String urlString="http://www.server.example/~ionogram/ionogram/"+
		stationButton.twoLetters+
		nowY+
		"/m"+
		nowM+
		"/day"+
		nowD+
		"/"+
		Integer.toString(aDate.getYear()%100/10)+
		Integer.toString(aDate.getYear()%10)+
		Integer.toString((aDate.getMonth()+1)/10)+
		Integer.toString((aDate.getMonth()+1)%10)+
		Integer.toString(aDate.getDate()/10)+
		Integer.toString(aDate.getDate()%10);
	// The hour in the file name is lastActive as two digits; hour 7 gives "07".
	nowH=Integer.toString(lastActive/10)+
		Integer.toString(lastActive%10);
	// These are reset before reading, so the reloaded hour starts unscaled and uses the current
	// polan/scaling choice.
	theRensanix[lastActive].scaleX=1;
	theRensanix[lastActive].scaleY=1;
	theRensanix[lastActive].polanScaling=polanScalingButton;
		try {
			aStream=new URL(urlString+nowH+".00"+stationButton.letter).
				openStream();
			openNotPossible=false;
		}
		catch (Exception e){
			openNotPossible=true;
			notPossible=true;
		}

		if (!openNotPossible){ // ionoData
			// init returning false counts as a failure even when the stream opened.
			if (!theRensanix[lastActive].init(aStream)) // readignData
				notPossible=true;
			try {aStream.close();}
				catch(Exception e){};
		}
		// Unlike a successful fallback, a fallback that cannot be opened sets this hour's slot to
		// null.
		if (notPossible){ // ionoKont
			if (fallbackData == null) {
				try {aStream=new URL("http://www.server.example/~ionogram/ionogram/00000000.00k").
					openStream();
					fallbackFromInternet=true;
					notPossible=false;
				}
				catch (Exception e){
					notPossible=true;
				}
			}
			else {
				notPossible=false;
				aStream=null;
			}
			if (!notPossible){
				if (aStream != null){
					theRensanix[lastActive].init(aStream);
					if (fallbackFromInternet)
						fallbackData=theRensanix[lastActive].theData;
				}
				else {
					theRensanix[lastActive].theData=fallbackData;
					theRensanix[lastActive].init();
				}

				theRensanix[lastActive].year=yearI;
				theRensanix[lastActive].month=monthI;
				theRensanix[lastActive].day=dayI;
				theRensanix[lastActive].hour=lastActive;
				if (stationButton.letter.charAt(0) == 'k')
					theRensanix[lastActive].id=167;
				else if (stationButton.letter.charAt(0) == 'l')
					theRensanix[lastActive].id=164;
				else 
					theRensanix[lastActive].id=158;
				theRensanix[lastActive].upDateFromId();
			}
			else 
				theRensanix[lastActive]=null;
			try {
			
				aStream.close();
			}
			catch(Exception e){};
		}
		// upDateRensanix is rerun for all hours so the reloaded hour is given the current scaled
		// parameters.
		upDateRensanix();
	g=this.getGraphics();
	myPaint(g);
	g.dispose();
	}
	

	/**
	 * aStream carries the current hour for readIonogram and readRensanix; bStream carries the
	 * scaled file for readScaledParameters.
	 */
	InputStream aStream=null;
	InputStream bStream=null;
	/**
	 * Reloads all 24 hours of aDate into new gramButtons and repaints after each hour. Afterwards
	 * numRensanix is 24 and lastActive is 23, even for hours left null.
	 */
	void readRensanix(){
		Graphics g;
		boolean openNotPossible=false;
		boolean notPossible=false;
		boolean fallbackFromInternet=false;
		
		// Runs first so the new hours start from blank scaled values. Since numRensanix may still
		// count old hours, it already pushes those blanks onto them.
		setZeroParameters();
		String nowY,nowM,nowD,nowH;

	nowY=Integer.toString(aDate.getYear()%100/10)+
		Integer.toString(aDate.getYear()%10);
	nowM=Integer.toString((aDate.getMonth()+1)/10)+
		Integer.toString((aDate.getMonth()+1)%10);
	nowD=Integer.toString(aDate.getDate()/10)+
		Integer.toString(aDate.getDate()%10);
	yearI=aDate.getYear()%100;
	monthI=aDate.getMonth()+1;
	dayI=aDate.getDate();
	String urlString="http://www.server.example/~ionogram/ionogram/"+
		this.stationButton.twoLetters+
		nowY+
		"/m"+
		nowM+
		"/day"+
		nowD+
		"/"+
		Integer.toString(aDate.getYear()%100/10)+
		Integer.toString(aDate.getYear()%10)+
		Integer.toString((aDate.getMonth()+1)/10)+
		Integer.toString((aDate.getMonth()+1)%10)+
		Integer.toString(aDate.getDate()/10)+
		Integer.toString(aDate.getDate()%10);
	// Reset before the loop, then advanced on each pass, so the repaint after hour 0 shows
	// lastActive 0 with numRensanix 1.
	lastActive=-1;
	numRensanix=0;
	for (int i=0;i<24;i++){
		nowH=Integer.toString(i/10)+
			Integer.toString(i%10);
		// Every hour gets a new 500×256 gramButton placed relative to bW and bH, even when it is
		// replaced by null below.
		theRensanix[i]=new gramButton("ionogram",2*bW/10,bH-2*bH/10-256,
		500,256);
		theRensanix[i].scaleX=1;
		theRensanix[i].scaleY=1;
		theRensanix[i].polanScaling=polanScalingButton;
			theRensanix[i].theUser=this;
			theRensanix[i].ionoImage=ionoImage;
		try {
			aStream=new URL(urlString+nowH+".00"+stationButton.letter).
				openStream();
			openNotPossible=false;
			notPossible=false;
		}
		catch (Exception e){
			openNotPossible=true;
			notPossible=true;
		}
		if (!openNotPossible){ // ionoData
			if (!theRensanix[i].init(aStream)) // readignData
				notPossible=true;
			try {aStream.close();}
				catch(Exception e){};
		}
		// If the hour cannot be fetched or parsed, the fallback file is fetched once and cached in
		// fallbackData; later misses reuse the cached bytes. The fallback takes this hour's date and
		// the id of the station letter: k 167, l 164, otherwise 158.
		if (notPossible){ // ionoKont
			if (fallbackData == null) {
				try {aStream=new URL("http://www.server.example/~ionogram/ionogram/00000000.00k").
					openStream();
					fallbackFromInternet=true;
					notPossible=false;
				}
				catch (Exception e){
					notPossible=true;
				}
			}
			else {
				notPossible=false;
				aStream=null;
			}
			if (notPossible){
					// A missing hour whose fallback cannot be opened stays null; later code checks
					// each slot before use.
					theRensanix[i]=null;
			}
			else {
				if (aStream != null){
					theRensanix[i].init(aStream);
					if (fallbackFromInternet)
						fallbackData=theRensanix[i].theData;
				}
				else {
					theRensanix[i].theData=fallbackData;
					theRensanix[i].init();
				}
				theRensanix[i].year=yearI;
				theRensanix[i].month=monthI;
				theRensanix[i].day=dayI;
				theRensanix[i].hour=i;
				if (stationButton.letter.charAt(0) == 'k')
					theRensanix[i].id=167;
				else if (stationButton.letter.charAt(0) == 'l')
					theRensanix[i].id=164;
				else 
					theRensanix[i].id=158;
				theRensanix[i].upDateFromId();
			}
			// aStream is null when fallbackData was reused; the exception from close is swallowed.
			try {
				aStream.close();
			}
			catch(Exception e){};
		}
		lastActive=numRensanix;
		numRensanix++;
		g=this.getGraphics();
		myPaint(g);
		g.dispose();
	}
	// Builds each hour's parameters from the zeroed table. yearS, monthS, dayS and idS still hold
	// the last scaled file's values, so the colour still follows that comparison.
	upDateRensanix();
	g=this.getGraphics();
	myPaint(g);
   	g.dispose();
	}
	
	/**
	 * The button chooses the mode: separate files written by each gramButton, or one text file
	 * uploaded by this method.
	 */
	public void savePolanAsSomething(steamButton but){
		Socket client=null;
		InputStream is=null;
		OutputStream os=null;
		int port=14768;
		String netServerName = "www.server.example";
		if (but == savePolanAsFilesAsButton){
			for (int i=0;i<this.numRensanix;i++){
				if (theRensanix[i] != null) theRensanix[i].savePolanAsSomething();
			}
			return;
		}

		byte[] inbuf=new byte[300];
		byte[] buf=new byte[80];
		byte[] buf2=new byte[20000];
		// Returns before connecting when no hour is active. The file name then uses theRensanix[0]
		// whatever lastActive is.
		if (lastActive < 0)
			return;
		// get a connection within a try/catch block
		try 
		{
			InetAddress address=		InetAddress.getByName(netServerName);

			client = new Socket(address,port);

			is=client.getInputStream();
			os=client.getOutputStream();

			// With counter 0, id 167, hour 5 and minute 0 the name is "D0i167", then YYMMDD, then
			// "0500".
			fileName="/ionogram/profiles/D"+Integer.toString(numProfilesSaved)+ 
				"i"+
				Integer.toString(theRensanix[0].id) + 
				Integer.toString(theRensanix[0].year/10)+
					Integer.toString(theRensanix[0].year%10)+
				Integer.toString(theRensanix[0].month/10) + 
					Integer.toString(theRensanix[0].month%10)+
				Integer.toString(theRensanix[0].day/10) + 
					Integer.toString(theRensanix[0].day%10)+
				Integer.toString(theRensanix[0].hour/10) + 
					Integer.toString(theRensanix[0].hour%10)+
				Integer.toString(theRensanix[0].minute/10) + 
					Integer.toString(theRensanix[0].minute%10);
			// Incremented before the data is written, so a failed transfer still uses up a number.
			numProfilesSaved++;
			// request header: name length, command, then the name itself
			buf[0]=(byte)(fileName.length());
			buf[1]=0x2f;
			buf[2]=0x00;
			buf[3]=0x00;
			os.write(buf,0,4);
			for (int i=0;i<fileName.length();i++){
				buf[i]=(byte)fileName.charAt(i);
			}
			os.write(buf,0,fileName.length());
			is.read(inbuf,0,1);
			byte pathLength=inbuf[0];
			for (int i=0;i<3;i++){
				is.read(inbuf,0,1);
			}
			for (int i=0;i<pathLength;i++){
				is.read(inbuf,0,1);
			}
			// one text line per ionogram followed by its profile points
			int k=0;
			for (int i=0;i<numRensanix;i++){
				if (this.theRensanix[i] != null && this.theRensanix[i].NP > 0){
					int id=this.theRensanix[i].id;
					int year=this.theRensanix[i].year;
					int month=this.theRensanix[i].month;
					int day=this.theRensanix[i].day;
					int hour=this.theRensanix[i].hour;
					int minute=this.theRensanix[i].minute;
					// Header line of 20 bytes: id, two-digit year, month, day, hour and minute,
					// each followed by a space, then a newline.
					buf2[k]=(byte)(id/100+48);
					k++;
							buf2[k]=(byte)(id/10%10+48);
					k++;
					buf2[k]=(byte)(id%10+48);
					k++;
					buf2[k]=32;
					k++;
					buf2[k]=(byte)(year%100/10+48);
					k++;
					buf2[k]=(byte)(year%10+48);
					k++;
					buf2[k]=32;
					k++;
					buf2[k]=(byte)(month/10+48);
					k++;
					buf2[k]=(byte)(month%10+48);
					k++;
					buf2[k]=32;
					k++;
					buf2[k]=(byte)(day/10+48);
							k++;
					buf2[k]=(byte)(day%10+48);
					k++;
					buf2[k]=32;
					k++;
					buf2[k]=(byte)(hour/10+48);
					k++;
							buf2[k]=(byte)(hour%10+48);
							k++;
					buf2[k]=32;
					k++;
					buf2[k]=(byte)(minute/10+48);
					k++;
					buf2[k]=(byte)(minute%10+48);
					k++;
					buf2[k]=32;
					k++;
					buf2[k]=10;
					k++;
					// Each point adds 10 bytes: a five-digit frequency, a space, a three-digit
					// height and a newline. Frequency 4250 with height 230 gives "04250 230\n".
					for (int j=0;j<this.theRensanix[i].NP;j++){
							int freq=this.theRensanix[i].profile[j][0];
							int height=this.theRensanix[i].profile[j][1];
								buf2[k]=(byte)(freq/10000+48);
								k++;
								buf2[k]=(byte)(freq/1000%10+48);
								k++;
								buf2[k]=(byte)(freq/100%10+48);
								k++;
								buf2[k]=(byte)(freq/10%10+48);
								k++;
								buf2[k]=(byte)(freq%10+48);
								k++;
								buf2[k]=32;
								k++;
								buf2[k]=(byte)(height/100+48);
								k++;
								buf2[k]=(byte)(height/10%10+48);
								k++;
								buf2[k]=(byte)(height%10+48);
								k++;
								buf2[k]=10;
								k++;
							
					}
				}
			}
			// For 300 bytes, (299)/128 = 2 gives 0x82 and padding 84, and 384 bytes are written;
			// the last 84 are zeros from the new buf2. Below 128 bytes, byte 0 is the plain count
			// without bit 7.
			int numBytes=k;
			// data header: 0x80 + number of 128 byte blocks - 1, command, padding bytes
			if (numBytes >= 128){
				buf[0]=(byte)(0x80+(numBytes-1)/128);
				buf[3]=(byte)(128*((numBytes+127)/128) - numBytes);
			}
			else {
				buf[0]=(byte)numBytes;
				buf[3]=0x00;
			}
			buf[1]=0x2f;
			buf[2]=0x00;
			os.write(buf,0,4);
			os.write(buf2,0,numBytes >= 128 ? 128*((numBytes+127)/128) : numBytes);
			// skip the server's answer
			is.read(inbuf,0,1);
			int pathLength2=inbuf[0];
			if (pathLength2 <0) 
				pathLength2=0x980;
			for (int i=0;i<3;i++){
				is.read(inbuf,0,1);
			}
			if (pathLength2 >0)
				for (int i=0;i<pathLength2;i++)
					is.read(inbuf,0,1);
			is.close();
			os.close();
		}
		catch (Exception ex){
			Graphics g=this.getGraphics();
			g.drawString("exception",670,60);
			g.dispose();
		}
			
	}
	/**
	 * Blanks the scaled data (values 0, descriptors two spaces, Es types five spaces) and pushes
	 * them to loaded rensanix.
	 */
	void setZeroParameters(){
		theValues =new int[17][24];
		for (int k=0;k<17;k++){
			for (int j=0;j<12;j++){
				theValues[k][j ]=0;
				theValues[k][j+12]=0;
			}
		}
		// Descriptors for hours j and j+12 are both built from the blank bytes of hour j.
		for (int k=0;k<17;k++)
			for (int j=0;j<12;j++){
				for (int i=0;i<2;i++)
					theDescr[k][j][i]=32;
				for (int i=0;i<2;i++){
					theDescr[k][j+12][i]=32;
				}
				theDescrStr[k][j]=new String(theDescr[k][j],0);
				theDescrStr[k][j+12]=new String(theDescr[k][j],0);
			}
		for (int j=0;j<12;j++){
			for (int i=0;i<5;i++){
				theTypeEsByte[j][i]=32;
				theTypeEsByte[j+12][i]=32;
			}
			theTypeEs[j]=new String(theTypeEsByte[j],0);
			theTypeEs[j+12]=new String(theTypeEsByte[j],0);
		}
		if (numRensanix>0)
			upDateRensanix();
	}
	/**
	 * Two-character descriptors per parameter and hour, built from theDescr.
	 */
	String[][] theDescrStr=new String[17][24];
	byte [][][] theDescr=new byte[17][24][2];
	/**
	 * Five-character Es types per hour, taken from rows 3 and 20.
	 */
	byte [][] theTypeEsByte=new byte[24][5];
	String [] theTypeEs=new String[24];
	/**
	 * Opens the scaled file for bDate from one of four sources, reads the table and the 24 flags,
	 * decodes them and, when hours are loaded, pushes the result through upDateRensanix. nnowY,
	 * nnowM and nnowD are set by assignments inside each name expression.
	 */
	void readScaledParameters(){

	int nnowY=0;
	int nnowM=0;
	int nnowD=0;

	String post="";
	bStream=null;
	// Suffix K, L or U; it is used only by the compact and gramuser names.
	if (stationButton.letter.equalsIgnoreCase("k"))
		post="K";
	else if (stationButton.letter.equalsIgnoreCase("l"))
		post="L";
	else 
		post="U";
	// The compact name is compactBase, station code, YY, "/m", MM, "/", YYMMDD, ".00" and the
	// suffix, without a day folder.
	if (compactData){
		String s=compactBase+stationButton.twoLetters+
		Integer.toString(bDate.getYear()%100/10)+
		Integer.toString(bDate.getYear()%10)+
		"/m"+
		Integer.toString((bDate.getMonth()+1)/10)+
		Integer.toString((bDate.getMonth()+1)%10)+
		"/"+
		Integer.toString((nnowY=bDate.getYear()%100)/10)+
		Integer.toString(bDate.getYear()%10)+
		Integer.toString((nnowM=bDate.getMonth()+1)/10)+
		Integer.toString((bDate.getMonth()+1)%10)+
		Integer.toString((nnowD=bDate.getDate())/10)+
		Integer.toString(bDate.getDate()%10)+
		".00"+post;
		if (cdDrive == null){
			try {
				bStream=new URL(getDocumentBase(),s).
					openStream();
			}
			catch(Exception e){
				System.out.println(e.toString());
			}
		}
		else {
			try {
				bStream=new FileInputStream(s);
			}
			catch(Exception ex){
				message=ex.toString();
				System.out.println(message);
			}
		}
	}
	else{
	// alt 2 reads a per-date file under gramuser named YYMMDD plus the suffix; alt 1 reads the
	// day-folder file with an extra "a"; any other value reads the plain day file. A failed open
	// leaves bStream null and stores the message.
	if (altScaledButton.alt == 2){
		try {
			bStream=new URL("http://www.server.example/~ionogram/ionogram/gramuser/"+
				Integer.toString((nnowY=bDate.getYear()%100)/10)+
				Integer.toString(bDate.getYear()%10)+
				Integer.toString((nnowM=bDate.getMonth()+1)/10)+
				Integer.toString((bDate.getMonth()+1)%10)+
				Integer.toString((nnowD=bDate.getDate())/10)+
				Integer.toString(bDate.getDate()%10)+
				post).
				openStream();
		}
		catch (Exception e){
			message=e.toString();
		}
	}
	else if (altScaledButton.alt == 1){
		try {
			bStream=new URL("http://www.server.example/~ionogram/ionogram/"+		stationButton.twoLetters+
				Integer.toString((nnowY=bDate.getYear()%100)/10)+
				Integer.toString(bDate.getYear()%10)+
				"/m"+
				Integer.toString((nnowM=(bDate.getMonth()+1))/10)+
				Integer.toString((bDate.getMonth()+1)%10)+
				"/day"+
				Integer.toString((nnowD=bDate.getDate())/10)+
				Integer.toString(bDate.getDate()%10)+
				"/"+
				Integer.toString(bDate.getYear()%100/10)+
				Integer.toString(bDate.getYear()%10)+
				Integer.toString((bDate.getMonth()+1)/10)+
				Integer.toString((bDate.getMonth()+1)%10)+
				Integer.toString(bDate.getDate()/10)+
				Integer.toString(bDate.getDate()%10)+
				".00"+stationButton.letter+"a").
				openStream();
		}
		catch (Exception e){
			message=e.toString();
		}
	}
	else {
		try {
			bStream=new URL("http://www.server.example/~ionogram/ionogram/"+		stationButton.twoLetters+
				Integer.toString((nnowY=bDate.getYear()%100)/10)+
				Integer.toString(bDate.getYear()%10)+
				"/m"+
				Integer.toString((nnowM=(bDate.getMonth()+1))/10)+
				Integer.toString((bDate.getMonth()+1)%10)+
				"/day"+
				Integer.toString((nnowD=bDate.getDate())/10)+
				Integer.toString(bDate.getDate()%10)+
				"/"+
				Integer.toString(bDate.getYear()%100/10)+
				Integer.toString(bDate.getYear()%10)+
				Integer.toString((bDate.getMonth()+1)/10)+
				Integer.toString((bDate.getMonth()+1)%10)+
				Integer.toString(bDate.getDate()/10)+
				Integer.toString(bDate.getDate()%10)+
				".00"+stationButton.letter).
				openStream();
		}
		catch (Exception e){
			message=e.toString();
		}
	}
	}
		// One-byte scratch buffer for the single-byte reads below.
		byte [] buf=new byte[2];
		try {
			// Any exception here, including a missing stream, sets the flags to null and blanks
			// theScaledData, so no values of an earlier file are taken for this date.
			for (int i=0;i<34;i++)
				for (int j=0;j<75;j++){
					bStream.read(buf,0,1);
					theScaledData[i][j]=buf[0];
				}
			// The flags array is created only after the whole table has been read.
			questionedRensanix=new byte [24];
			for (int j=0;j<24;j++){
				bStream.read(buf,0,1);
				questionedRensanix[j]=buf[0];
			}
			bStream.close();
			
		}
		catch (Exception e){
			questionedRensanix=null;
			for (int i=0;i<34;i++) java.util.Arrays.fill(theScaledData[i],(byte)32);
		}
	// three ASCII digits per value, rows 17..33 hold hours 12..23
	theValues=new int[17][24];
	for (int i=0;i<17;i++){
		for (int j=0;j<12;j++){
			// Only the first digit byte is checked; spaces (32) fail, so the value stays 0.
			// '1','2','3' gives (1*10+2)*10+3 = 123. Row i+17 feeds hour j+12.
			if (theScaledData[i][5*j+13]>=0x30){
				theValues[i][j]=((theScaledData[i][5*j+13]-0x30)*10+(theScaledData[i][5*j+14]-0x30))*10+(theScaledData[i][5*j+15]-0x30);
			}
			if (theScaledData[i+17][5*j+13]>=0x30){
				theValues[i][j+12]=((theScaledData[i+17][5*j+13]-0x30)*10+(theScaledData[i+17][5*j+14]-0x30))*10+(theScaledData[i+17][5*j+15]-0x30);
			}
		}
	}
	// Descriptors are the two bytes after each value. For rows 3 and 20 these are the last two
	// characters of the Es type.
	for (int i=0;i<17;i++)
		for (int j=0;j<12;j++){
			for (int k=0;k<2;k++)
				theDescr[i][j][k]=theScaledData[i][5*j+16+k];
			for (int k=0;k<2;k++){
				theDescr[i][j+12][k]=theScaledData[i+17][5*j+16+k];
			}
			theDescrStr[i][j]=new String(theDescr[i][j],0);
			theDescrStr[i][j+12]=new String(theDescr[i][j+12],0);
		}
	// Es types are all five bytes of each hour in rows 3 and 20.
	for (int j=0;j<12;j++){
		for (int i=0;i<5;i++){
			theTypeEsByte[j][i]=theScaledData[3][5*j+13+i];
			theTypeEsByte[j+12][i]=theScaledData[20][5*j+13+i];
		}
		theTypeEs[j]=new String(theTypeEsByte[j],0);
		theTypeEs[j+12]=new String(theTypeEsByte[j+12],0);
	}
	// Three digit bytes of row 0; '1','6','4' gives 164. A blanked table gives (32-48)*10+32-48 =
	// -176, then -1776, so the colour comparison fails.
	idS=(theScaledData[0][2]-48)*10+theScaledData[0][3]-48;
	idS=idS*10+theScaledData[0][4]-48;
	// The scaled date comes from bDate, not from the date bytes inside the file.
	yearS=nnowY;
	monthS=nnowM;
	dayS=nnowD;
	if (numRensanix > 0)
		upDateRensanix();
	}
	steamPrintButton printButton;
	/**
	 * numInCircle is indexed by lastActive when painting, and init zeroes its first 24 entries.
	 */
	int[] stepInCircle=new int[1000];
	int[]  numInCircle=new int[100];
	gramButton[][] circleGram=new gramButton[1000][10];
	/**
	 * yearI, monthI and dayI give the loaded day (two-digit year, 1-based month); yearS, monthS,
	 * dayS and idS describe the scaled table. upDateRensanix compares them.
	 */
	int yearI,monthI,dayI,yearS,monthS,dayS,idS;

	alphaButton mySign;
	steamAltNameButton polanScalingButton;
	steamPosIntHorizButton scanningButton;
	steamPosIntVertTextButton scanningParametersButton;
	steamButton toDayButton;
	steamButton nextGramButton;
	steamButton beforeGramButton;
	steamMatrixButton qualAndDescrChars;
	steamMatrixButton qualAndDescrCharsTypeEs;
	steamDateButton ionogramDayButton;
	steamDateButton scaledDayButton;
	kirLyUpButton stationButton;
	steamButton clearPolanBut;
	steamButton addToCircleButton;
	steamButton clearCircleButton;
	steamButton stepCircleButton;
	steamAltNameButton forAllOneButton;
	steamButton savePolanAsButton;
	steamButton savePolanAsFilesAsButton;
	steamButton getRensanixButton;
	steamButton getIonogramButton;
	steamButton getScaledButton;
	altScaledInputButton altScaledButton;
	steamButton saveParaButton;
	steamButton savePolanButton;
	/**
	 * Bytes of the fallback file, kept after the first download so later misses reuse them, also
	 * for other dates.
	 */
	byte[] fallbackData;

	/**
	 * Loads the optional image, waiting on it with MediaTracker so gramButtons receive it
	 * complete. It then builds the buttons and registers them with mySign, whose paintAll and
	 * checkAllForClick draw them and test them for clicks.
	 */
	public void init(){
		String pName=null;
		try {
			pName=getParameter("ionoImage");
			if (pName != null){
				ionoImage=
					getImage(new URL(getDocumentBase(),pName));
				MediaTracker mt=new MediaTracker(this);
				mt.addImage(ionoImage,0);
				mt.waitForAll();
				System.out.println("gotten "+pName);
			}
			else
				System.out.println("noPicture");
		}
		catch (Exception e){
			System.out.println(pName);
		}
		
		// Zeroes the circle counts for the 24 possible hours.
		for (int i=0;i<24;i++){
			this.numInCircle[i]=0;
		}	
		mySign=new alphaButton("",400,450,100,20);
		mySign.scaleX=20;
		mySign.scaleY=20;
		mySign.theText="jane doe";
		printButton=new steamPrintButton("print",10,100,130,20,this);
		mySign.addButton(printButton);
		scanningButton=new steamPosIntHorizButton("Time of day",100,560,482,20);
		scanningParametersButton=
			new steamPosIntVertTextButton("",1,150,40,225,this);
		// Both dates start one day (86400000 ms) before now. aDate drives readRensanix and
		// readIonogram, bDate drives readScaledParameters, and each date button gets its Date
		// object.
		aDate=new Date();
		aDate.setTime(aDate.getTime()-86400000);
		bDate=new Date();
		bDate.setTime(new Date().getTime()-86400000);
		toDayButton=new steamButton(new Date().toGMTString(),10,2,98,20);
		this.ionogramDayButton=new steamDateButton("rensanix",2,20,190,20,aDate);
		this.scaledDayButton=new steamDateButton("scaled     ",2,38,190,20,bDate);
		this.stationButton=new kirLyUpButton("",2,56,100,20);
		stationButton.setPhase(1);
		mySign.addButton(stationButton);
		clearPolanBut=new steamButton("clearPolan",5,460,100,20);
		// clearPolanBut and getRensanixButton share chActionDown; chMouseDown tells them apart by
		// the button.
		clearPolanBut.theModel=new chActionDown(this);
		addToCircleButton=new steamButton("addToCircle",5,480,100,20);
		addToCircleButton.theModel=new addToCircleGram(this);
		clearCircleButton=new steamButton("clearCircle",5,580,70,20);
		clearCircleButton.theModel=new clearCircleGram(this);
		stepCircleButton=new steamButton("stepCircle",5,495,100,20);
		stepCircleButton.theModel=new stepCircleGram(this);
	forAllOneButton=new steamAltNameButton("forCurrent:",2,420,100,20,"forAll:");
		getRensanixButton=new steamButton("getGrams",310,5,100,20);
		getRensanixButton.theModel=new chActionDown(this);
		getIonogramButton=new steamButton("updateGram",210,5,100,20);
		getIonogramButton.theModel=new getIonogram(this);
		getScaledButton=new steamButton("getScaled",410,5,100,20)	;
		getScaledButton.theModel=new getScaled(this);
		getRensanixButton.activeMyColor=Color.red;
		getScaledButton.activeMyColor=Color.red;
		polanScalingButton=new steamAltNameButton("polan/notScaling",510,20,200,20,"scaling/notPolan");
		polanScalingButton.active=true;
		scanningButton.theMovingModel=new scanningAction(this);
		nextGramButton=new steamButton("succGram",700,560,100,20);
		nextGramButton.theModel=new nextGramAction(this);
		beforeGramButton=new steamButton("preGram",600,560,80,20);
		beforeGramButton.theModel=new beforeGramAction(this);
		saveParaButton=new steamButton("saveScaled",410,20,100,20);
		saveParaButton.theModel=new saveParametersAction(this);
		altScaledButton=new altScaledInputButton("",410,40,100,20);
		savePolanButton=new steamButton("getProfileWithPolan",510,5,100,20);
		savePolanButton.theModel=new savePolanAction(this);
		savePolanButton.activeMyColor=Color.red;
		savePolanAsButton=new steamButton("saveProfilesAsOneFile",670,5,100,20);
		savePolanAsFilesAsButton=new steamButton("saveProfileAsFiles",670,20,100,20);
		savePolanAsButton.theModel=new savePolanAsSomething(this);
		savePolanAsFilesAsButton.theModel=new savePolanAsSomething(this);
		savePolanAsFilesAsButton.activeMyColor=Color.red;
		savePolanAsButton.activeMyColor=Color.red;
		// The value matrix offers two columns of characters, matching the two descriptor bytes per
		// value. The Es matrix offers five, matching the five Es type bytes, alternating letters
		// and digits.
		qualAndDescrChars=new steamMatrixButton("",670,80,40,400);
		qualAndDescrChars.chars=new String[2];
		qualAndDescrChars.numStrings=2;
		qualAndDescrChars.chars[0]="ADEKORSZ                ";
		qualAndDescrChars.chars[1]="ABCDEFGHKLMOPQRSTUVWXYZ ";
		qualAndDescrCharsTypeEs=new steamMatrixButton("",670,80,100,250);
		qualAndDescrCharsTypeEs.chars=new String[5];
		qualAndDescrCharsTypeEs.numStrings=5;
		qualAndDescrCharsTypeEs.chars[0]="ACDFHKLNQRS   ";
		qualAndDescrCharsTypeEs.chars[1]="0123456789          ";
		qualAndDescrCharsTypeEs.chars[2]="ACDFHKLNQRS   ";
		qualAndDescrCharsTypeEs.chars[3]="0123456789          ";
		qualAndDescrCharsTypeEs.chars[4]="ACDFHKLNQRS   ";
		qualAndDescrChars.theModel=new newCharAction(this);
		qualAndDescrCharsTypeEs.theModel=new newCharAction(this);
		mySign.addButton(this.getRensanixButton);
		mySign.addButton(this.getIonogramButton);
		mySign.addButton(this.getScaledButton);
		mySign.addButton(altScaledButton);
		mySign.addButton(scanningButton);
		mySign.addButton(forAllOneButton);
		mySign.addButton(clearPolanBut);
		mySign.addButton(addToCircleButton);
		mySign.addButton(clearCircleButton);
		mySign.addButton(stepCircleButton);
		mySign.addButton(scanningParametersButton);
		mySign.addButton(nextGramButton);
		mySign.addButton(beforeGramButton);
		mySign.addButton(saveParaButton);
		mySign.addButton(toDayButton);
		mySign.addButton(ionogramDayButton);
		mySign.addButton(scaledDayButton);
		mySign.addButton(polanScalingButton);
		mySign.addButton(savePolanButton);
		mySign.addButton(savePolanAsButton);
		mySign.addButton(savePolanAsFilesAsButton);
		rensanix=getParameter("rensanix");
		scaled=getParameter("scaled");
		// A missing or malformed scale parameter leaves scale at 0.
		try {
			scale=Float.valueOf(getParameter("scale")).
				floatValue();
		}
		catch (Exception e){
		}
	}

	/**
	 * Passes the matrix choice (place and newValue) to the active hour; lastActive must be at
	 * least 0 and that hour non-null.
	 */
	public void newChar(steamButton but){
			but.active=false;
			theRensanix[lastActive].newChar(((steamMatrixButton)but).place,
				((steamMatrixButton)but).newValue);
	}
	/**
	 * With 24 hours, 23 advances to 24 and wraps to 0. With lastActive at -1 nothing changes
	 * unless numRensanix is 0.
	 */
	public void nextGram(steamButton but){
		but.active=false;
		if (lastActive >= 0)
			lastActive++;
		if (lastActive >=numRensanix)
			lastActive=0;
	}
	/**
	 * Repaints before the save so the pressed button shows, then clears it and repaints again.
	 */
	public void doSavePolan(steamButton saveButton){
		Graphics g;
		if (this.lastActive >=0 && theRensanix[lastActive] != null){
			g=this.getGraphics();
			myPaint(g);
			g.dispose();
			theRensanix[lastActive].savePolan();
				
			saveButton.active=false;
			g=this.getGraphics();
			myPaint(g);
			g.dispose();
		}
	}
	public void getScaled(steamButton but){
		Graphics g;
		g=this.getGraphics();
		myPaint(g);
		g.dispose();
			readScaledParameters();
		but.active=false;
		g=this.getGraphics();
		myPaint(g);
		g.dispose();
	}
	public void getIonogram(steamButton but){
		Graphics g;
		g=this.getGraphics();
		myPaint(g);
		g.dispose();
		if (lastActive >= 0)
			readIonogram();
		but.active=false;
		g=this.getGraphics();
		myPaint(g);
		g.dispose();
	}
	public void getRensanix(steamButton but){
		Graphics g;
		g=this.getGraphics();
		myPaint(g);
		g.dispose();
		readRensanix();
		but.active=false;
		g=this.getGraphics();
		myPaint(g);
		g.dispose();
	}
	String message=null;
	public void doSaveParameters(steamButton but){
	String passwd="";
	// The text field is created once and added to the applet on first use.
	if (aDialog == null){
		aDialog=new TextField("password");
		aDialog.reshape(400,400,200,20);
		add(aDialog);
	}
	aDialog.show();
	aDialog.enable();
	Graphics g;
	g=this.getGraphics();
	myPaint(g);
	g.dispose();
	saveParameters(passwd);
	but.active=false;
	}
	/**
	 * Any AWT action event on the applet, such as Enter in aDialog, saves with the typed text;
	 * aDialog must already exist.
	 */
	public boolean action(Event e,String what){
		String passwd=aDialog.getText();
		aDialog.hide();
		aDialog.disable();
		saveParameters(passwd);
		saveParaButton.active=false;
		Graphics g;
		g=this.getGraphics();
		myPaint(g);
		g.dispose();
		return(true);
	}
	/**
	 * Maps the vertical position to a slot: with dy 225, the cursor 45 pixels below y and 10
	 * slots, (45*10)/225 gives 2.
	 */
	public void scannParameters(steamButton but){
		if (this.numRensanix > 0)
			if (lastActive >= 0 && theRensanix[lastActive] != null)
				theRensanix[lastActive].
					setParameter((but.ynow - but.y)*gramButton.slots.length/but.dy);
	}
	/**
	 * Maps the horizontal position to an ionogram: with dx 482 and 24 rensanix, 241 pixels in
	 * gives 12. A button's area ends before x+dx, so its last pixel gives numRensanix-1.
	 */
	public void scann(steamButton but){
		if (this.numRensanix > 0)
			lastActive=(but.xnow - but.x)*numRensanix/but.dx;
	}
	public boolean handleEvent(Event evt){
		return(super.handleEvent(evt));
		}
	/**
	 * Returning true marks every key as handled.
	 */
	public boolean keyDown(Event e,int k){
		return(true);
	}
	public boolean mouseDrag(Event e,int x,int y){
		// The offset is x relative to the centre, scaled to ±10000: with bW 800, x 600 gives
		// (600-400)*20000/800 = 5000.
		if (mufScaling){
			offset=(x-bW/2)*20000/bW;
			Graphics g=this.getGraphics();
			myPaint(g);
			g.dispose();
		}
        return(true);
	}
	public boolean mouseDown(Event evt,int x,int y){
		Graphics g;
		g=this.getGraphics();
		mySign.checkAllForClick(g,x,y);
		// AWT reports right and middle clicks with META_MASK and ALT_MASK. Plain clicks reach the
		// hour's buttons and the qualifier matrix of the parameter being scaled; others go to
		// clickRight.
		if ((evt.modifiers & (Event.META_MASK +
			Event.ALT_MASK )) == 0 ){
			if (this.lastActive >=0 && theRensanix[lastActive] != null){
			theRensanix[lastActive].
				checkAllForClick(g,x,y);
			if (theRensanix[lastActive].scalingParameter >= 0 )
				theRensanix[lastActive].theParameters
					[theRensanix[lastActive].scalingParameter].
						descrQualify.checkAllForClick(g,x,y);
			
			}
		}
		else if (this.lastActive >=0 && theRensanix[lastActive] != null){
				theRensanix[lastActive].clickRight(g,x,y);
		}
		this.myPaint(g);
		g.dispose();
		return(true);
	}
	Date aDate;
	Date bDate;
	gramButton theIonogram ;
	/**
	 * Room for 1000 entries; readRensanix fills 0–23, and missing hours are null.
	 */
	gramButton [] theRensanix=new gramButton[1000];
	int numRensanix=0;
	int lastActive=-1;
	int lastNormedX=0;
	int lastSelected=-1;
	int lastStepped=0;
	int lastX=0;
	int lastY=0;
	int offset=0;
	int lastMufPlace;
	int mufNow;
	int maxFreq;
	int minFreq;
	boolean mufScaling=false;
	public boolean mouseMove(Event e,int x,int y){
		Graphics g=this.getGraphics();
		this.lastX=x;
		this.lastY=y;
		mySign.checkAllForMove(g,x,y);
			if (lastActive >= 0 && theRensanix[lastActive] != null)
				theRensanix[lastActive]
					.checkAllForMove(g,x,y);
		// Moves within the top 50 pixels update only the hover state of the buttons, without a
		// full repaint.
		if (y >50)
			myPaint(g);
		g.dispose();
		return(true);
	}
	public void paint(Graphics g){
		myPaint(g);
	}
	/**
	 * Same drawing as myPaint, but straight into the given Graphics; chPrint needs this for
	 * PostScript.
	 */
	public void paintDirect(Graphics g){
		g.setColor(Color.lightGray);
		g.fillRect(0,0,bW,bH);

		g.setColor(Color.black);
		g.drawOval(10,530,40,60);
		if (lastActive >= 0)
			g.drawString(Integer.toString(numInCircle[lastActive]),30,557);
		
		mySign.paintAll(g);

	// Clamps lastActive after loads that shrink numRensanix; with numRensanix 0 it becomes -1.
	if (lastActive >=numRensanix) lastActive=numRensanix-1;
		if (lastActive >= 0 && theRensanix[lastActive] != null)
			theRensanix[lastActive].paint(g);
	}
	/**
	 * Draws into an off-screen image from getChImage and copies it in one step to avoid flicker.
	 */
	public void myPaint(Graphics graph){
		buffer=getChImage(buffer);
		Graphics g=buffer.getGraphics();
		g.setColor(Color.lightGray);
		g.fillRect(0,0,bW,bH);
		g.setColor(Color.black);
		g.drawOval(10,530,40,60);
		if (lastActive >= 0)
			g.drawString(Integer.toString(numInCircle[lastActive]),30,557);
		mySign.paintAll(g);
		// The password field is hidden on every repaint.
		if (aDialog != null)
			aDialog.hide();
	if (lastActive >=numRensanix) lastActive=numRensanix-1;
		if (lastActive >= 0 && theRensanix[lastActive] != null)
			theRensanix[lastActive].paint(g);
		if (pg != null){
			g.drawString(Integer.toString(pg.buffer.length()),10,130);
		}
		graph.drawImage(buffer,0,0,this);
	}
  Image buffer=null;
  TextField aDialog=null;
  /**
   * Uploads the PostScript text with command 0x30 under a name made from the current GMT time.
   */
  public void saveMapAsSomething(postScriptGraphicsString pg){
		Socket client=null;
		InputStream is=null;
		OutputStream os=null;
		int port=14768;
		String netServerName = "www.server.example";

		byte[] inbuf=new byte[300];
		byte[] buf=new byte[80];
		byte[] buf2=new byte[20000];
		if (lastActive < 0)
			return;
		// get a connection within a try/catch block
		try 
		{
			InetAddress address=		InetAddress.getByName(netServerName);

			client = new Socket(address,port);

			is=client.getInputStream();
			os=client.getOutputStream();

			String plotName="/ionogram/jonogramPlotts/"+
				new Date().toGMTString()+".ps";
			// Spaces become underscores so the path has none.
			plotName=plotName.replace(' ','_');
			// request header: name length, command, then the name itself
			buf[0]=(byte)(plotName.length());
			buf[1]=0x30;
			buf[2]=0x00;
			buf[3]=0x00;
			os.write(buf,0,4);
			for (int i=0;i<plotName.length();i++){
				buf[i]=(byte)plotName.charAt(i);
			}
			os.write(buf,0,plotName.length());
			is.read(inbuf,0,1);
			byte pathLength=inbuf[0];
			for (int i=0;i<3;i++){
				is.read(inbuf,0,1);
			}
			for (int i=0;i<pathLength;i++){
				is.read(inbuf,0,1);
			}
			// the PostScript text is sent in chunks of 8192 bytes
			int k=0;
			int numBytes=pg.buffer.length();
			// A full chunk has header 0x80+0x3f, which is 64 blocks or 8192 bytes, with padding 0.
			// For 20000 characters there are 2 full chunks, then k = 3616 gives 0x9c, padding 96
			// and 3712 bytes sent.
			for (int j=0;j<(numBytes/8192);j++){
				for (int i=0;i<8192;i++){
					// j*64*128 equals j*8192. The char cast keeps only the low 8 bits.
					buf2[i]=(byte)pg.buffer.charAt(i+j*64*128);
				}
				buf[0]=(byte)(0x3f+0x80);
				buf[3]=0;
				buf[1]=0x30;
				buf[2]=0x00;
				os.write(buf,0,4);
				os.write(buf2,0,8192);
			}
			k=numBytes%(8192);
			if (k> 0){
				for (int i=0;i<k;i++){
					buf2[i]=(byte)pg.buffer.charAt(i+(numBytes/8192)*64*128);
				}
				if (k >= 128){
					buf[0]=(byte)(0x80+(k-1)/128);
					buf[3]=(byte)(128*((k+127)/128) - k);
				}
				else {
					buf[0]=(byte)k;
					buf[3]=0x00;
				}
				buf[1]=0x30;
				buf[2]=0x00;
				os.write(buf,0,4);
				if (k >= 128)
					os.write(buf2,0,128*((k+127)/128));
				else
					os.write(buf2,0,k);
			}
			// empty block ends the transfer
			buf[0]=0;
			buf[3]=0;
			os.write(buf,0,4);
			// skip the server's answer
			is.read(inbuf,0,1);
			int pathLength2=inbuf[0];
			if (pathLength2 <0) 
				pathLength2=0x980;
			for (int i=0;i<3;i++){
				is.read(inbuf,0,1);
			}
			if (pathLength2 >0)
				for (int i=0;i<pathLength2;i++)
					is.read(inbuf,0,1);
			is.close();
			os.close();
		}
		catch (Exception ex){
			Graphics g=this.getGraphics();
			g.drawString("exception",670,60);
			g.dispose();
			errorMessage2=ex.toString();
		}
			
	}

	/**
	 * rensanix and scaled are the applet parameters of those names; scale is read from the scale
	 * parameter.
	 */
	String rensanix=null;
	String scaled=null;
	float scale;
	/**
	 * i is the loop counter of upDateRensanix, so calls to it overwrite this field.
	 */
	int i,j;

	/**
	 * run does nothing; all loading happens inside the button and mouse callbacks.
	 */
	public void run(){
	}
	public void start(){
   	}
	public void stop(){
	}
}
