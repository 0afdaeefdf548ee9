package steam;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The <CODE>sketchBody</CODE> draws the polyline sketched by its SketchAble model
 * in XOR mode.
 * @see		SketchAble
 * @see		sketchBasicBody
 * @see		steam
 */
public class sketchBody extends sketchBasicBody {
	/**
	 * The points defining the sketchBasicBody.
	 */
public spaceVector[] lastPoly;
	public body paint(Graphics g){
		// XOR against white makes a second draw of the same points restore the pixels, so
		// repeating a draw erases it.
		g.setXORMode(Color.white);
		if (lastPoly!=null){
			int total = lastPoly.length;
			if (total>0){
				bgnline(g);
				for (int i=0; i<total; i++) {
						v3f(lastPoly[i]);
				}
				endline(g);
			}
		}
		/* Back to paint mode. */
		g.setPaintMode();
	return this;
	}
	public body mySketch(Graphics g){
		g.setXORMode(Color.white);
		// The model's points are kept so that a later paint redraws them in the same XOR mode;
		// model must be set.
		this.lastPoly = model.sketch();
		if (lastPoly!=null){
			int total = lastPoly.length;
			if (total>0){
				bgnline(g);
				for (int i=0; i<total; i++) {
						v3f(lastPoly[i]);
				}
				endsketchline(g);
			}
		}
		/* Back to paint mode. */
		g.setPaintMode();
	return this;
	}
}
