/*
 * Stores up to tot vertices and paints them in one optional colour as separate segments joining
 * vertex 2i to 2i+1, then restores the caller's colour.
 */
package steam;

import java.awt.Color;
import java.awt.Graphics;

public class multiLineBody extends body {   

   public Color myColor;

   public int tot = 1000;
   public int length = 0;
   public int pos = 0;
   public spaceVector lastPoly[] = new spaceVector[1000];

   public int firstX;
   public int firstY;

   public body reset() {
      lastPoly = new spaceVector[tot];
      length = 0;
      return this;
   }
   public body reset(int tot) {
      this.tot = tot;
      lastPoly = new spaceVector[tot];
      length = 0;
      return this;
   }

   public body addSpaceVector(double x,double y,double z) {
      // When the array is full the point is dropped without an error.
      if(lastPoly.length <= length) return this;
      lastPoly[length] = new spaceVector((float)x,(float)y,(float)z);
      length++;
      return this;
   }
   public body addSpaceVector(float x,float y,float z) {
      lastPoly[length] = new spaceVector(x,y,z);
      length++;
      return this;
   }

   public body paint(Graphics g) {
      Color old = g.getColor();
      // A null myColor draws in whatever colour g already has.
      if(myColor != null)
         g.setColor(myColor);
      if(lastPoly != null && length > 1) {
         // Pairs are never joined, so with 5 points only segments 0-1 and 2-3 are drawn.
         for(int i = 0; i < length/2; i++) {
            bgnline(g);
            v3f(lastPoly[2*i]);
            // Reads the inherited points entries right after the first vertex has been sent.
            if(i == 0) {
            firstX = points[0][0];
            firstY = points[1][0];
            }
            v3f(lastPoly[2*i+1]);
            endline(g);

         }
      }
      g.setColor(old);
      return this;
   }
}
