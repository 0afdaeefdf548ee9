/*
 * Stopwatch button. paint draws a box whose top half is split into a "clear" side and a
 * "start"/"stop" side, with the time below. click clears the time or toggles the inherited active
 * flag, and step adds each elapsed dt to time while active.
 */
package steam;

import java.awt.Graphics;

public class steamStopWatcherButton extends steamButton 
{   public int  time;
    public boolean  on=false;

    public steamStopWatcherButton() {} 

    public 
    steamStopWatcherButton(String aName,int X,int Y,int DX,int DY)
    {
       name=aName;
       x=X; y=Y;
       dx=DX; dy=DY;
    }

    public steamButton paint(Graphics g)
    {
       g.drawString(name,x,y);
       g.setColor(backColor);
          g.fillRect(x,y,dx,dy);
       g.setColor(myColor);
          g.drawRect(x,y,dx,dy);
          // This line and the next split only the upper half, so the labels fit above the time
          // drawn near the bottom.
          g.drawLine(x,y+dy/2,x+dx,y+dy/2);
          g.drawLine(x+dx/2,y+dy/2,x+dx/2,y);
          g.drawString("clear",x+2,y+dy/2-2);
       if (active)
          g.drawString("stop", x+dx/2+2,y+dy/2-2);
       else
          g.drawString("start",x+dx/2+2,y+dy/2-2);
          g.drawString(Integer.toString(time),x+5,y+dy-2);
       return this;
    }

    /**
     * A click left of the middle clears the time, one right of it starts or stops the watch, as
     * paint labels the halves.
     */
    public steamButton click(Graphics g,int sx,int sy)
    { 
       if (sx < x+dx/2)
          time=0;
       else
          active=!active;
       paint(g);
       return this;
    }

    public void step(Graphics g,int dt)
    {
       if (active) { 
          time+=dt;
          // step may be called with no Graphics, in which case time still advances but nothing is
          // redrawn.
          if (g != null) {
             paint(g); }
        }
    }
}
