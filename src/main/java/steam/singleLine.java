package steam;

import java.awt.Graphics;

/**
 * The <CODE>singleLine</CODE> is a basic object in the package.
 * In fact it is the unit segment on the x axis.
 * The method to paint is not void.
 * @see		body
 * @see		steam
 */
public class singleLine extends body {
	/**
	 * Paints the unit segment.
	 */
	public body paint(Graphics g) {
	// Unit segment from the origin to (1,0,0).
	double[] x = new double[3];

	bgnline(g);

	x[0] = 0.0;  x[1] = 0.0;  x[2] = 0.0;
	v3f(x);
	x[0] = 1.0;
	v3f(x);
	endline(g);
	return this;
	}
}
