/*
 * Turns a 34-byte echo record into position and polarization values. read() zeroes two correction
 * fields before the inherited decoder fills d. north(), east() and polarization() each take an
 * angle difference between pairs of d entries, and east() first rotates one pair by phase.
 */
package melnolor;

import java.io.InputStream;

class EchoBlockLycksele extends EchoBlock
{
double northAnt=30;
double eastAnt=-30;
EchoBlockLycksele()
	{
	echoSize=34;
	theEchos=new byte[echoSize];	
	d=new int[echoSize];
	}


void read(InputStream in)
	{
	phaseDiffAmpl=0;
	pulseToCorrect=0;
	super.read(in,d);
	}

double north(int[] d)
	{
	double dalf=modPi(Math.atan2(-(double)d[9],-(double)d[10])-Math.atan2(-(double)d[11],-(double)d[12]) );
	return  (distance*(cOver2Pi*dalf/frequency)/northAnt );
	}

double east(int[] d)
	{
	// The second vector (d[15], d[16]) is rotated by phase before its angle is taken, so the east
	// difference follows the current phase setting.
	double dalf=modPi(Math.atan2(d[13],d[14])-
	                  Math.atan2(d[15]*Math.cos(phase)-d[16]*Math.sin(phase),
			 d[16]*Math.cos(phase)+d[15]*Math.sin(phase)));
	return  (distance*(cOver2Pi*dalf/frequency)/eastAnt );
	}

int polarization(int[] d)
	{
	double altha=modPi(Math.atan2(d[2],d[1])-Math.atan2(d[4],d[3]));
	return  (int) altha;
	} 




}
