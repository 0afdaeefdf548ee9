/*
 * Draws a string as smoothed handwritten strokes. Lowercase letters and digits come from built-in
 * tables of control points, and a lagging pen eases toward each point, passing every pen position
 * to v3f between line begin and end calls from body. paint draws from a fixed start point.
 * mySketch draws the same path in XOR mode with aSketch set, so strokes end through endsketchline,
 * and keeps the drawn string in theSketchedText. Letters run together as one stroke, while digits,
 * spaces and other characters break it.
 */
package steam;

import java.awt.Color;
import java.awt.Graphics;

public class text3d extends body {

  public String theText;
  /**
   * Set only by mySketch, to the string it has just drawn in XOR mode.
   */
  public String theSketchedText;	

  /**
   * True only while mySketch runs, and it makes paintText close strokes with endsketchline instead
   * of endLine.
   */
  public boolean aSketch=false;

  public 
  text3d(String text)
  {
    theText=text;
  }

  public body paint(Graphics g)
  {
    // Only x and y of the start point are used for layout, so text begins at x 0 and baseline -1.
    double p00[] = { 0,-1,0 };
    paintText(g,p00,theText);
    return this;
  }

  public body mySketch(Graphics g)
  {  
    double start[] = { 0,-1,0 };
    
    // With XOR drawing against white, drawing the same text twice restores what was underneath.
    g.setXORMode(Color.white);
    aSketch=true;  
      paintText(g,start,theText);
      theSketchedText=theText;
    g.setPaintMode();
    aSketch=false;
    return this;
  }


  /**
   * Walks the string once and builds strokes in text units. A glyph's table coordinates are
   * divided by 256 and offset by the current x0,y0, so a table x of 128 lands at x0+0.5.
   */
  private void paintText(Graphics g,double start[], String text)
  {
       // 15 control points (x,y) per letter, a list ends at the first x of 0
       int  chars[][][] = {

               // a //
          {{ 80,116},{120,130},{118,130},{ 94,122},{ 68, 85},{ 80, 65},{110, 91},{122,130},
           {120,128},{110, 84},{115, 66},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // b //
          {{ 85,124},{134,175},{142,210},{135,210},{105,150},{ 80, 80},{ 92, 65},{118, 80},
           {123,118},{120,117},{130, 95},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // c //
          {{ 76,118},{108,130},{125,125},{120,128},{100,125},{ 76,105},{ 85, 68},{130, 75},
           {  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // d //
          {{ 71,115},{108,130},{120,125},{118,127},{100,130},{ 75,100},{ 80, 66},{104, 70},
           {115, 94},{130,140},{150,200},{145,200},{125,160},{115, 95},{115, 70}},

               // e //
          {{ 80, 90},{128,108},{128,122},{ 95,122},{ 70, 90},{ 82, 68},{108, 68},{140, 83},
           {  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // f //
          {{ 85, 94},{140,148},{150,195},{140,195},{110,120},{ 68, 15},{ 62,  0},{110, 82},
           {140,100},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // g //
          {{ 60,115},{120,130},{125,130},{ 85,120},{ 75, 68},{ 95, 68},{123,110},{127,120},
           { 84, 25},{ 60,  0},{ 40,  0},{ 70, 50},{140, 94},{  0,  0},{  0,  0}},

               // h //
          {{ 77,105},{135,155},{150,195},{140,200},{115,160},{ 85, 70},{ 80,115},{115,123},
           {125,115},{110, 72},{120, 70},{145, 90},{  0,  0},{  0,  0},{  0,  0}},

               // i //
          {{ 67, 92},{ 95,122},{ 99,128},{ 94,107},{ 88, 82},{ 90, 67},{100, 67},{135, 85},
           {  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // j //
          {{ 68, 92},{ 96,124},{102,130},{ 87, 85},{ 68, 10},{ 50, 10},{ 52, 55},{ 85, 75},
           {125, 92},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // k //
          {{ 80,100},{127,150},{135,186},{125,186},{105,128},{ 89, 75},{ 86, 65},{ 95,100},
           {125,115},{120,112},{105,100},{105, 65},{112, 65},{140, 90},{  0,  0}},

               // l //
          {{ 80,105},{130,155},{150,185},{135,185},{105,140},{ 85, 75},{105, 70},{140, 90},
           {  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // m //
          {{ 65,115},{ 75,130},{ 82,130},{ 71, 68},{ 71, 68},{105,130},{115,130},{100, 65},
           {100, 65},{130,130},{140,127},{120, 72},{128, 70},{145, 85},{  0,  0}},

               // n //
          {{ 70,110},{ 88,130},{ 95,128},{ 75, 65},{ 75, 65},{118,130},{125, 95},{105, 75},
           {115, 70},{140, 85},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // o //
          {{ 80,116},{120,130},{118,130},{ 94,122},{ 68, 85},{ 80, 65},{110, 91},{122,130},
           {120,128},{140,115},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // p //
          {{ 90,130},{ 90,130},{ 75, 90},{ 55, 10},{ 75, 90},{ 90,130},{ 85,115},{ 98,128},
           {115,128},{120,115},{110, 80},{105, 68},{120, 68},{140, 90},{  0,  0}},

               // q //
          {{ 65,105},{110,130},{115,130},{ 60,100},{ 70, 75},{ 90, 75},{115,120},{120,125},
           { 75, 40},{ 60,  0},{ 65, 10},{ 50, 15},{ 55, 13},{ 80, 40},{105, 70}},

               // r //
          {{ 70, 90},{ 95,125},{ 98,130},{ 98,120},{105,122},{103,117},{ 85, 80},{ 88, 68},
           {100, 68},{128, 80},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // s //
          {{ 75, 95},{105,125},{104,130},{100,125},{120,115},{123,100},{110, 85},{ 90, 70},
           { 85, 75},{120, 90},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // t //
          {{ 80,100},{125,160},{140,195},{133,200},{105,140},{ 88, 75},{ 86, 70},{100,110},
           {103,108},{130,110},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // u //
          {{ 63, 87},{ 85,130},{ 85,120},{ 80, 80},{ 88, 65},{100, 70},{123,130},{120,120},
           {110, 70},{115, 65},{128, 73},{  0,  0},{  0,  0},{  0,  0},{  0,  0}},

               // v //
          {{ 65, 90},{ 95,125},{105,130},{108,125},{ 90,105},{ 75, 75},{ 82, 65},{ 95, 70},
           {125,125},{122,130},{118,125},{115,105},{125,100},{  0,  0},{  0,  0}},

               // w //
          {{ 65,100},{ 80,128},{ 88,128},{ 88, 68},{ 94, 68},{105,130},{105,125},{110, 70},
           {115, 70},{135,128},{130,128},{125,120},{140,110},{  0,  0},{  0,  0}},

               // x //
          {{ 80, 90},{100,100},{120,125},{125,130},{100,100},{100,100},{ 85,120},{ 80,130},
           {100,100},{115, 70},{125, 70},{140, 85},{  0,  0},{  0,  0},{  0,  0}},

               // y //
          {{ 65,110},{ 76,128},{ 90,128},{ 70, 70},{ 90, 70},{120,100},{130,128},{124,128},
           { 90, 30},{ 70,  1},{ 50,  1},{ 90, 60},{140,100},{  0,  0},{  0,  0}},

               // z //
          {{ 70,120},{100,130},{125,128},{125,115},{ 65, 70},{ 70, 65},{110, 70},{140, 80},
           {  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0},{  0,  0}}
       };
       
       // 30 values (15 points x,y) per digit
       int digits[] = { 
          129,115,122,143,101,157,87,143,73,115,80,87,101,66,115,87,129,115,0,0,0,0,0,0,0,0,0,0,0,0,  // 0 //
          73,115,87,129,101,157,101,66,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  // 1 //
          115,115,87,108,73,115,80,143,101,157,115,157,115,129,108,115,101,101,87,87,73,73,66,73,101,73,115,66,0,0,  // 2 //
          73,75,94,68,108,80,115,87,108,119,80,122,87,122,108,129,122,143,108,150,101,157,80,136,0,0,0,0,0,0,  // 3 //
          129,150,59,94,87,108,115,108,96,101,101,129,101,45,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  // 4 //
          129,150,101,143,87,150,73,115,87,122,101,129,115,122,122,115,108,101,122,108,108,87,101,73,87,66,80,68,73,75,  // 5 //
          129,150,115,150,101,157,87,150,73,129,66,115,70,87,73,73,80,70,87,66,101,73,115,87,108,108,101,115,80,101,  // 6 //
          87,136,94,150,129,150,73,66,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  // 7 //
          101,115,108,129,115,157,126,154,101,157,89,154,87,157,94,129,115,101,115,87,101,66,87,73,73,73,87,108,101,115,  // 8 //
          73,66,94,80,108,101,115,115,101,101,87,101,80,108,73,115,80,129,87,143,101,150,115,147,115,129,115,115,0,0  // 9 //
       };
       
       // pos is the pen, look a target moving along the current segment, and lookcurr the last
       // control point reached. All three persist across points so the curve stays continuous.
       double pos[] = new double[3];
       double acc[] = new double[3];
       double curr[] = new double[3];
       double step[] = new double[3];
       double lookcurr[] = new double[3];
       double look[] = new double[3];

       int c=0,ndx=0,index=0;

       // An empty string draws nothing and opens no stroke.
       if ( (ndx=text.length()) <= 0) return;

       double x0=start[0];
       double y0=start[1];
       acc[2]=start[2];
       
       bgnline(g);
       // first makes the next point seed pen and target, so a stroke starts exactly on its first
       // control point instead of sweeping in from a previous position.
       boolean first=true;
       for (index=0; index < ndx; index++) {
          
          c=text.charAt(index);
          // Only a to z use the letter table. Uppercase and other characters fall to the final
          // branch and act as gaps.
          if ((c >= 97) && (c <= 122) ) {
             
             // A letter has at most 15 points and ends early at the first point whose x is 0, so
             // trailing zero rows are never drawn.
             for (int i=0;i<15&&chars[c-97][i][0] != 0; i++) {
                curr[0]=(double) chars[c-97][i][0]/256+x0;
                curr[1]=(double) chars[c-97][i][1]/256+y0;

                if (first) {
                   pos[0]=curr[0]; 
                   pos[1]=curr[1];
                   first=false;
                   lookcurr[0]=pos[0];
                   lookcurr[1]=pos[1];
                   look[0]=pos[0];
                   look[1]=pos[1];
                }

                // look moves a tenth of the segment per substep, so it reaches the new control
                // point after the ten substeps below.
                step[0]=(curr[0]-lookcurr[0])*.1;
                step[1]=(curr[1]-lookcurr[1])*.1;

                lookcurr[0]=curr[0];
                lookcurr[1]=curr[1];

                for (int j=0;j<10;j++) {
                   look[0]+=step[0];
                   look[1]+=step[1];

                   // Each substep the pen closes 40% of its gap to look. If look is 0.1 ahead, the
                   // pen moves 0.04, so it lags behind and rounds corners instead of following the
                   // polygon.
                   acc[0]=(look[0]-pos[0])*.4;
                   acc[1]=(look[1]-pos[1])*.4;

                   pos[0]+=acc[0];
                   pos[1]+=acc[1];

                   v3f(pos); 
                }
             }
             // Every letter advances by the same 0.4 regardless of shape. Because first is not
             // reset here, the next letter continues the same stroke.
             x0+=.4;
          }

          else if ((c >= 48) && (c <= 57) ) {
             int i=0;
             // A digit always starts a fresh stroke, so it never joins to a preceding letter's
             // line.
             if (aSketch)
               endsketchline(g);
             else
               endLine(g);
             bgnLine(g); 

             // Digits are stored flat as 30 values, 15 x,y pairs each, so digit '3' starts at
             // index 90. The list ends at the first x of 0.
             while (i < 15 && digits[(c-48)*30+i*2] != 0) {

                curr[0]=(double) digits[(c-48)*30+i*2  ]/256+x0;
                curr[1]=(double) digits[(c-48)*30+i*2+1]/256+y0;

                if (first) {
                   pos[0]=curr[0]; 
                   pos[1]=curr[1];
                   first=false;
                   lookcurr[0]=pos[0];
                   lookcurr[1]=pos[1];
                   look[0]=pos[0];
                   look[1]=pos[1];
                }

                step[0]=(curr[0]-lookcurr[0])*.1;
                step[1]=(curr[1]-lookcurr[1])*.1;

                lookcurr[0]=curr[0];
                lookcurr[1]=curr[1];

                for (int j=0;j<10;j++) {
                   look[0]+=step[0];
                   look[1]+=step[1];

                   acc[0]=(look[0]-pos[0])*.4;
                   acc[1]=(look[1]-pos[1])*.4;

                   pos[0]+=acc[0];
                   pos[1]+=acc[1];

                   v3f(pos); 
                }
                i++;
             }
             x0+=.4;

             // Closing and reopening after the digit, and setting first, keeps the next character
             // from joining to it.
             if (aSketch)
               endsketchline(g);
             else
               endLine(g);
            bgnLine(g);
            first=true; 
          }
          else {
             // Any other character breaks the stroke before moving the pen position.
             if (aSketch)
                endsketchline(g);
             else
                endLine(g);
             bgnLine(g);
             first=true;
             // A newline (code 10) moves down one unit and back to the start x. Every other
             // character, including space, advances by 1, which is wider than a letter's 0.4.
             if (c == 10) { y0-=1; x0=start[0]; }
             else x0+=1;
          }
       }
       // Closes whatever stroke is still open after the last character, using the same sketch or
       // normal ending as the rest.
       if (aSketch)
          endsketchline(g);
       else
          endLine(g);
    }
}
