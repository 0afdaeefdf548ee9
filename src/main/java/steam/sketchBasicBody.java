package steam;

/**
 * The <CODE>sketchBasicBody</CODE> is a body whose shape is given by a SketchAble model.
 * @see		SketchAble
 * @see		sketchBody
 * @see		steam
 */
public class sketchBasicBody extends body{
	/**
	 * The model is called to generate the actual vector to be drawn.
	 */
public SketchAble model;
}
