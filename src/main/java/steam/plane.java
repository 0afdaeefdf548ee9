package steam;

import java.awt.Graphics;

/**
 * The <CODE>plane</CODE> is a basic object in the package.
 * In fact it is in the plane z=0 the unit square.
 * The method to paint is not void.
 * @see		body
 * @see		steam
 */
public class plane extends body {
	/**
	 * Paints the unit square.
	 */
	public body paint(Graphics g) {
		double[] x = new double[3];

		bgnline(g);

		// Five vertices, the last repeating the first corner, so the outline closes.
		x[0] = -0.5;  x[1] = -0.5;  x[2] = -0.0;
		v3f(x);
		x[0] = 0.5;
		v3f(x);
		x[1] = 0.5;
		v3f(x);
		x[0] = -0.5;
		v3f(x);
		x[1] = -0.5;
		v3f(x);

		endline(g);
	return this;
	}
}
