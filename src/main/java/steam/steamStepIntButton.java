/*
 * Shows and edits an integer as a button. paint prints the value, taking it from theHolder when
 * one is set, and click steps it by one and writes it back to the holder.
 */
package steam;

import java.awt.Graphics;

public class steamStepIntButton extends steamButton implements ChIntValue {
    
  public intHolder theHolder;

  public int newValue,newPrimValue,min=0,max=100;

  public steamStepIntButton() {}

  public 
  steamStepIntButton(String aName,int X,int Y,int DX,int DY,intHolder anIntHolder)
  {
          name=aName; 
          x=X;     y=Y;
         dx=DX;   dy=DY;
        theHolder=anIntHolder;
  }

  public steamButton paint(Graphics g)
  {
    g.setColor(backColor);
    g.fillRect(x,y,dx,16);
    g.setColor(myColor);
    if (theHolder != null) newPrimValue=theHolder.value;
    g.drawString("<"+name+">:"+Integer.toString(newPrimValue),x,y+15);
    return this;
  }

  public int value() { return newPrimValue; }

  public steamButton click(Graphics g,int sx,int sy)
  { hasChanged=true;
    // A click right of the button's middle adds one and a click left subtracts one. The result is
    // clamped to min..max (0..100 by default), so at 100 a right click still gives 100, and
    // newPrimValue is then reset to that clamped value.
    if (sx > x+dx/2)  newValue = ++newPrimValue; else newValue = --newPrimValue;
    if (newValue   >  max) newValue=  max;
    if (newValue   <  min) newValue=  min;
    if (theHolder != null) theHolder.value=newValue;
    newPrimValue=newValue;
    doAction(g);
    return this;
  }
}
