/*
 * Echo block for a 34-byte record. It reads into its own d, derives north and east from half the
 * wrapped phase difference of two sample pairs scaled by distance, cOver2Pi/frequency and an
 * antenna factor, and derives polarization from the phase difference of samples 0 and 1.
 */
package melnolor;

import java.io.InputStream;

class EchoBlockBearLake extends EchoBlock
	{

	double northAnt = 30.;
	double eastAnt = -30.;


        EchoBlockBearLake()
            {
            echoSize = 34;
            theEchos = new byte[echoSize];
            d = new int[echoSize];
            }

        void read(InputStream in)
        	{
            read(in, d);
        	}

        double north(int values[])
            {
			double hil;
			hil = modPi(Math.atan2(values[16], values[15]) - Math.atan2(values[14], values[13])) / 2.;
                		return distance*(cOver2Pi*hil/frequency)
			/northAnt;
            }

        double east(int values[])
            {
			double hil;
			hil = modPi(Math.atan2(values[10], values[9]) - Math.atan2(values[12], values[11])) / 2.;
			return distance*(cOver2Pi*hil/frequency)/eastAnt;
            }

        int polarization(int values[])
            {
			double dX = Math.atan2(values[2],values[1]);
			double dY = Math.atan2(values[4],values[3]);
			// The int cast truncates toward zero, so the result is negative, and polText becomes
			// XO, only when the wrapped difference is at least 1 radian.
			return -(int)modPi(dY-dX);
            }
	}
