/*
 * Traces geodesic triangles on the surface z = a·x² + b·y² and draws them over a cloud of random
 * points lifted onto that surface. Each geodesic is found by Euler-stepping the geodesic equation,
 * with calculate building the metric and Christoffel symbols at the current point and step
 * advancing velocity and position; both work on the shared fields x, y and velocity. Geodesics 0
 * and 1 leave triangle[0], and geodesic 2 leaves the end of geodesic 0, stored in triangleEnd[0]
 * by an earlier trace, so paint must run before adjust. adjust then tunes stepLength[1] and
 * stepDirection[1] until geodesic 1 ends where geodesic 2 ends, closing the triangle.
 */
package steam;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Random;

public class quaFunc extends body {
	/**
	 * Sum of absolute x and y gaps between the ends of geodesics 1 and 2; adjust stops once it
	 * drops below 0.001.
	 */
	public double epsilon = 0.0;
	public int numRandom = 1;
	public int curRandom = 0;
	public Color[] colorFor = { Color.red , Color.green , Color.blue };
	public Color colorForDots  = Color.black;
/**
 * Sets of 4000 random points in the unit square, one set per numRandom.
 */
	double[][][] dots = new double[1][4000][2];
	public double a = 0.0;
	public double b = 0.0;
	public double[][] triangle      = new double[3][2];
	public double[][] triangleEnd = new double[3][2];
	/**
	 * Euler step counts per geodesic, truncated to int when traced.
	 */
	public double[] stepLength = new double[3];
	/**
	 * Start angles in radians; the start velocity is (sin, cos), so 0 points along +y.
	 */
	public double[] stepDirection = new double[3];
	/**
	 * Per geodesic: [0] is the first 3D step, [1] the last step reversed, so both point away from
	 * their corner.
	 */
	spaceVector[][] rgbVector = new spaceVector[3][2];
	public double[][] lastPoint = new double[3][2];
	public double[] angle = new double[3];
	Random aRandom = new Random();
/**
 * Constructs a quaFunc
 */
	public quaFunc (){
		super();
		for (int j=0;j<numRandom;j++)
			for (int i=0;i<4000;i++) {
				dots[j][i][0] = aRandom.nextDouble()-0.5;
				dots[j][i][1] = aRandom.nextDouble()-0.5;
			}
		triangle[0][0] = 0.0;
		triangle[0][1] = 0.0;
		triangle[1][0] = 0.0;
		triangle[1][1] = 0.0;
		triangle[2][0] = 0.0;
		triangle[2][1] = 0.0;
	}
	/**
	 * Replaces every dot set with num fresh sets, each coordinate in [-0.5, 0.5).
	 */
	public void setNumRandom(int num) {
		numRandom = num;
		dots = new double[numRandom][4000][2];
		for (int j=0;j<numRandom;j++)
			for (int i=0;i<4000;i++) {
				dots[j][i][0] = aRandom.nextDouble()-0.5;
				dots[j][i][1] = aRandom.nextDouble()-0.5;
			}
	}
	/**
	 * One secant correction of geodesic 1's length and then its angle; returns false when already
	 * closed or when a step has zero length.
	 */
	public boolean adjust() {
		double len;
		double[] start = new double[2];
		double[] dir = new double[2];
		if (epsilon < 0.001) return false;
		integrateGeodesicFromTo(1,(int) stepLength[1],triangle[0],stepDirection[1]);
		integrateGeodesicFromTo(2,(int) stepLength[2],triangleEnd[0],stepDirection[2]);
		start[0] = lastPoint[1][0];
		start[1] = lastPoint[1][1];
		len = stepLength[1];
		integrateGeodesicFromTo(1,(int) stepLength[1]+1,triangle[0],stepDirection[1]);
		dir[0] = lastPoint[1][0]-start[0];
		dir[1] = lastPoint[1][1]-start[1];
		len = Math.sqrt(dir[0]*dir[0]+dir[1]*dir[1]);
		if (len == 0) return false;
		// Projects the gap to geodesic 2's end onto the last step; dividing by the step length
		// turns it into steps, e.g. a step of 0.001 with the end 0.005 ahead adds 5 steps.
		double delta = (dir[0]*(lastPoint[2][0]-start[0])+dir[1]*(lastPoint[2][1]-start[1]))/len;
		stepLength[1] += delta/len;
		integrateGeodesicFromTo(1,(int) stepLength[1],triangle[0],stepDirection[1]);
		start[0] = lastPoint[1][0];
		start[1] = lastPoint[1][1];
		// Turning the start by 0.01 rad shows how far the end moves sideways, which scales the
		// angle correction.
		integrateGeodesicFromTo(1,(int) stepLength[1],triangle[0],stepDirection[1]+0.01);
		dir[0] = lastPoint[1][0]-start[0];
		dir[1] = lastPoint[1][1]-start[1];
		len = Math.sqrt(dir[0]*dir[0]+dir[1]*dir[1]);
		delta = (dir[0]*(lastPoint[2][0]-start[0])+dir[1]*(lastPoint[2][1]-start[1]))/len;
		stepDirection[1] += (delta*0.01)/len;
		integrateGeodesicFromTo(1,(int) stepLength[1],triangle[0],stepDirection[1]);
		epsilon = Math.abs(lastPoint[1][0]-lastPoint[2][0])+Math.abs(lastPoint[1][1]-lastPoint[2][1]);
		return true;
	}
	double[][] g = new double[2][2];
	double[][] gUp = new double[2][2];
	double[][][] dgx = new double[2][2][2];
	double[][][] christophelFirst = new double[2][2][2];
	double[][][] christophelSecond = new double[2][2][2];
	double determinant = 1;
	double arc;
	double x,y;
	double[] velocity = new double[2];
	double[] acceleration = new double[2];
	public double ds = 0.001;
	/**
	 * Fills g with the metric of the surface at (x, y), gUp with its inverse, and the Christoffel
	 * symbols of both kinds.
	 */
	void calculate() {
	int i,j,k;
		g[0][0] = 1+4*a*a*x*x;
		g[0][1] = 4*a*b*x*y;
		g[1][0] = 4*a*b*x*y;
		g[1][1] = 1+4*b*b*y*y;
		
		// Equals g00·g11 − g01², which simplifies to this.
		determinant = 1*(1+4*a*a*x*x+4*b*b*y*y);
		gUp[0][0] =  g[1][1]/determinant;
		gUp[1][1] = g[0][0]/determinant;
		gUp[0][1] = -g[1][0]/determinant;
		gUp[1][0] = -g[1][0]/determinant;

		// dgx[i][j][k] is the derivative of g[i][j] along coordinate k.
		dgx[0][0][0] = 8*a*a*x;
		dgx[0][1][0] = 4*a*b*y;
		dgx[1][0][0] = 4*a*b*y;
		dgx[1][1][0] = 0;

		dgx[0][0][1] = 0; 
		dgx[0][1][1] = 4*a*b*x;
		dgx[1][0][1] = 4*a*b*x;
		dgx[1][1][1] = 8*b*b*y;
		for (i=0;i<2;i++)
			for (j=0;j<2;j++)
				for (k=0;k<2;k++)
					christophelFirst[i][k][j] = 0.5*(dgx[i][j][k]+dgx[j][k][i]-dgx[i][k][j]);
		for (i=0;i<2;i++)
			for (j=0;j<2;j++)
				for (k=0;k<2;k++)
					christophelSecond[j][k][i] = gUp[i][0] * christophelFirst[j][k][0]+ gUp[i][1] * christophelFirst[j][k][1];
	}
	/**
	 * One Euler step of length ds: velocity loses Γ·v·v·ds, then the position moves along the new
	 * velocity.
	 */
	void step() {
	int i,j,k;
		acceleration[0] = 0;
		acceleration[1] = 0;
		for (i=0;i<2;i++)
			for (j=0;j<2;j++)
				for (k=0;k<2;k++)
					acceleration[k] += christophelSecond[i][j][k]*velocity[i]*velocity[j];
		for (i=0;i<2;i++)
			velocity[i] = velocity[i] - acceleration[i]*ds;
		x = x + velocity[0]*ds;
		y = y + velocity[1]*ds;
	}
	public void integrateGeodesicFromTo(int deg,int steps,double[] start,double dir) {
	int i;
	// Too short a trace leaves lastPoint, triangleEnd and rgbVector unchanged.
	if (steps<=3) return;
	x = start[0];
	y = start[1];
	velocity[0] = Math.sin(dir);
	velocity[1] = Math.cos(dir);
	spaceVector va = new spaceVector(x,y,(float) (a * x * x + b * y * y));
	calculate();
	step();
	spaceVector vb = new spaceVector(x,y,(float) (a * x * x + b * y * y));
	rgbVector[deg][0] = vb.sub(va);
	spaceVector vbb=vb;
	for (i=1;i<steps;i++) {
		calculate();
		step();
		vbb = vb;
		vb = new spaceVector(x,y,(float) (a * x * x + b * y * y));
	}
	rgbVector[deg][1] = vbb.sub(vb);
	lastPoint[deg][0] = x;
	lastPoint[deg][1] = y;
	// Only triangleEnd[0] is read back, as the start of geodesic 2.
	triangleEnd[deg][0] = x;
	triangleEnd[deg][1] = y;
	}
	public void paintGeodesicFromTo(int deg,int steps,double[] start,double dir,Graphics g) {
	int i;
	Color oldCol = g.getColor();
	if (steps<=3) return;
	x = start[0];
	y = start[1];
	velocity[0] = Math.sin(dir);
	velocity[1] = Math.cos(dir);
	g.setColor(colorFor[deg]);
	bgnline(g);
	spaceVector va = new spaceVector(x,y,(float) (a * x * x + b * y * y));
	v3f(va);
	calculate();
	step();
	spaceVector vb = new spaceVector(x,y,(float) (a * x * x + b * y * y));
	v3f(vb);
	rgbVector[deg][0] = vb.sub(va);
	spaceVector vbb=vb;
	for (i=1;i<steps;i++){
		calculate(); 
		step();
		vbb = vb;
		vb = new spaceVector(x,y,(float) (a * x * x + b * y * y));
		v3f(vb);
	}
	rgbVector[deg][1] = vbb.sub(vb);
	lastPoint[deg][0] = x;
	lastPoint[deg][1] = y;
	triangleEnd[deg][0] = x;
	triangleEnd[deg][1] = y;
	endline(g);
	g.setColor(oldCol);
	}
	public body paint(Graphics g) {
	int i;
	java.awt.Color colOld = g.getColor();

	// Geodesic 0 must be traced first, since geodesic 2 starts from the triangleEnd[0] it stores.
	paintGeodesicFromTo(0,(int) stepLength[0],triangle[0],stepDirection[0],g);
	paintGeodesicFromTo(1,(int) stepLength[1],triangle[0],stepDirection[1],g);
	paintGeodesicFromTo(2,(int) stepLength[2],triangleEnd[0],stepDirection[2],g);

	// Angles at the three corners, taken between the unit direction vectors of the two geodesics
	// meeting there, once all three have been drawn.
	if (rgbVector[0][1]!=null && rgbVector[1][1]!=null && rgbVector[2][1]!=null) {
	angle[0] = Math.acos(rgbVector[0][0].unit().mult(rgbVector[1][0].unit()));
	angle[1] = Math.acos(rgbVector[0][1].unit().mult(rgbVector[2][0].unit()));
	angle[2] = Math.acos(rgbVector[1][1].unit().mult(rgbVector[2][1].unit()));
	}

	g.setColor(colorForDots);
	bgnpoint(g);
	for (i=0;i<4000;i++)
		v3f(new spaceVector((float) dots[curRandom][i][0],(float) dots[curRandom][i][1],(float) (a * dots[curRandom][i][0] * dots[curRandom][i][0] + b * dots[curRandom][i][1] * dots[curRandom][i][1])));
	endPoint(g);

	g.setColor(colOld);
	epsilon = Math.abs(lastPoint[1][0]-lastPoint[2][0])+Math.abs(lastPoint[1][1]-lastPoint[2][1]);
	// Shows the next dot set on each paint, wrapping after numRandom paints.
	curRandom = (curRandom+1)%numRandom;
	return this;
	}
}
