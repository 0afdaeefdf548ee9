/*
 * Sends a byte buffer to a server, or asks one for data, over a socket, framing the exchange with
 * 4-byte headers. Writes go to the ByteArrayOutputStream from outStream. close then copies that
 * data into outBuffer, sets pos to its length and calls saveAsSomething, which sends the name and
 * then the data in 8192-byte blocks plus a shorter last block. inStream only allocates inBuffer
 * and calls readSomething, and it returns null.
 */
package steam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

//// internetFile.java
public class internetFile{

	public byte[] inBuffer;
	public byte[] outBuffer;
	ByteArrayOutputStream theByteArrayOutputStream = null ;
	int pos = 0;
	byte orderByte =  0x30;
	String remoteFile = "";
	String directory = "";
	InetAddress theInetAddress;
	int thePort = 0;
	String theHost = "";

	public internetFile(){}
	public internetFile(String theFile, String theBase){
			 	// The first argument is stored as directory and the second as remoteFile;
			 	// saveAsSomething joins them as directory/remoteFile.
			 	remoteFile = theBase;
			 	directory = theFile;
				thePort = 14768;
				theHost = "data.example";
	}

	public internetFile(String theFile, String theBase, int port, String host, InetAddress inetAddress){
			 	remoteFile = theBase;
			 	directory = theFile;
				thePort = port;
				theHost = host ;
				theInetAddress = inetAddress ;
	}
	/**
	 * Maps a signed byte to 0..255, so -1 becomes 255.
	 */
	private int unsigned( byte b ){
		if( b >= 0 ) return( b );
		return( 256+b );
	}

	public InputStream inStream(){
		if( directory == null) return( null );
		inBuffer = new byte[1000000];
			readSomething(directory, remoteFile, thePort, theHost, theInetAddress );
		return( null );
	}

	public OutputStream outStream(){
		theByteArrayOutputStream  = new ByteArrayOutputStream();
		return( theByteArrayOutputStream  );
	}

	public void close(){

		// A send happens only after a prior outStream call; without one, close just drops
		// inBuffer.
		if( theByteArrayOutputStream != null ){
				try{
					theByteArrayOutputStream.close();
					outBuffer= theByteArrayOutputStream.toByteArray();
				 pos = outBuffer.length;
				 System.out.println("close inet:"+Integer.toString(pos));
			 } catch( Exception anException) {}
				 saveAsSomething( directory, remoteFile, thePort, theHost, theInetAddress );
				theByteArrayOutputStream = null;
				outBuffer= null;
		}else{
		inBuffer = null;
		}
	}

	 void saveAsSomething( String filePath,String theFile, int port, String host, InetAddress inetAddress) {

			InputStream  inputStream = null;
			OutputStream outStream = null;
			byte[] header1 = new byte[300];
			byte[] header2 = new byte[80];
			byte[] content = new byte[200000];

			InetAddress ina = null;
			String fileName = "";
			fileName = filePath+"/"+theFile;

			System.out.println("outputto file:"+fileName);

 try{

			 Socket theSocket = null;

		if( inetAddress != null) ina = inetAddress ;
		else ina = InetAddress.getByName(host);
		theSocket = new Socket(ina, port);
		inputStream = theSocket.getInputStream();
		outStream = theSocket.getOutputStream();

		// Spaces in the name become underscores, and each character is written as one byte, so the
		// name must fit in the 80-byte header2.
		fileName = fileName.replace(' ', '_');
			header2[0] = (byte) ( fileName.length());
			header2[1] = orderByte;
			header2[2] = 0x00;
			header2[3] = 0x00;
	 outStream.write( header2,0,4);

			for(int i=0;i<fileName.length();i++){
					header2[i] = (byte) fileName.charAt(i);
			}
	 outStream.write( header2,0,fileName.length() );

			// The first byte of the reply header gives how many bytes follow the three remaining
			// header bytes; all of them are read and discarded.
			inputStream.read(header1,0,1);
			int hLength = header1[0];
			for(int i=0;i<3;i++)inputStream.read(header1,0,1);
			for(int i=0;i<hLength;i++) inputStream.read(header1,0,1);

			int j=0;
			int k=0;
			int m=0;
			// send the buffer in full blocks of 8192 bytes
			while( pos  >= ( m=((k+1)*8192))){

				for(int i=0;i<8192;i++){
					// j is k*64, so j*128 equals k*8192 and each pass copies the next 8192 bytes;
					// the 191 in the header is 128 plus (8192-1)/128.
					content[i] = outBuffer[i+j*128];
				}
				header2[0] = (byte)191;
				header2[3] = 0 ;
				header2[1] = orderByte;
				header2[2] = 0x00;
				outStream.write(header2,0,4);
			outStream.write(content,0,8192);

			k++;
				j=k*64;
		}
			// For pos 20000, two full blocks cover bytes 0 to 16383, and m is 3616, copied from
			// offset 16384.
			m=pos%8192;
			if( m > 0 ) {
				for(int i=0;i<m;i++){
					content[i] = outBuffer[i+j*128];
				}

				// A tail of 128 bytes or more is padded to a multiple of 128: for m 3616 the first
				// header byte is 128 + 3615/128 = 156, the last header byte records the 96 padding
				// bytes, and 3712 bytes are sent.
				if( m >= 128){
				 	header2[0] = (byte)(( (m-1)/128 ) + 128);
				 	header2[3] = (byte)(128*(((m+127)/128))-m );
				}else{
				 header2[0] = (byte)m;
				 header2[3] = 0 ;
				}
				header2[1] = orderByte;
				header2[2] = 0x00;
			outStream.write( header2,0,4);
					if( m >= 128){
							outStream.write( content,0,128*(((m+127)/128)));
					}else{
							outStream.write(content,0,m);
					}
			}

			// A header with length 0 ends the transfer.
			header2[0] = 0;
			header2[3] = 0;
		outStream.write( header2,0,4);

			inputStream.read(header1,0,1);
			hLength = header1[0];

			// A negative length byte in the closing reply is treated as a fixed count of bytes to
			// skip.
			if( hLength< 0)hLength = 2432 ;
			for(int i=0;i<3;i++){
				inputStream.read(header1,0,1);
			}
			if( hLength> 0){
				for(int i=0;i<hLength;i++){
					inputStream.read(header1,0,1) ;

			}
			}

		inputStream.close();
		outStream.close();

	} catch ( Exception e ){
		System.out.println(e.toString() );
	}

 }

	public void readSomething(String filePath,String theFile) {

	}

	public void readSomething(String filePath,String theFile, int port, String host, InetAddress inetAddress) {
			int itsSize;
			InputStream  inputStream = null;
			OutputStream outStream = null;
			int hLength = 0;
			byte[] header1 = new byte[300];
			byte[] header2 = new byte[10];
			byte[] content = new byte[200000];

			InetAddress ina = null;
			ina = inetAddress ;
			int portNr = port;
			String host1 = host;
 try{

			 Socket theSocket = null;

		// The host name is always resolved here, so the inetAddress argument has no effect.
		ina = InetAddress.getByName(host1);
		theSocket = new Socket(ina, portNr);
		inputStream = theSocket.getInputStream();
		outStream = theSocket.getOutputStream();

			// The same 4-byte request is sent twice; the first reply is read and discarded, and
			// the length in the second reply decides how many bytes go into content.
			header2[0] = (byte) 0;
			header2[1] = (byte) ( '4');
			header2[2] = 0x00;
			header2[3] = 0x00;
	outStream.write( header2,0,4);
			inputStream.read(header1,0,1);
			hLength = (int) header1[0];
			for(int i=0;i<3;i++){
				inputStream.read(header1,0,1);
			}
			if( hLength> 0){
				for(int i=0;i<hLength;i++) inputStream.read(header1,0,1) ;
			}

		header2[0] = (byte) 0;
			header2[1] = (byte) ('4');
			header2[2] = 0x00;
			header2[3] = 0x00;
			outStream.write( header2,0,4);

			header1[0] = (byte) 0;
			inputStream.read(header1,0,1);
			hLength = (int) header1[0];
			itsSize = hLength+100;
			// a negative length byte gives the size in blocks of 128 bytes
			if( hLength< 0)hLength = 128 + ( unsigned( header1[0] ) - 128 )*128 ;
			for(int i=0;i<3;i++)inputStream.read(header1,0,1) ;

			itsSize = (int) (( hLength - unsigned( header1[0] ) )/6 - 12 );
			if( hLength> 0){
				for(int i=0;i<hLength;i++)inputStream.read(content,i,1) ;
			}

		inputStream.close();

		outStream.close();

	} catch ( Exception e ){
	}

	}
}
