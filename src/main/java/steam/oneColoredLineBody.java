/*
 * Holds one 3D segment and a colour, and draws it as a single line through the inherited v3f
 * projection.
 */
package steam;

import java.awt.Color;
import java.awt.Graphics;

public class oneColoredLineBody extends body {   

   public spaceVector start, end;
   public Color myColor;
   public int[] rgb;

   public body setColor(int[] rgb) {
      // Reads only the first three entries, each 0 to 255 as Color requires, and leaves the rgb
      // field as it was.
      myColor = new Color(rgb[0],rgb[1],rgb[2]);
      return this;
   }

   public body reset() {
      return this;
   }
   public body setSpaceLine(double sx,double sy,double sz,double ex,double ey,double ez) {
      start = new spaceVector((float)sx,(float)sy,(float)sz);
      end = new spaceVector((float)ex,(float)ey,(float)ez);
      return this;
   }

   public body paint(Graphics g) {
      // setSpaceLine must run before paint so that start and end are set.
      g.setColor(myColor);
      bgnline(g);
      v3f(start);
      v3f(end);
      endline(g);
      return this;
   }
}
