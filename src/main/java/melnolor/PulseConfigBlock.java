/*
 * Reads a 22-byte pulse configuration header one byte at a time. It takes a frequency from bytes 4
 * to 7 and an echo count from bytes 20 and 21, then reads that many echo blocks from the same
 * stream. The echo class depends on byte 5 of the SCT header, so theDynaHeader must be set before
 * read(). reInit() copies phase into every echo.
 */
package melnolor;

import java.io.InputStream;

class PulseConfigBlock extends FromBytes
{
byte[] PCTHeader=new byte[22];
DynaHeader theDynaHeader;
int numEchos = 0;
int frequency;
public double phase=0;
EchoBlock	 [] theEchoBlocks ;

public void reInit()
	{
	for(int i=0;i<numEchos;i++)
		{
		theEchoBlocks[i].phase=phase;
		theEchoBlocks[i].reInit();
		}
	}
boolean read(InputStream in)
	{
	int rc=0;
	try 
		{ for  (int i=0;i<PCTHeader.length;i++)
		   rc = in.read(PCTHeader,i,1);
		}
	catch(Exception e)
		{
		 return false;
		}
	 if (rc < 0)
		return false;
	
	frequency=(((this.unsigned(PCTHeader[7])*256+
		    this.unsigned(PCTHeader[6]))*256+
		    this.unsigned(PCTHeader[5]))*256+
		    this.unsigned(PCTHeader[4]));	   
	numEchos=this.unsigned(PCTHeader[21])*256+this.unsigned(PCTHeader[20]);
	theEchoBlocks=new EchoBlock[numEchos]; 
	 
    for ( int i=0; i<numEchos; i++)
	{
	if (theDynaHeader.SCTHeader[5] == (byte) 0x42)
		theEchoBlocks[i]= new EchoBlockBearLake(); 
	else if (theDynaHeader.SCTHeader[5] == (byte) 0x4c)
		theEchoBlocks[i]= new EchoBlockLycksele(); 
	else 
		theEchoBlocks[i]= new EchoBlockTroms(); 
	// Each echo block receives the header frequency multiplied by 100.
	theEchoBlocks[i].frequency=frequency*100;
	theEchoBlocks[i].read(in); 
	}
    return true;
    }
}
