/*
 * Decodes a 66-byte echo record and derives angle quantities from it. read() decodes into d and
 * then runs calculate(), which turns 16 value pairs into angles p[1..16] and combines them into
 * error terms and estimates held in fields. north(), east() and polarization() work on d directly,
 * using wrapped differences between atan2 angles.
 */
package melnolor;

import java.io.InputStream;

class EchoBlockTroms extends EchoBlock
{
int npuls; 
double northAnt=-47;
double eastAnt=-47;
double   epf, ev1, ev2, ev3, ev4, ev5, ev6, ev7, ev8, freq, pt,    
 	   pf,  disp,spgr,cs, ce,  py,  px,  pp, p0, pz,
            df,  RPR,PY,  rgbn,PX,  PF,  PPDF,WKMROT,WKMMHZ,XLOCW,
            YLOCW,DYY, DXX, TOF, EP8;
double p[] =new double[100];
/**
 * d is sized well beyond the record so calculate() can index up to d[32]. npuls defaults to 16,
 * which selects the PF-based RPR in calculate().
 */
EchoBlockTroms()
	{
	echoSize=66;
	theEchos=new byte[echoSize];	
	d=new int[1000];
	DXX=0.141;
	DYY=0.141;
	df=1;
	npuls=16;
	PPDF=1;
	freq=1;
	}



// derives the phase-difference terms and location estimates from the pulse phases
void calculate()
	{
	int i2;
	freq =  frequency;

	// p is filled from index 1: pulse i2=0 gives p[1] from d[1],d[2], and pulse 15 gives p[16]
	// from d[31],d[32].
	for (i2 = 0; i2 < npuls; i2++)
		p[i2+1]= RadDeg * Math.atan2(d[2*i2+1],d[2*i2+2]);
	
	epf = TOF * 720 * df / 299.793;
	// ev1 to ev4 pair pulses mirrored about the middle (1,2 with 15,16; 3,4 with 13,14 and so on),
	// each wrapped by mod180 and divided by 4.
	ev1 = mod180(p[1] - p[2] - p[15] + p[16]) / 4;
	ev2 = -mod180(p[3] - p[4] - p[13] + p[14]) / 4;
	ev3 = -mod180(p[5] - p[6] - p[11] + p[12]) / 4;
	ev4 = mod180(p[7] - p[8] - p[9] + p[10]) / 4;
	// ev6, ev7, ev8 and then ev5 must be computed in this order, because each uses terms computed
	// before it.
	ev6  	= mod180( p[6] - p[12] - 3 * (p[7] - p[9]) +
                        6 * ev4 - 2 * ev3) / 20;
	ev7 =mod180( p[4] - p[14] - 5 * (p[7] - p[9]) -
                        2 * ev2 + 10 * ev4 - 30 * ev6) / 14;
	ev8 =mod180( p[1] - p[15] - 7 * (p[7] - p[9]) -
                        2 * ev1 + 14 * (ev4 - ev7) - 42 * ev6) / 24;
	ev5 =mod180(2 * p[1] + p[4] - 9 * p[7] + 6 * p[9] - p[12] + p[15] -
                        ev1 - ev2 - ev3 +
                        15 * ev4 - 46 * ev6 - 14 * ev7 - 12 * ev8) / 20;
        EP8 = Math.sqrt((4 * (ev1*ev1 + ev2*ev2 + ev3*ev3 + ev4*ev4) +
                        40 * (ev5*ev5 + ev6*ev6) +
                        56 * ev7*ev7 + 240 * ev8*ev8)/ 8);
        pt = mod180(p[9] - p[7] + 2 * ev4 - 6 * ev6 - 2 * ev7 - 2 * ev8);
        pf = mod180(p[15] - p[9] - 3 * pt + ev1 - ev4 - 6 * ev5 + 3 * ev6 +
                        ev7 + 6 * ev8) / 2;
        // Folds pf around epf: the doubled offset is wrapped and halved. disp keeps the remaining
        // wrapped offset.
        pf = epf + mod180(2 * (pf - epf)) / 2;
        disp = mod180(pf - epf);
        // Inverts the epf formula, so when pf equals epf, spgr equals TOF.
        spgr = pf * 299.793 / (720 * df);
        cs = mod180(ev5 - (p[3] - p[4] + 2 * (p[5] - p[6] + ev2) + 4 * ev3)) / 3;
        ce = mod180(3 * ev5 - (p[2] - p[1] + 2 * (p[8] - p[7] + ev1) + 4 * ev4)) / 3;
        py = 3 * mod180(p[3] - p[4] - p[6] + p[5] + 2 * (cs + ev2 + ev3));
        px = 3 * mod180(p[1] - p[2] - p[8] + p[7] - 2 * (ce + ev1 + ev4));
        pp = mod180(p[1] - p[5] - py / 2 - px / 6 +
                        2 * (pf + pt) - ev1 - ev3
                        - 3 * (ev5 + ev7) + ev6 - 8 * ev8 - ce);
        p0 = mod180(p[1] - px / 6 - pp - pf - ce - ev1 - 3 * ev5 - 5 * ev8);
        pz = mod180(p0 + 0.5 *(pp + 7 * pt) - (py - px) / 24 + (ce + cs) / 4);
	RPR = rgbn* 0.15;
  if (npuls == 16)
   RPR = PF / PPDF;

  WKMROT = WKMMHZ / freq;
  XLOCW = -RPR * PX * WKMROT / DXX;
  YLOCW = -RPR * PY * WKMROT / DYY;
	}


void read(InputStream in)
	{
	read(in,d);
	// calculate() must follow the decode because it reads d.
	calculate();
	}

double north(int[] d)
	{
	double altha=Math.atan2(d[4],d[3]) - Math.atan2(d[2],d[1] );
	altha= modPi(altha);
	altha/=2.0;
	// The halved, wrapped difference is scaled by range*0.01 and divided by northAnt*frequency.
	// With northAnt at -47, a positive difference gives a negative result.
	double dalf=(cOver2Pi/(northAnt*frequency))*altha*range*(0.01);
	return dalf;
	}

double east(int[] d)
	{
	double altha=Math.atan2(d[10],d[9]) - Math.atan2(d[12],d[11] );
	altha= modPi(altha);
	altha/=2.0;
	double dalf=(cOver2Pi/(eastAnt*frequency))*altha*range*(0.01);
	return dalf;
	}

int polarization(int[] d)
	{
	double altha  =Math.atan2(d[2],d[1] );
	     altha  =Math.atan2(d[4],d[3])-altha;
	double dalf2=Math.atan2(d[6],d[5]);
	double dalf3=Math.atan2(d[8],d[7]);
	double alth3 = Math.atan2(d[10],d[9]);
	double dalf6 = Math.atan2(d[12],d[11]);
	double dalf4=Math.atan2(d[14],d[13]);
	double dalf5=Math.atan2(d[16],d[15]);
	double altha2=modPi(dalf2-dalf3+dalf5-dalf4)/2.0 -
				modPi( altha+alth3-dalf6);
	return  (int) altha2;
	    
	}

}
