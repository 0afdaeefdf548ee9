/*
 * Builds and draws a 3D cloud of points lying on two surfaces above a unit square. init fills
 * dotsInSpace with numDirections rows of numInX points. In each row, every even/odd column pair
 * shares one (x, y) position and takes the two roots of one formula in gyroFreq/freq as its
 * heights. paint then draws a framing square, each pair as dots (the second one red) and a line
 * across the middle, all through the inherited v3f projection. init must run before paint, and
 * again after any public parameter changes, because paint only reads the stored array.
 */
package steam;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Random;

public class magnetoSurface extends body {

   double[][] lastTransFormed;
   public magnetoSurface(int numInX) {
      this.numInX = numInX;
   }
   double[][][] dotsInSpace;
   /**
    * Returns the angle of (x, y) shifted into [0, 2π) instead of the (-π, π] range of Math.atan2.
    */
   private double atan2(double y, double x) {
      double a = Math.atan2(y, x);
      if(a < 0) return a + Math.PI*2.0d;
      return a;
   }
   private double lengthOf(double[] a) {
      return Math.sqrt(a[0]*a[0] + a[1]*a[1] + a[2]*a[2]);
   }
   private double lengthOfxy(double[] a) {
      return Math.sqrt(a[0]*a[0] + a[1]*a[1]);
   }
   /**
    * Rotates the xy part counterclockwise by theta radians about the z axis and copies z; for
    * example, (1, 0, 5) rotated by π/2 gives about (0, 1, 5).
    */
   private double[] rot2(double a[], double theta) {
      double[] ret = new double[3];
      ret[0] = a[0] * Math.cos(theta) - a[1] * Math.sin(theta);
      ret[1] = a[1] * Math.cos(theta) + a[0] * Math.sin(theta);
      ret[2] = a[2];
      return ret;
   }
   private double[] add(double[] a, double[] b) {
      double[] ret = new double[3];
      ret[0] = a[0] + b[0];
      ret[1] = a[1] + b[1];
      ret[2] = a[2] + b[2];
      return ret;
   }
   private double[] sub(double[] a, double[] b) {
      double[] ret = new double[3];
      ret[0] = a[0] - b[0];
      ret[1] = a[1] - b[1];
      ret[2] = a[2] - b[2];
      return ret;
   }
   private double[] scale(double[] a, double s) {
      double[] ret = new double[3];
      ret[0] = a[0] * s;
      ret[1] = a[1] * s;
      ret[2] = a[2] * s;
      return ret;
   }
   double commonPlace[] = {0.1d, 0.0d, 0.0d};
   public int numInX = 100;
   public int numDirections = 50;
   /**
    * Multiplies each stored height at paint time; 1 draws heights exactly as init computed them.
    */
   public double scale = 1.0d;
   /**
    * Half-width of the zeta range around 1 that init samples, in both the grid mode and the random
    * mode.
    */
   public double scaleX = 1.0d;
   public double freq = 5.0d;
   public double plasmaFreq = 10.0d;
   public double gyroFreq = 1.3d;
   public boolean doRandom = false;

   // polar (r, theta, z) to cartesian (x, y, z)
   double[] toCartesian(double a[]) {
      double[] ret = new double[3];
      ret[0] = a[0] * Math.cos(a[1]);
      ret[1] = a[0] * Math.sin(a[1]);
      ret[2] = a[2];
      return ret;
   }
   public void init() {
      int i, j;

      // Every call reallocates both arrays. Entries that are never written stay 0.0: all of them
      // when gyroFreq is 0, and the last column when numInX is odd.
      dotsInSpace = new double[numDirections][numInX][3];
      lastTransFormed = new double[numInX][3];

      // finc is scaled by the sine and cosine of each direction angle. xinc spreads numInX/2
      // samples over a width of 1 using integer division, so numInX = 100 gives 0.02.
      double finc = gyroFreq/freq;
      double xinc = 1.0d/(numInX/2);
      double theinc = 1.0d/numDirections;
      // Random mode draws one direction value per row and one zeta value per pair, so a row's
      // points are not evenly spaced in x.
      if(doRandom) {
         Random rnd = new Random();
         for(i = 0; i < numDirections; i++) {
            double dt = rnd.nextDouble();
            double Rb = Math.sin(dt * 0.5d * Math.PI) * finc;
            double epsb = Math.cos(dt * 0.5d * Math.PI) * finc;
            for(j = 0; j < numInX/2; j++) {
               if(gyroFreq != 0.0d) {
                  double ds = rnd.nextDouble();
                  // ds is uniform in [0, 1), so zeta is uniform in [1 - scaleX, 1 + scaleX).
                  double zeta = (ds - 0.5d)*scaleX*2.0d + 1.0d;
                  double ap = 0.5d * Rb * Rb/(1-zeta);
                  // The two roots differ only in the sign of the square root: phis uses plus here
                  // and phis2 below uses minus, at the same (x, y).
                  double phis = 1.0d - zeta/(1-ap+Math.sqrt(ap*ap+epsb*epsb));
                  dotsInSpace[i][j*2][0] = ds - 0.5d;
                  dotsInSpace[i][j*2][1] = dt - 0.5d;
                  dotsInSpace[i][j*2][2] = phis;
                  double phis2 = 1.0d - zeta/(1-ap-Math.sqrt(ap*ap+epsb*epsb));
                  if(true) {
                     dotsInSpace[i][j*2+1][0] = ds - 0.5d;
                     dotsInSpace[i][j*2+1][1] = dt - 0.5d;
                     dotsInSpace[i][j*2+1][2] = phis2;
                  }
               }
            }
         }
      } else {
         // Direction angles i·π/(2·numDirections) run from 0 up toward π/2 without reaching it, so
         // Rb grows from 0 while epsb falls from finc.
         double theCinc = Math.PI/(numDirections*2);
            for(i = 0; i < numDirections; i++) {
            double Rb = Math.sin(i*theCinc) * finc;
            double epsb = Math.cos(i*theCinc) * finc;
            for(j = 0; j < numInX/2; j++) {
               if(gyroFreq != 0.0d) {
                  // With numInX = 100 and scaleX = 1, j = 0 gives zeta = (0 - 25)·0.02·2 + 1 = 0.
                  // At j = 25 zeta is 1, so 1 - zeta is zero and ap is not finite.
                  double zeta = (j - (numInX/4))*xinc*2.0d*scaleX + 1.0d;
                  double ap = 0.5d*Rb*Rb/(1-zeta);
                  double phis = 1.0d - zeta/(1-ap+Math.sqrt(ap*ap+epsb*epsb));
                  // x starts at -0.5 and steps by xinc; y starts at -0.5 and steps by
                  // 1/numDirections. The grid therefore stays inside the unit square centred on
                  // the origin.
                  dotsInSpace[i][j*2][0] = j*xinc - 0.5d;
                  dotsInSpace[i][j*2][1] = i*theinc - 0.5d;
                  dotsInSpace[i][j*2][2] = phis;
                  double phis2 = 1.0d - zeta/(1-ap-Math.sqrt(ap*ap+epsb*epsb));
                  if(true) {
                     dotsInSpace[i][j*2+1][0] = j*xinc - 0.5d;
                     dotsInSpace[i][j*2+1][1] = i*theinc - 0.5d;
                     dotsInSpace[i][j*2+1][2] = phis2;
                  }
               }
            }
         }
      }
   }

   /**
    * Leaves the points unchanged; they change only when init runs again.
    */
   public void step() {
   }
   public body paint(Graphics g) {
      double tran[] = new double[3];
      // Outline of the base square at z = -0.5, closed by going back to its first corner.
      bgnline(g);
      tran[0] = -0.500d;
      tran[1] = -0.500d;
      tran[2] = -.5d;
      v3f(tran); 
      tran[0] = 0.500d;
      v3f(tran);
      tran[1] = 0.500d;
      v3f(tran);
      tran[0] = -0.5d;
      v3f(tran); 
      tran[1] = -0.5d;
      v3f(tran);
      endline(g);
      for(int i = 0; i < numDirections; i++) {
         for(int j = 0; j < numInX/2; j++) {
            bgnline(g);
            tran[0] = dotsInSpace[i][j*2][0];
            tran[1] = dotsInSpace[i][j*2][1];
            // Heights are scaled and then shifted by -0.5, so a height of 0 lands on the base
            // square.
            tran[2] = dotsInSpace[i][j*2][2]*scale - 0.5d;
            // Sending the same vertex twice makes a zero-length line at that point.
            v3f(tran);
            v3f(tran);
            endline(g);
            // The second root of each pair is drawn in red, then the colour is set back to black
            // for the next pair and for the closing line.
            g.setColor(Color.red);
            bgnline(g);
            tran[0] = dotsInSpace[i][j*2+1][0];
            tran[1] = dotsInSpace[i][j*2+1][1];
            tran[2] = dotsInSpace[i][j*2+1][2]*scale - 0.5d;
            v3f(tran);
            v3f(tran);
            endline(g);
            g.setColor(Color.black);
         }
      }
      // Line along y at x = 0 across the base square.
      bgnline(g);
      tran[0] = 0.000d;
      tran[1] = -0.500d;
      tran[2] = -.5d;
      v3f(tran); 
      tran[1] = 0.5d;
      v3f(tran);
      endLine(g);
      return this;
   }
}
