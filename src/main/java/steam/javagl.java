/*
 * Draws lines and points on top of AWT: a caller starts a batch with bgnLine or bgnPoint, adds
 * points with fvxy, and finishes with one of the end methods, which draw the collected pixel
 * coordinates.
 */
package steam;

import java.awt.Color;
import java.awt.Graphics;

///javagl.java:
//// replacer for the geomgl
public class javagl {
	/**
	 * Offset and scale are static, so setOffset or setScale on any instance changes the mapping
	 * for all instances.
	 */
	public static double offsX = 0.0;
	public static double offsY = 0.0;
	public static double scaleX = 1.0;
	public static double scaleY = 1.0;
	public int[][] points = new int[2][5000];
	private int numPoints;
	private boolean lines=false;
	static int[][][] lastPoly;
	static int posForLast;
	static Graphics[] savedG;
	Graphics g ;
	public void setOffset(double offX,double offY){
			offsX = offX;
			offsY = offY;
	}

	public void setScale(double sX,double sY){
			scaleX = sX;
			scaleY = sY;
	}

	public void bgnLine(Graphics gl){
		numPoints = 0;
		lines = true;
	}

	/**
	 * Drawing the saved polylines again in XOR mode with white erases what an earlier XOR drawing
	 * left; the list is then emptied.
	 */
	public void rubOutLast(Graphics g){
			int currLen;
			if( lastPoly != null){

					for(int i=0;i < posForLast;i++){
						currLen = lastPoly[i][0].length;
						if(  currLen> 1 ){
						int[][] poly = lastPoly[i];
   				 	g.setXORMode(Color.white);
						g.drawPolyline( poly[0],poly[1],currLen);
					g.setPaintMode();
					}
					}

					posForLast = 0;

				}
	}

	public void endLine(Graphics gl){
			if( numPoints > 1 ){
				for(int j=1;j<numPoints;j++){
        	gl.drawLine(points[0][j-1],points[1][j-1], points[0][j],points[1][j]) ;
				}
			}

	}

	public void endSketchLine(Graphics gl){
			if( numPoints > 1 ){
				gl.setXORMode(Color.white);
				for(int j=1;j<numPoints;j++){
        	gl.drawLine(points[0][j-1],points[1][j-1], points[0][j],points[1][j]) ;
				}
			}

	}

	public void endFillLine(Graphics g){
			Color c = g.getColor();
			g.setColor(Color.lightGray);
			if( numPoints > 1 ){
				g.fillPolygon(points[0],points[1],numPoints);
			}
			g.setColor( c );
  }


	public void bgnPoint(Graphics gl){
		numPoints = 0 ;
		lines = false;
	}

	/**
	 * Each point is drawn as a zero-length line, a single point too.
	 */
	public void endPoint(Graphics gl){
			if( numPoints > 0 ){
				for(int j=0;j<numPoints;j++){
        	gl.drawLine(points[0][j],points[1][j], points[0][j],points[1][j]) ;
				}
			}

	}

  public void fvxy(double x,double y){

		// Screen y grows downward, so y is subtracted: with offset (100,100) and scale 10, the
		// point (2,3) lands at pixel (120,70). A batch holds at most 5000 points.
		points[0][numPoints] = (int) (offsX + x*scaleX);
		points[1][numPoints] = (int) (offsY - y*scaleY) ;
    numPoints++;
  }




	public void defineMaterial(int nn){

	}
	public void pushMaterial(){

	}

	public void popMaterial(){
	}
}
