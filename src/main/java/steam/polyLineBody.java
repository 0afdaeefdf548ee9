package steam;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The <CODE>polyLineBody</CODE> is a basic object in the package.
 * It is a polyline through the points added with addSpaceVector.
 * @see		body
 * @see		steam
 */
public class polyLineBody extends body {
	/**
	 * The color will be set to myColor when the body is drawn
	 */
	public java.awt.Color	myColor;
	/**
	 * The first window x-coordinate in the polygon.
	 */
	public int firstX;
	/**
	 * The first window y-coordinate in the polygon.
	 */
	public int firstY;

	/**
	 * Holds at most 1000 points; the 1001st addSpaceVector without reset throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int tot=1000,length,pos;
	/**
	 * The points defining the polyLineBody.
	 */
	public spaceVector[] lastPoly = new spaceVector[1000];
	/**
	 * Constructs a polyLineBody.
	  */
	public polyLineBody (){
		super();
	}
	public body reset(){
		// A fresh array plus length 0 discards every earlier point.
		lastPoly = new spaceVector[1000];
		length=0;
		return this;
	}
	/**
	 * Appends a point to the polyline.
	 * @param	x	x coordinate of the Point in the space of the object
	 *			y	y coordinate
	 *			z	z coordinate
	 */
	public body addSpaceVector(double x, double y, double z){
		lastPoly[length] = new spaceVector((float) x, (float) y, (float) z);
		length+=1;
		return this;
	}
	/**
	 * Appends a point to the polyline.
	 * @param	x	x coordinate of the Point in the space of the object
	 *			y	y coordinate
	 *			z	z coordinate
	 */
	public body addSpaceVector(float x, float y, float z){
		lastPoly[length] = new spaceVector(x,y, z);
		length+=1;
		return this;
	}
	/**
	 * Paint the body.
	 * @param	g the graphics of the image
	 */
	public body paint(Graphics g){
		java.awt.Color colOld = g.getColor();
		// A null myColor keeps the current color.
		if (myColor!=null) g.setColor(myColor);
		if (lastPoly!=null&&length>0) {
			int total = length;
			bgnline(g);
			v3f(lastPoly[0]);
			// After the first vertex is projected, column 0 of the inherited points array holds
			// its window coordinates.
			firstX=points[0][0];
			firstY=points[1][0];
			for (int i=1; i<total; i++) {
				v3f(lastPoly[i]);
			}
			endline(g);
		}
		// The previous color is restored even when nothing was drawn.
		g.setColor(colOld);
		return this;
	}
}
