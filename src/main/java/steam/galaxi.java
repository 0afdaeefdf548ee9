/*
 * Builds a cloud of points as a random walk, centres it, reduces its spread to a 3x3 matrix and
 * gets that matrix's eigenvalues and eigenvectors, which paint draws as three axes beside the
 * points. Statistics and processes buttons can be attached through the create or set methods; when
 * present, init reads their positions and they override the step distribution and the velocity
 * rule. init must complete before paint, which reads eigenVectors and eigenValues.
 */
package steam;

import java.awt.Graphics;
import java.util.Random;

import receipts.matrixNCh;

public class galaxi extends body{


  /////////////////// extra fields of the particle//////////////////////

  //// object values

	public boolean doPaint = true;
	/**
	 * The labels are in button order; the statistics button's pos selects the matching case in
	 * init.
	 */
	String[] theStatisticsNames = {"rectangle", "guassian","oneDirectionatATime"};
	String[] theProcessesNames = {"bounch", "force"};

	steamMultNameButton   theStatistics;
	steamMultNameButton   theProcesses;

  public int statistics=0  ;
  public int processes=0  ;
	matrixNCh jacobi = new matrixNCh();

  public double[] eigenValues;
  public double[][] eigenVectors;
  public double[] eigenRelations = new double[3];

  public boolean speduo=false ;
  public double[] velocity=new double[3] ;
  public double[] newVelocity=new double[3] ;
	public double distance;
	/////////////////////// stuff to calculate ///////////////////////

	double[][] data =new double[3][1000] ;
	public double[] center =new double[3] ;
	double[][] inertiaTensor =new double[3][3] ;
	public double[] mean =new double[3] ;

	////set up buttons////////////////////
	public void setProcessesButton(steamMultNameButton theProcesses){
	 this.theProcesses = theProcesses ;
	}
	public steamMultNameButton createTypeProcessesButton(int x, int y,int w, int h){
		return( theProcesses = new steamMultNameButton(theProcessesNames, x, y, w, h )) ;
	}

	public void setStatisticsButton(steamMultNameButton theStatistics){
	 this.theStatistics = theStatistics ;
	}
	public steamMultNameButton createTypeButton(int x, int y,int w, int h){
		return( theStatistics = new steamMultNameButton(theStatisticsNames, x, y, w, h )) ;
	}


	////initiate particle ///////////////

	int itsSize = 500 ;

  public Random init(Random theRand ){
      double mX = 0.0;
      double mY = 0.0;
      double mZ = 0.0 ;
			distance = 4.0 ;
			Random aRand;

			if( theRand == null){
				aRand =  new Random() ;
			} else{
				aRand =  theRand ;
			}

				// The walk starts at a random point in a cube of side 10 centred on the origin;
				// mX, mY and mZ then track the current position.
				place[0]= mX = ( aRand.nextDouble() - 0.5 )*10.0;
				place[1]= mY = ( aRand.nextDouble() - 0.5 )*10.0;
				place[2]= mZ = ( aRand.nextDouble() - 0.5 )*10.0;

			for(int i=0;i<3;i++){
				mean[i] = 0.0 ;
				velocity[i]=0.0;
			}

			// Each of the itsSize steps draws a new step vector; data has room for 1000 points, so
			// itsSize must stay at or below that.
			for( int i=0;i<itsSize;i+=1 ){
				if( theStatistics == null){
					newVelocity[0]= ( aRand.nextDouble()-0.5)*0.01 ;
					newVelocity[1]= ( aRand.nextDouble()-0.5)*0.01 ;
					newVelocity[2]= ( aRand.nextDouble()-0.5)*0.01 ;
				} else{
			    statistics  = theStatistics.pos ;
				switch( statistics){
					case 0:
							newVelocity[0]= ( aRand.nextDouble()-0.5)*0.01 ;
							newVelocity[1]= ( aRand.nextDouble()-0.5)*0.01 ;
							newVelocity[2]= ( aRand.nextDouble()-0.5)*0.01 ;
						break ;
					case 1:
							newVelocity[0]= aRand.nextGaussian()*0.0025 ;
							newVelocity[1]= aRand.nextGaussian()*0.0025 ;
							newVelocity[2]= aRand.nextGaussian()*0.0025 ;
						break ;
					case 2:
							newVelocity[0]= 0.0 ;
							newVelocity[1]= 0.0 ;
							newVelocity[2]= 0.0 ;
						// A value in [0,6) truncates to one of six cases, each a step of 0.005
						// along one axis, positive or negative.
						switch( (int) (aRand.nextDouble()*6.0) ){
							case 0:	newVelocity[0]= 0.005 ;
								break ;
							case 1:	newVelocity[0]= -0.005 ;
								break ;
							case 2:	newVelocity[1]= 0.005 ;
								break ;
							case 3:	newVelocity[1]= -0.005 ;
								break ;
							case 4:	newVelocity[2]= 0.005 ;
								break ;
							case 5:	newVelocity[2]= -0.005 ;
								break ;

						}

						break ;
			}
				}
						if( theProcesses != null )	processes = theProcesses.pos ;

					// With processes 0 each step is the fresh draw; any other value adds 1% of the
					// draw to the previous velocity, so steps build up like an applied force.
					if( processes == 0){
							velocity[0]=newVelocity[0] ;
							velocity[1]=newVelocity[1] ;
							velocity[2]=newVelocity[2] ;
						} else {
							velocity[0] += newVelocity[0]*0.01 ;
							velocity[1] += newVelocity[1]*0.01 ;
							velocity[2] += newVelocity[2]*0.01 ;
            }
							mX += velocity[0];
							mY += velocity[1];
							mZ += velocity[2] ;
				data[0][i] = mX ;
				data[1][i] = mY ;
				data[2][i] = mZ ;
				mean[0] += mX;
				mean[1] += mY;
				mean[2] += mZ ;

			}
			for(int i=0;i<3;i++){
				mean[i] = mean[i]/itsSize ;
			}
			for(int i=0;i<3;i++){
				place[i] = mean[i] ;
				center[i] = mean[i] ;
			}
			// Subtracting the mean centres data on the origin, which is where paint starts the
			// axes.
			for( int i=0;i<itsSize;i++ ){
				for(int l=0;l<3;l++){
					data[l][i] -= mean[l] ;
				}
			}
			for(int i=0;i<3;i++){
				for(int l=0;l<3;l++){
					inertiaTensor[i][l]=0.0;
				}
			}
			for( int i=0;i<itsSize;i++ ){
					for(int l=0;l<3;l++){
						for(int n=0;n<3;n++){
						 inertiaTensor[l][n] += data[l][i]*data[n][i] ;
					}
				}
			}
			for(int i=0;i<3;i++){
				for(int n=0;n<3;n++){
					 // Each entry, one at a time, is replaced by the square root of its absolute
					 // mean, so the matrix given to the eigen solver has the units of a length.
					 inertiaTensor[i][n] = Math.sqrt(Math.abs(inertiaTensor[i][n]/itsSize)) ;
				}
			}
			for(int i=0;i<3;i++){
				for(int n=0;n<3;n++){
					System.out.println("tensor: "+Double.toString(inertiaTensor[i][n]));
				}
			}
			jacobi.setProblem(inertiaTensor,3);
			jacobi.eigenProblem();
			eigenValues = jacobi.getEigenValues();
			eigenVectors = jacobi.getEigenVectors();

			int max = 0;
			int min = 0;
			int middle = 0;
			double maxEigValue = 0.0;
			double minEigValue = 100000.0;

			// maxEigValue starts at 0 and minEigValue at 100000, so an index is only taken when an
			// eigenvalue goes past those bounds; otherwise index 0 stays.
			for(int i=0;i<3;i++){
				if( eigenValues[i] > maxEigValue){
					maxEigValue = eigenValues[i];
					max = i;
				}
				if( eigenValues[i] < minEigValue){
					minEigValue =eigenValues[i];
					min = i;
				}
			}
			// middle is the index that is neither min nor max; eigenvalues 4, 1, 2 give max 0, min
			// 1, middle 2 and relations 4, 2, 1.
			for(int i=0;i<3;i++){
				 if( ( i != min) & ( i != max) ) middle = i;
			}

				eigenRelations[0] = eigenValues[max]/eigenValues[min];
				eigenRelations[1] = eigenValues[middle]/eigenValues[min];
				eigenRelations[2] = 1.0 ;

		return aRand;
  }



	public synchronized body  paint(Graphics g){
			int i,j;
			int n ;
			double x,y,z;
			double[] vec = new double[3];

		// With doPaint false, nothing is drawn and the body is returned as it is.
		if( doPaint == false ) return this;
		// Three lines run from the origin to column i of eigenVectors scaled by eigenValues[i],
		// one for each principal direction.
		for( i= 0; i<3;i++ ){
			bgnline(g);
			for(j=0;j<3;j++){

				vec[j] = 0	;
			}
			v3f(vec);
			for(j=0;j<3;j++){
				vec[j] = eigenVectors[j][i]*eigenValues[i]*1.0;
			}
			v3f(vec);
			endline(g);

		}

			 n = itsSize;
    	bgnpoint(g);

			for( i=0;i<n;i++ ){
					x =data[0][i] ;
					y =data[1][i] ;
					z =data[2][i] ;
					vec[0] = x;
					vec[1] = y	;
					vec[2] = z	;

				v3f(vec);
			}
		endpoint(g);

			return this ;
	}


}
