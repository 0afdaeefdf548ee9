/*
 * Holds one echo record. read pulls echoSize bytes from a stream and decodes them into an int
 * array; reInit decodes the kept bytes again into d. Index 0 holds the distance derived from the
 * range, and the byte pairs that follow give complex samples as (d[2i+1], d[2i+2]). One or four of
 * these samples are rotated by phaseDiffAmpl before north, east and polarization, which subclasses
 * override, give position, height and a polarization label.
 */
package melnolor;

import java.awt.Graphics;
import java.io.InputStream;

class EchoBlock extends FromBytes
    {
    double cOver2Pi = 4.771345159E07;
    double RadDeg = 180./Math.PI;

    int d[];
    int echoSize;
    byte theEchos[];
    int range;		//from 2 bytes
    double frequency;
    int polarization;
    double north, east, height;
    double distance;
    public double phase = 0;
    String polText;
    double phaseDiffAmpl = 0.;
    /**
     * Index of the sample to rotate; any negative value selects samples 0, 2, 4 and 6 instead.
     */
    int pulseToCorrect = 6;

    void paint(Graphics g, int x, int y)
        {
        g.drawString(new StringBuffer("X> N/S:").append(Integer.toString((int)north)).append(
            "   E/W:").append(Integer.toString((int)east)).append(
            "   pol: ").append(polText).toString(),x,y);
        // The cast binds before the division, so frequency is truncated first and then divided as
        // an int.
        g.drawString(new StringBuffer("..    freq:").append(Integer.toString((int)frequency/1000)).toString(),x,y+15);
        g.drawString(new StringBuffer("..    distance:").append(Integer.toString((int)distance)).toString(),x,y+30);
        }


    /**
     * Folds an angle into [-π, π] in steps of 2π; for example, 4 becomes about -2.283. mod180 does
     * the same in degrees, so 200 becomes -160.
     */
    double modPi(double a)
		{
		double r = a;

		if(a > Math.PI)
			for(  ; r > Math.PI; r -= 2 * Math.PI);
		else if(a < -Math.PI)
			for(  ; r < -Math.PI; r += 2 * Math.PI);
		return r;
		}

	double mod180(double a)
		{
		double r = a;

		if(a > 180.)
			for(  ; r > 180.; r -= 360.);
		else if(a < -180.)
			for(  ; r < -180.; r += 360.);
		return r;
		}

    /**
     * These base versions return 0, so height equals distance and polText is O unless a subclass
     * overrides them.
     */
    double north(int values[])
        {
        return 0.;
        }

    double east(int values[])
        {
        return 0.;
        }

    int polarization(int values[])
        {
        return 0;
        }

    void reInit()
        {
	double hil, d1;
	int i,k;

        range = anIntegerFrom2Bytes(theEchos[0], theEchos[1]);
        // Example: a range of 1000 gives a distance of 150.
        distance = range * 0.15;
        d[0] = (int)distance;
        for (i=1; i<=(echoSize-2)/2; i++)
              d[i] = anIntegerFrom2Bytes(theEchos[i*2],theEchos[i*2+1]);
        // rotate the selected complex sample(s) by phaseDiffAmpl
        if (pulseToCorrect < 0)
		for  (k = 0; k < 4; k++)
		{
			// Multiplies by e^(i*phaseDiffAmpl); d1 holds the new real part so that the imaginary
			// part is still computed from the old real value.
			d1 = d[k*4+1]*Math.cos(phaseDiffAmpl)-d[k*4+1+1]*Math.sin(phaseDiffAmpl);
			d[k*4+1+1] = (int)(d[k*4+1+1]*Math.cos(phaseDiffAmpl)+d[k*4+1]*Math.sin(phaseDiffAmpl));
			d[k*4+1] = (int)(d1);
		}
	else
            {
		k = pulseToCorrect;
		d1 = d[k*2+1]*Math.cos(phaseDiffAmpl)-d[2*k+1+1]*Math.sin(phaseDiffAmpl);
		d[k*2+1+1] = (int)(d[k*2+1+1]*Math.cos(phaseDiffAmpl)+d[2*k+1]*Math.sin(phaseDiffAmpl));
		d[2*k+1] = (int)(d1);
            }
        north = north(d);
        east = east(d);
        hil = distance*distance-(north*north+east*east);
        // When north and east together exceed distance, height is set to 0 instead of NaN.
        if (hil>=0) height = Math.sqrt(Math.abs(hil)); else height = 0.;
        if ((polarization=polarization(d))<0) polText = "XO"; else polText = "O";
        }


    /**
     * Bytes are read one at a time; any exception ends decoding silently, leaving the fields as
     * far as decoding had got.
     */
    void read(InputStream in, int values[])
        {
	double hil,d1;
	int k;

        try
        {
        for (int i=0; i<echoSize; i++)
            in.read(theEchos, i, 1);
        range = anIntegerFrom2Bytes(theEchos[0], theEchos[1]);
        distance = range * 0.15;
        values[0] = (int)distance;
        for (int i=1; i<=(echoSize-2)/2; i++)
              values[i] = anIntegerFrom2Bytes(theEchos[i*2],theEchos[i*2+1]);
        if (pulseToCorrect < 0)
		for  (k = 0; k < 4; k++)
		{
			d1 = values[k*4+1]*Math.cos(phaseDiffAmpl)-values[k*4+1+1]*Math.sin(phaseDiffAmpl);
			values[k*4+1+1] = (int)(values[k*4+1+1]*Math.cos(phaseDiffAmpl)+values[k*4+1]*Math.sin(phaseDiffAmpl));
			values[k*4+1] = (int)(d1);
		}
	else
            {
		k = pulseToCorrect;
		d1 = values[k*2+1]*Math.cos(phaseDiffAmpl)-values[2*k+1+1]*Math.sin(phaseDiffAmpl);
		values[k*2+1+1] = (int)(values[k*2+1+1]*Math.cos(phaseDiffAmpl)+values[2*k+1]*Math.sin(phaseDiffAmpl));
		values[2*k+1] = (int)(d1);
            }
        north = north(values);
        east = east(values);
        hil = distance*distance-(north*north+east*east);
        if (hil>=0) height = Math.sqrt(Math.abs(hil)); else height = 0.;
        if ((polarization=polarization(values))<0) polText = "XO"; else polText = "O";
        }
        catch (Exception e)
            {
            }
        }

    void read(InputStream in)
        {

        }

    }
