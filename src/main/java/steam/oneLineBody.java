package steam;

import java.awt.Graphics;

/**
 * A straight segment between two points, drawn as a two-vertex line.
 */
public class oneLineBody extends body {
	public spaceVector start,end;
	public oneLineBody (){
		super();
	}
	public body reset(){
		return this;
	}
	/**
	 * Sets the line from its begin point to its end point.
	 * @param	xb	x coordinate of the begin point in the space of the object
	 *			yb	y coordinate of the begin point
	 *			zb	z coordinate of the begin point
	 *			xe	x coordinate of the end point
	 *			ye	y coordinate of the end point
	 *			ze	z coordinate of the end point
	 */
	public body setSpaceLine(
			double xb, double yb, double zb,
			double xe, double ye, double ze){
		// Coordinates are cast to float before storage, so the stored ends carry only float
		// precision.
		start = new spaceVector((float) xb,(float) yb,(float) zb);
		end = new spaceVector((float) xe,(float) ye,(float) ze);
		return this;
	}
	/**
	 * Paint the body.
	 * @param	g the graphics of the image
	 */
	public body paint(Graphics g){
		// paint needs setSpaceLine to have run first; start and end are null until then.
		bgnline(g);
		v3f(start);
		v3f(end);
		endline(g);
		return this;
	}
}
