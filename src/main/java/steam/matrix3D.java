/*
 * Keeps one 4×4 affine transform, the eye position and the projection flags in static fields
 * shared by every instance, and passes each vertex through them. doScale, rot and translate
 * right-multiply the current matrix, so the most recent call is applied to a vertex first.
 * pushmatrix and popmatrix save and restore the matrix on a stack of fixed depth. v3f applies the
 * matrix, then either one of two fish-eye mappings or an optional eye rotation plus a perspective
 * divide onto the z = 0 plane, and hands two coordinates to fvxy. bgnline or bgnpoint must be
 * called first, because they record the Graphics and primitive kind that v3f needs to break a
 * strip at a clipped vertex.
 */
package steam;

import java.awt.Graphics;

public class matrix3D extends javagl {
   /**
    * Only rows 0 to 2 are read: columns 0 to 2 hold the linear part and column 3 holds the
    * translation. Because it is static, every instance and subclass shares and changes the same
    * matrix.
    */
   static double [][] theMatrix = {
     {1.0d , 0.0d , 0.0d , 0.0d}
   , {0.0d , 1.0d , 0.0d , 0.0d}
   , {0.0d , 0.0d , 1.0d , 0.0d}
   , {0.0d , 0.0d , 0.0d , 1.0d}
   };

   /**
    * In the perspective path, vertices at or behind this z, measured after the transform and the
    * eye rotation, are clipped.
    */
   public double backPlane = -100.0d;
   public double forePlane = 100.0d;
   public static boolean fishEye = false;
   public static boolean nikonFishEye = false;

   /**
    * 0 while drawing points and 1 while drawing lines; halt uses it to restart the right kind of
    * primitive.
    */
   int state = 0;
   /**
    * Graphics from the last bgnline or bgnpoint, used by halt when a vertex is clipped.
    */
   Graphics cg;

   /**
    * Saved matrices are indexed by the last dimension, so the stack holds up to 200 of them;
    * posForMatrixStack counts how many are in use.
    */
   static double matrixStack[][][] = new double[4][4][200];
   static int posForMatrixStack = 0;
   static double cosRotXY = 1.0d;
   static double sinRotXY = 0.0d;
   static double cosRotYZ = 1.0d;
   static double sinRotYZ = 0.0d;
   static boolean rotEye = false;

   /**
    * Turns eye rotation on using the angles last passed to the two-argument form, or no rotation
    * at all (cos 1, sin 0) if that form was never called.
    */
   public void setEyeRot() {
      rotEye = true;
   }
   /**
    * Stores the cosines and sines once so v3f does no trigonometry per vertex; angles are in
    * radians.
    */
   public void setEyeRot(double rotYZ, double rotXY) {
      cosRotXY = Math.cos(rotXY);
      sinRotXY = Math.sin(rotXY);
      cosRotYZ = Math.cos(rotYZ);
      sinRotYZ = Math.sin(rotYZ);
      rotEye = true;
   }
   public void clearEyeRot() {
      rotEye = false;
   }
   // intialize the 3d graphics matrix functions
   public void init() {
      // Only empties the matrix stack; theMatrix, the eye and the flags keep their current values.
      posForMatrixStack = 0;
   }
   //save the transformation matrix for pop later
   public void pushmatrix() {
      // Copies element by element into the current stack slot, so later changes to theMatrix leave
      // the saved copy unchanged.
      for(int i = 0; i < 4; i++) {
         for(int j = 0; j < 4; j++) {
            matrixStack[i][j][posForMatrixStack] = theMatrix[i][j];
         }
      }
      posForMatrixStack++;
   }
   // restore the transformation matrix saved from a prev call to pushmatrix()
   public void popmatrix() {
      // Popping an empty stack leaves the current matrix as it is.
      if(posForMatrixStack == 0) return;
      posForMatrixStack--;
      for(int i = 0; i < 4; i++) {
         for(int j = 0; j < 4; j++) {
            theMatrix[i][j] = matrixStack[i][j][posForMatrixStack];
         }
      }
   }
   /**
    * Eye position. chEyeZ is also the eye's distance to the z = 0 plane that the perspective
    * divide projects onto.
    */
   static double chEyeX = 0.0d;
   static double chEyeY = 0.0d;
   static double chEyeZ = 4.0d;
   public void myEye(double x, double y, double z) {
      chEyeX = x;
      chEyeY = y;
      chEyeZ = z;
   }
   public void perspective(double a, double b, double c, double d) {
   }
   public void window(double a, double b, double c, double d, double e) {
   }
   public void lookat(double a, double b, double c, double d, double e, double f, double g) {
   }
   public void pnt(double a, double b, double c) {
   }
   public void getgpos(double a, double b, double c, double d) {
   }
   public void bgnline(java.awt.Graphics g) {
      bgnLine(g);
      // The state and Graphics are recorded so that a clipped vertex can end this line and start a
      // new one.
      state = 1;
      cg = g;
   }
   public void endsketchline(java.awt.Graphics g) {
      endSketchLine(g);
   }
   public void endline(java.awt.Graphics g) {
      endLine(g);
   }
   public void endfillline(java.awt.Graphics g) {
      endFillLine(g);
   }
   public void bgnpoint(java.awt.Graphics g) {
      bgnPoint(g);
      state = 0;
      cg = g;
   }
   public void endpoint(java.awt.Graphics g) {
      endPoint(g);
   }

   // break the current point set or line strip at an invisible vertex
   private void halt(java.awt.Graphics g) {
      if(state == 0) {
         endPoint(g);
         bgnPoint(g);
      } else {
         endLine(g);
         bgnLine(g);
      }
   }

   double lastVect[] = {0.0d, 0.0d, 0.0d};

   /**
    * Transforms one vertex and emits it. With the identity matrix, no eye rotation and the eye at
    * (0, 0, 4), the point (1, 0, 2) maps to (1·4/(4 - 2), 0) = (2, 0), and (1, 0, 0) on the plane
    * stays at (1, 0).
    */
   public void v3f(double vect[]) {
      double a[] = new double[3];
      double S[] = new double[2];
      int i, j;

      // matrix mult
      for(i = 0; i < 3; i++) {
         a[i] = 0.0d;
         for(j = 0;j < 3; j++) a[i] = a[i] + theMatrix[i][j]*vect[j];
      }
      // Adds the translation column, which treats vect as a point with w = 1.
      for(i = 0;i < 3;i++) a[i] += theMatrix[i][3];
      if (fishEye == true) {
         // fish eye projection mode
         double distVect = Math.sqrt((a[0]-chEyeX)*(a[0]-chEyeX) + (a[1]-chEyeY)*(a[1]-chEyeY) + (a[2]-chEyeZ)*(a[2]-chEyeZ));
         double distVectInXY = Math.sqrt((a[0]-chEyeX)*(a[0]-chEyeX) + (a[1]-chEyeY)*(a[1]-chEyeY));
         // Radius is the angle between the point and the -z view axis, scaled so that 90 degrees
         // gives 1, laid along the point's xy direction from the eye.
         if(nikonFishEye) {
            // A point not in front of the eye emits nothing and, unlike in the perspective path,
            // does not break the strip.
            if(a[2]-chEyeZ < 0.0d) {
               double theta = Math.acos((chEyeZ - a[2]) / distVect);
               fvxy((a[0]-chEyeX)/distVectInXY * theta/Math.PI*2.0d, (a[1]- chEyeY)/distVectInXY* theta/Math.PI*2.0d);
            }
         } else {
            if(a[2]-chEyeZ<0.0d) {
               // theta is the elevation toward -z. The radius sin(π/4 - theta/2) is 0 for a point
               // straight ahead and about 0.707 for a point level with the eye.
               double theta = Math.atan((chEyeZ - a[2]) / distVectInXY);
               double theta2 = (Math.sin(Math.PI/4.0d - theta/2.0d));
               fvxy((a[0]-chEyeX)/distVectInXY * theta2, (a[1]- chEyeY)/distVectInXY*theta2);
            }
         }
      } else {
         // perspective projection defined by the eye coord
         if (rotEye == true) {
            // Rotates about the z axis by rotXY, then rotates y and z in the y-z plane about the
            // point y = 0, z = chEyeZ by rotYZ.
            double qx, qy;
            qx = a[0]*cosRotXY + a[1]*sinRotXY;
            a[1] = -a[0]*sinRotXY + a[1]*cosRotXY;
            a[0] = qx;
            qy = a[1]*cosRotYZ + (a[2] - chEyeZ)*sinRotYZ;
            a[2] = -a[1]*sinRotYZ + (a[2] - chEyeZ)*cosRotYZ + chEyeZ;
            a[1] = qy;
         }
         // Accepts vertices above backPlane and at least 0.01 in front of the eye; the margin
         // keeps chEyeZ - a[2] away from zero in the divide.
         if(backPlane < a[2] && chEyeZ > a[2]+0.01d) {
            S[0] = (a[0]-chEyeX)*chEyeZ/(chEyeZ-a[2])+chEyeX;
            S[1] = (a[1]-chEyeY)*chEyeZ/(chEyeZ-a[2])+chEyeY;
            fvxy(S[0], S[1]);
         } else {
            // A clipped vertex ends the current line or point set and starts a new one, so no
            // segment joins across it.
            halt(cg);
         }
      }
   }

   /**
    * Same pipeline as the array form, reading the vector's x, y and z fields.
    */
   public void v3f(spaceVector vect) {
      double a[] = new double[3];
      double S[] = new double[2];
      int i;

      // matrix mult

      for(i = 0;i < 3;i++) {
         a[i] = theMatrix[i][0]*vect.x + theMatrix[i][1]*vect.y + theMatrix[i][2]*vect.z;
      }
      for(i = 0;i < 3;i++) a[i] += theMatrix[i][3];
      if (fishEye == true) {
         double distVect = Math.sqrt((a[0]-chEyeX)*(a[0]-chEyeX) + (a[1]-chEyeY)*(a[1]-chEyeY) + (a[2]-chEyeZ)*(a[2]-chEyeZ));
         double distVectInXY = Math.sqrt((a[0]-chEyeX)*(a[0]-chEyeX) + (a[1]-chEyeY)*(a[1]-chEyeY));
         if(nikonFishEye) {
            if(a[2]-chEyeZ < 0.0d) {
               double theta = Math.acos((chEyeZ - a[2]) / distVect);
               fvxy((a[0]-chEyeX)/distVectInXY * theta/Math.PI*2.0d, (a[1]- chEyeY)/distVectInXY* theta/Math.PI*2.0d);
            }
         } else {
            if(a[2]-chEyeZ<0.0d) {
               double theta = Math.atan((chEyeZ - a[2]) / distVectInXY);
               double theta2 = (Math.sin(Math.PI/4.0d - theta/2.0d));
               fvxy((a[0]-chEyeX)/distVectInXY * theta2, (a[1]- chEyeY)/distVectInXY*theta2);
            }
         }
      } else {
         if (rotEye == true) {
            double qx, qy;
            qx = a[0]*cosRotXY + a[1]*sinRotXY;
            a[1] = -a[0]*sinRotXY + a[1]*cosRotXY;
            a[0] = qx;
            qy = a[1]*cosRotYZ + (a[2] - chEyeZ)*sinRotYZ;
            a[2] = -a[1]*sinRotYZ + (a[2] - chEyeZ)*cosRotYZ + chEyeZ;
            a[1] = qy;
         }
         if(backPlane < a[2] && chEyeZ > a[2]+0.01d) {
            S[0] = (a[0]-chEyeX)*chEyeZ/(chEyeZ-a[2])+chEyeX;
            S[1] = (a[1]-chEyeY)*chEyeZ/(chEyeZ-a[2])+chEyeY;
            fvxy(S[0], S[1]);
         } else {
            halt(cg);
         }
      }
   }

   /**
    * Scales columns 0 to 2 of the linear part, so the scale acts in object space before the
    * existing transform; the translation column is not touched.
    */
   public void doScale(double x, double y, double z) {
      int i;
      for(i = 0; i < 3; i++) {
         theMatrix[i][0] = theMatrix[i][0]*x;
         theMatrix[i][1] = theMatrix[i][1]*y;
         theMatrix[i][2] = theMatrix[i][2]*z;
      }
   }

   /**
    * Right-multiplies by a rotation of amount radians about X, about Y, or about Z for any other
    * char including lowercase, so it acts before transforms already set. For Z, in every row
    * column 0 becomes c0·cos + c1·sin and column 1 becomes -c0·sin + c1·cos.
    */
   public void rot(double amount, char coord) {
      double newA;
      double newB;
      if(coord == 'X') {
         newA = theMatrix[1][1]*Math.cos(amount) + theMatrix[1][2]*Math.sin(amount);
         newB = -theMatrix[1][1]*Math.sin(amount) + theMatrix[1][2]*Math.cos(amount);
         theMatrix[1][1] = newA;
         theMatrix[1][2] = newB;
         newA = theMatrix[2][1]*Math.cos(amount) + theMatrix[2][2]*Math.sin(amount);
         newB = -theMatrix[2][1]*Math.sin(amount) + theMatrix[2][2]*Math.cos(amount);
         theMatrix[2][1] = newA;
         theMatrix[2][2] = newB;
         newA = theMatrix[0][1]*Math.cos(amount) + theMatrix[0][2]*Math.sin(amount);
         newB = -theMatrix[0][1]*Math.sin(amount) + theMatrix[0][2]*Math.cos(amount);
         theMatrix[0][1] = newA;
         theMatrix[0][2] = newB;
      } else if(coord == 'Y') {
         newA = theMatrix[2][2]*Math.cos(amount) + theMatrix[2][0]*Math.sin(amount);
         newB = -theMatrix[2][2]*Math.sin(amount) + theMatrix[2][0]*Math.cos(amount);
         theMatrix[2][2] = newA;
         theMatrix[2][0] = newB;
         newA = theMatrix[0][2]*Math.cos(amount) + theMatrix[0][0]*Math.sin(amount);
         newB = -theMatrix[0][2]*Math.sin(amount) + theMatrix[0][0]*Math.cos(amount);
         theMatrix[0][2] = newA;
         theMatrix[0][0] = newB;
         newA = theMatrix[1][2]*Math.cos(amount) + theMatrix[1][0]*Math.sin(amount);
         newB = -theMatrix[1][2]*Math.sin(amount) + theMatrix[1][0]*Math.cos(amount);
         theMatrix[1][2] = newA;
         theMatrix[1][0] = newB;
      } else {
         newA = theMatrix[0][0]*Math.cos(amount) + theMatrix[0][1]*Math.sin(amount);
         newB = -theMatrix[0][0]*Math.sin(amount) + theMatrix[0][1]*Math.cos(amount);
         theMatrix[0][0] = newA;
         theMatrix[0][1] = newB;
         newA = theMatrix[1][0]*Math.cos(amount) + theMatrix[1][1]*Math.sin(amount);
         newB = -theMatrix[1][0]*Math.sin(amount) + theMatrix[1][1]*Math.cos(amount);
         theMatrix[1][0] = newA;
         theMatrix[1][1] = newB;
         newA = theMatrix[2][0]*Math.cos(amount) + theMatrix[2][1]*Math.sin(amount);
         newB = -theMatrix[2][0]*Math.sin(amount) + theMatrix[2][1]*Math.cos(amount);
         theMatrix[2][0] = newA;
         theMatrix[2][1] = newB;
      }
   }
   /**
    * Adds the linear part times (x, y, z) to the translation column, so the offset is measured in
    * current object coordinates. With no rotation, after doScale(2, 2, 2) a translate(1, 0, 0)
    * moves the origin by 2 in x.
    */
   public void translate(double x, double y, double z) {
      double S[] = new double[3];
      int j;
      for(j = 0; j< 3; j++) {
         S[j] = theMatrix[j][0]*x + theMatrix[j][1]*y + theMatrix[j][2]*z;
      }
      for(j = 0;j < 3;j++) {
         theMatrix[j][3] += S[j];
      }
   }
}
