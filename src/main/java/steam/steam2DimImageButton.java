package steam;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;

/**
 * This class constructs a button with a rectangular image.
 */
public class steam2DimImageButton extends steamButton {
	/**
	 * owner supplies the MediaTracker, the image creation and the image observer.
	 */
	Applet owner;
	MemoryImageSource memoryImageSource;
	int[] imageData;
	Image memoryImage;
	public int newPrimX;
	public int newPrimY;
	/**
	 * A value of -1 means no selection rectangle is drawn until the first click.
	 */
	public int subRectx = -1;
	public int subRecty;
	public int subRectdx = 8;
	public int subRectdy = 15;
	public double min;
	public double max = 1.0;
	public double minY;
	public double maxY = 1.0;
/** 
 * Constructs empty steam2DimImageButton
*/
public steam2DimImageButton () {
}
/** 
 * Constructs steam2DimImageButton
 * @param s the text string to be displayed in the button.
 * @param xx the x coordinate of the button
 * @param yy the y coordinate of the button
 * @param dxx the width of the button
 * @param dyy the height of the button
 * @param ow the applet owner of the button
 */
public steam2DimImageButton (String s, int xx, int yy, int dxx, int dyy,Applet ow) {
	name = s;
	x = xx;
	y = yy;
	dx = dxx;
	dy = dyy;
	owner = ow;
	subRectx = -1;
}
/** 
 * Sets the image of the button.
 * This method should be called before anything is drawn.
 * @param data the RGB colors of the image
 * @return the widget
 */
public steamButton setImage(int[] data){
	imageData = data;
	MediaTracker aMediaTracker = new MediaTracker(owner);
	// data must hold at least dx*dy pixels, row by row, with a scanline of dx.
	memoryImageSource = new MemoryImageSource(dx,dy,imageData,0, dx);
	memoryImage = owner.createImage(memoryImageSource);
	aMediaTracker.addImage(memoryImage,0);
	try{
		// Blocks until the image is ready; an interrupted wait is ignored and the button is
		// returned anyway.
		aMediaTracker.waitForID(0);
	} catch (Exception e) {
	}
	return this;
}
/**
 * Paint the button.
 * @param	g the graphics of the button
 */
public steamButton paint(Graphics g) {
	Color colOld = g.getColor();
	g.setColor(myColor);
	// The frame is drawn at x,y and the image at x+1,y+1, inside a one-pixel border.
	g.drawRect(x,y,dx+2,dy+2);
	g.drawImage(memoryImage,x+1,y+1,owner);
	if (subRectx>=0) {
		g.drawRect(subRectx+x,subRecty+y,subRectdx+2,subRectdy+2);
	}	
	g.setColor(colOld);
return this;
}
/**
 * Method for Mouse Click (First Depress).
 * @param	g the graphics of the button
 * @param	xx x coordinate of the mouse
 *			yy y coordinate
 */
public steamButton click(Graphics g,int xx, int yy) {
	hasChanged = true;
	newPrimX=xx-x;
	newPrimY=yy-y;
	// The selection rectangle is centered on the click, then clamped inside the image. For
	// example, dx=100 and a click at 98 give 94, which is clamped to 92.
	subRectx=newPrimX-subRectdx/2;subRecty=newPrimY-subRectdy/2;
	if (subRectx<0) subRectx=0;if (subRectx>dx-subRectdx) subRectx=dx-subRectdx;
	if (subRecty<0) subRecty=0;if (subRecty>dy-subRectdy) subRecty=dy-subRectdy;
	// newPrimX and newPrimY stay unclamped, and hasChanged is set before doAction runs.
	doAction(g);
	return this;
}
/**
 * Method for Mouse Move.
 * @param	g the graphics of the button
 * @param	xx x coordinate of the mouse
 *			yy y coordinate
 */
public steamButton move(Graphics g,int xx, int yy) {
	return this;
}
}
