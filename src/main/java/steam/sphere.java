package steam;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Random;

/**
 * The <CODE>sphere</CODE> is a basic object in the package.
 * It draws random points of a unit sphere and a stick,
 * as seen when moving at the given velocity.
 * The method to paint is not void.
 * @see		body
 * @see		steam
 */
public class sphere extends body {	
	public boolean speduo = false;
	double[][] data = new double[3][1000];
	int itsSize = 500;

	/**
	 * Fills data with itsSize random unit vectors: each point of the cube [-0.5,0.5)³ is scaled by
	 * 1/length onto the unit sphere.
	 */
	public void init(){
double x=0;
double y=0;
double z=0;
double t=0;
velocity=0;
// init resets velocity to 0 and distance to 4.
distance=4;
	data=new double[3][itsSize];
	Random aRandom = new Random();
	for (int i=0;i<itsSize; i++){
		x = aRandom.nextDouble()-0.5;
		y = aRandom.nextDouble()-0.5;
		z = aRandom.nextDouble()-0.5;
		t = 1.0/Math.sqrt(x*x+y*y+z*z);
		data[0][i] = t*x;
		data[1][i] = t*y;
		data[2][i] = t*z;
	}
	}
	public double velocity;
	public double distance;
	/**
	 * Paints the stick and the points of the sphere.
	 */
	public synchronized body paint(Graphics g) {

	double center = 0;
	double centerY = 0;
	double centerZ = 0 ;
	double[] pointAMax = new double[3];
	double[] pointBMax = new double[3];
	double[] pos = new double[3];
	
	double gamma;
	double oneOverGamma;
	double projectLength;
	double gammaLengthMax;  
	double sphereRay = 1;
	int     nbPoints = itsSize ;
	int nbRandoms = nbPoints;
	
/* Fix the velocity */
    if (velocity>=1)     velocity = 0.99999;
    // velocity is kept in [0, 0.99999] so that 1-v² stays positive.
    if (velocity < 0)     velocity = 0  ;
    center=0;
    if (center>=0.5)     center = 0.5;
    if (center<0)     center = 0;
	// gamma here is 1/(1-v²); oneOverGamma is sqrt(1-v²), the length factor. For example, v=0.6
	// gives gamma 1.5625 and oneOverGamma 0.8.
	gamma = 1/(1-(velocity*velocity));
/* Calculate the place of the stick */
	oneOverGamma = Math.sqrt(1/gamma);
/*	Fix the position to draw */
	projectLength = Math.sqrt(distance*distance + center*center);
	// The stick ends lie at ±oneOverGamma on the x axis before the shift, so the stick contracts
	// along the motion.
	pointAMax[0] = -oneOverGamma ; pointAMax[1] = 0 ; pointAMax[2] = 0;
	gammaLengthMax= (projectLength
	  + velocity * ((-oneOverGamma-center) * 2)) * gamma;
	 
	double myx;
	double myaux;
	myx =(-oneOverGamma-center);
	myaux = gammaLengthMax*gammaLengthMax - (
	 (projectLength*projectLength)
	 - (myx*myx)
	 - (centerZ-distance)*(centerZ-distance)
	 - (centerY*centerY)) 
	 * gamma;
	 
	// Each end is shifted only along x, the direction of motion, by velocity times the root of the
	// quadratic.
	pointAMax[0] = pointAMax[0] + velocity* (gammaLengthMax -
	 Math.sqrt(myaux)
	  );
	 
	pointAMax[1]=0;
	pointAMax[2]=0;
	pointBMax[0] = oneOverGamma ; pointBMax[1] = 0 ; pointBMax[2] = 0;
	gammaLengthMax= (projectLength
	  + velocity * ((oneOverGamma-center) * 2)) * gamma;
	 
	myx =(oneOverGamma-center);
	myaux = gammaLengthMax*gammaLengthMax - (
	 (projectLength*projectLength)
	 - (myx*myx)
	 - (centerZ-distance)*(centerZ-distance)
	 - (centerY*centerY)) 
	 * gamma;
	 
	pointBMax[0] = pointBMax[0] + velocity* (gammaLengthMax -
	 Math.sqrt(myaux)
	  );
	 
	pointBMax[1]=0;
	pointBMax[2]=0;
/* The points are randomly generated on a sphere of radius 1. */

	Color colOld = g.getColor();

	/* Draw the stick */
	if (speduo) g.setColor(Color.white);
	bgnline(g);
	v3f(pointAMax);
	v3f(pointBMax);
	endline(g);
	g.setColor(colOld);

	int total = nbRandoms;
	double x,y,z,auxOne,proll;

	bgnpoint(g);	
	for (int i=0; i<total; i++) {
		// Sphere points are contracted along x only; y and z are kept.
		auxOne = sphereRay*oneOverGamma;
		x = auxOne * data[0][i];
		y = data[1][i];
		z = data[2][i];
		gammaLengthMax= (projectLength
		  + velocity * ((x-center) * 2)) * gamma;
		double aux = gammaLengthMax*gammaLengthMax - (
		  (projectLength*projectLength)
		  - (x-center)*(x-center)
		  - (z-distance)*(z-distance)
		  - (y*y)) * gamma;
		proll = gammaLengthMax -
		  Math.sqrt(aux)
		  ;
		// The same x-only shift as for the stick ends.
		pos[0] = x + velocity* (proll);
			pos[1] = y;
		pos[2]=z;
		v3f(pos);
	}
	endpoint(g);
	return this;
	}
}
