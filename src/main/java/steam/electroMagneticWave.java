/*
 * Models one plane wave: init sets a direction, an origin, two polarisation vectors at right
 * angles to the direction, and a frequency, all drawn from a shared Random. The two field methods
 * then turn those values into a phase for any place and time. init must run before either field
 * method, since kVector, place and polarisations are null until then.
 */
package steam;

import java.util.Random;

//// electroMagnetic wave 

public class electroMagneticWave extends body{


  /////////////////// extra fields of the particle//////////////////////

  public boolean doPaint = true;
	Random aRandom ;

  public int statistics=0  ;
  public int processes=0  ;
  public int typeKVector = 0;

  public boolean speduo=false ;
	public double distance;
	public  double omega = 1.0 ;
	public  double[] amplitude  = new double[2];
	public  double diff = 0.01;

	spaceVector[] polarisations = new  spaceVector[2];
	spaceVector kVector;
	spaceVector place ;


	////initiate particle ///////////////

	int itsSize = 1 ;
	private double nextDouble(){
		return aRandom.nextDouble();
	}

	public Random init(Random reciecedRandom){
			double mX = 0.0;
			double mY = 0.0;
			double mZ = 0.0 ;
			double smallest = 10000.0;
			spaceVector v0 = new spaceVector(0.0,0.0,0.0);

			distance = 4.0 ;

			if( reciecedRandom == null){
				aRandom =  new Random() ;
			} else{
				aRandom =  reciecedRandom ;
			}

			// typeKVector 0 gives a random unit direction; 1 to 3 pick the x, y or z axis.
			switch( typeKVector){
				case 0:
					kVector = new spaceVector(nextDouble()-0.5, nextDouble()-0.5, nextDouble() -0.5).unit();
					break;
				case 1: kVector = new spaceVector(1.0,0.0,0.0); break ;
				case 2: kVector = new spaceVector(0.0,1.0,0.0); break ;
				case 3: kVector = new spaceVector(0.0,0.0,1.0); break ;
			}

			place = new spaceVector(nextDouble()-0.5,nextDouble()-0.5,nextDouble()-0.5);
			 // v0 becomes the axis on which kVector has the smallest component, so the cross
			 // product with it stays well away from zero; for kVector (1,0,0) the y axis is kept,
			 // because z must be strictly smaller to replace it.
			 if(  Math.abs( kVector.x ) < smallest ){
				 smallest = Math.abs( kVector.x );
				 v0 = new spaceVector(1.0,0.0,0.0) ;
			 }
			 if(  Math.abs( kVector.y ) < smallest ){
				 smallest = Math.abs( kVector.y );
				 v0 = new spaceVector(0.0,1.0,0.0) ;
			 }
			 if(  Math.abs( kVector.z ) < smallest ){
				 smallest = Math.abs( kVector.z );
				 v0 = new spaceVector(0.0,0.0,1.0) ;
			 }

			polarisations[0] = kVector.cross(v0).unit().mult( nextDouble()-0.5 ) ;
			polarisations[1] = kVector.cross(polarisations[0]).unit().mult( nextDouble()-0.5 ) ;


				// statistics 0 fixes omega at 1, 1 draws it around 1 with spread diff, and 2 draws
				// it uniformly in [0,1); a draw of zero or less falls back to a constant.
				switch( statistics){
					case 0:
						omega = 1.0 ;
						break ;
					case 1:
						omega = aRandom.nextGaussian()*diff + 1.0;
						if( omega <= 0.0)omega = 1.0;
						break ;
					case 2:
						omega = aRandom.nextDouble() ;
						if( omega <= 0.0)omega = 0.5;
						break;
				}

				kVector = kVector.mult(omega);

			return aRandom;
		}

		public spaceVector electricValueAtplaceAtTime(spaceVector place, double time){
			double  angle = place.sub( this.place).mult( kVector )  + omega*time ;
			return polarisations[0].mult( Math.sin(angle)).add(polarisations[1].mult(Math.cos(angle)));
		}

		/**
		 * Uses the same phase as the electric field, with sin and cos swapped between the two
		 * polarisations.
		 */
		public spaceVector magneticValueAtplaceAtTime(spaceVector place, double time){
			double  angle = place.sub( this.place).mult( kVector )  + omega*time ;
			return polarisations[0].mult( Math.cos(angle)).add(polarisations[1].mult(Math.sin(angle)));
		}

}
