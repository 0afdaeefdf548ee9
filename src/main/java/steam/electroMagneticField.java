/*
 * Superposes one or ten electroMagneticWave objects at a random point and draws the result. Over
 * one period of the slowest wave it plots the tips of the summed E and/or B vectors. It also draws
 * three eigenvector lines from the time-averaged tensor of E, and an arrow along E×B at the
 * current time. The processes, statistics and k-vector buttons must be created or set before
 * init(Random), which reads their positions to configure each wave and then calls calcTensor.
 * paint needs the eigenvectors and eigenvalues that calcTensor fills.
 */
package steam;

import java.awt.Graphics;
import java.util.Random;

import receipts.matrixNCh;

public class electroMagneticField extends body {
    

    /**
     * Only the first itsSize slots, 1 or 10, are filled by init.
     */
    electroMagneticWave theWaves[] = new electroMagneticWave[1000];
    /**
     * This hides body's place array: body.draw translates with the inherited array, while this
     * vector is where the field is sampled and drawn.
     */
    public spaceVector place;
    /**
     * Offset added to every sample time, in both calcTensor and paint.
     */
    public double time = 0.;
    /**
     * Smallest omega among the waves; 2π/minOmega sets the sampling window.
     */
    public double minOmega;
    public double diff;
    public boolean doPaint= true;
    public boolean plottElectric = true;
    public boolean plottMagnetic = true;
    
    //  Averages the inertia tensor of the electric field vector over one period
    //  and derives its eigenvalues and eigenvectors.
    public void calcTensor() {
        
        // Window used when minOmega is 0.1 or less; paint uses 100 in that case instead.
        double tt = 10;
        int numSamples = 0;
        spaceVector me = new spaceVector(0,0,0);
        double a;
        double value[] = new double[3];
        
        for (int i=0; i<3; i++)
            for (int j=0; j<3; j++)
                inertiaTensor[i][j] = 0.;
        
        if (minOmega>0.1) tt = 2*Math.PI/minOmega;
        // Samples every 0.1; with minOmega = 1 the window is about 6.283, giving 63 samples.
        for (double t = 0.; t<tt; t = t + 0.1) {
            spaceVector vs = new spaceVector(0,0,0);
            for (int i = 0; i<itsSize; i++) {
                 vs = vs.add(theWaves[i].electricValueAtplaceAtTime(place, t+time));
            }
           
                
            value[0] = vs.x;
            value[1] = vs.y;
            value[2] = vs.z;
            
            for (int i = 0; i<3; i++) {
                for (int j=0; j<3; j++) {
                    // With a = |E|², each term is δij·a - Ei·Ej, the inertia-tensor form for a
                    // point at E; the sums are divided by numSamples below to give the mean.
                    a = value[0]*value[0] + value[1]*value[1] + value[2]*value[2];
                    inertiaTensor[i][j] = inertiaTensor[i][j] + cronDel[i][j]*a - value[j]*value[i];
                }
            }
            
            numSamples++;
        }
       
        for (int i = 0; i<3; i++) {
            for (int j = 0; j<3; j++) inertiaTensor[i][j] = inertiaTensor[i][j] / numSamples;
        }
        
        jacobi.setProblem(inertiaTensor, 3);
        jacobi.eigenProblem();
        eigenValues = jacobi.getEigenValues();
        eigenVectors = jacobi.getEigenVectors();
        
        // maxs and mins are the indices of the largest and smallest |eigenvalue|; mids is set to
        // the remaining index.
        double maxi = 0;
        int maxs = 0;
        int mins = 0;
        int mids = 0;
        double min = 100000;
        
        for (int i=0; i<3; i++) {
            if (Math.abs(eigenValues[i])>maxi) {
                maxi = eigenValues[i];
                maxs = i;
            }
            
            if (Math.abs(eigenValues[i])<min) {
                min = eigenValues[i];
                mins = i;
            }
        }
        
        for (int i=0; i<3; i++) {
            if ((i!=mins) & (i!=maxs)) mids = i;
        }
         
        // Ratios are taken against the smallest eigenvalue; eigenvalues 4, 2 and 1 give 4, 2 and
        // 1.
        eigenRelations[0] = eigenValues[maxs]/eigenValues[mins];
        eigenRelations[1] = eigenValues[mids]/eigenValues[mins];
        eigenRelations[2] = 1;
        
    }
    
    public boolean speduo = false;
    
    public int statistics = 0;
    steamMultNameButton theStatistics;
    /**
     * The button position, 0 to 2, is copied into each wave's statistics field.
     */
    String theStatisticsNames[] = {"sameOmega","guassian","rectangle"};
    
    public int processes = 0;
    
    steamMultNameButton theProcesses;
    /**
     * init makes one wave at position 0 and ten at any other position.
     */
    String theProcessesNames[] = {"oneWave","ten waves"};
    
    public void setProcessesButton(steamMultNameButton theProcesses) {
        this.theProcesses = theProcesses;
    }
    
    /**
     * Each button needs either its create or its set method called first, because init reads
     * theProcesses, theStatistics and theKVectorButton without null checks; only diffButton is
     * checked.
     */
    public steamMultNameButton createTypeProcessesButton(int x, int y, int dimx, int dimy) {
        theProcesses = new steamMultNameButton(theProcessesNames, x, y, dimx, dimy);
        return theProcesses;
    }
    
    public void setStatisticsButton(steamMultNameButton theStatistics) {
        this.theStatistics = theStatistics;
    }
    
    public steamMultNameButton createTypeButton(int x, int y, int dimx, int dimy) {
        theStatistics = new steamMultNameButton(theStatisticsNames, x, y, dimx, dimy);
        return theStatistics;
    }
    
    
    String theKVectorNames[] = {"random","x","y","z"};
    steamMultNameButton theKVectorButton;
    
    public void setKVectorButton(steamMultNameButton theKV) {
        theKVectorButton = theKV;
    }
    
    public steamMultNameButton createKVectorButton(int x, int y, int dimx, int dimy) {
        theKVectorButton = new steamMultNameButton(theKVectorNames, x, y, dimx, dimy);
        return theKVectorButton;
        
    }
    
    steamDoubleButton diffButton;
    
    public void setDiffButton(steamDoubleButton diffB) {
        diffButton = diffB;
    }
    
    public steamDoubleButton createDiffButton(int x, int y, int dimx, int dimy) {
        // Range 0.01 to 0.1, starting at 0.01; init copies newPrimValue into diff.
        diffButton = new steamDoubleButton("diff", x, y, dimx, dimy,null);
        diffButton.max = 0.1;
        diffButton.min = 0.01;
        diffButton.newPrimValue = 0.01;
        return diffButton;
    }
    
    /**
     * Kronecker delta (the identity), used for the δij term of the tensor.
     */
    double cronDel[][] = {{1,0,0},{0,1,0},{0,0,1}};
    public double center[] = new double[3];
    /**
     * One solver instance is reused by every calcTensor call.
     */
    matrixNCh jacobi = new matrixNCh ();
    public double eigenValues[];
    public double eigenVectors [][];
    public double eigenRelations[] = new double [3];
    double inertiaTensor[][] = new double [3][3];
    public double mean[] = new double[3];
     
    
    /**
     * Returns the generator it used, so a caller can pass it to the next field's init and continue
     * one random sequence.
     */
    public Random init(Random ran) {
        double xPos = 0.;
        double yPos = 0.;
        double zPos = 0.;
        Random ranq;
        if (ran==null) ranq = new Random(); else ranq = ran; 
        if (diffButton!=null) diff = diffButton.newPrimValue;
        
        // Each coordinate is uniform in [-5, 5).
        place = new spaceVector((ranq.nextDouble()-0.5)*10,(ranq.nextDouble()-0.5)*10,(ranq.nextDouble()-0.5)*10);
        center[0] = place.x;
        center[1] = place.y;
        center[2] = place.z;
        if (theProcesses.pos==0) itsSize = 1;
            else itsSize = 10;
        
        minOmega = 10000;
        
        // Each wave's statistics, k-vector type and diff are assigned before its init(ranq) runs.
        for (int i = 0; i<itsSize; i++) {
            theWaves[i] = new electroMagneticWave();
            theWaves[i].statistics = theStatistics.pos;
            theWaves[i].typeKVector = theKVectorButton.pos;
            theWaves[i].diff = diff;
            theWaves[i].init(ranq);
        
            // minOmega starts at 10000, so the first wave always lowers it.
            if (theWaves[i].omega<minOmega) minOmega = theWaves[i].omega;
            
        }
        
        calcTensor();
        
        return ranq;
        }
    
    /**
     * calcTensor and paint sum over this many waves.
     */
    public int itsSize = 1;

    
    /**
     * Synchronized on this instance; init and calcTensor are not.
     */
    public synchronized body paint (Graphics gc) {
        
        spaceVector sumE = new spaceVector(0,0,0);
        spaceVector sumM = new spaceVector(0,0,0);
        double tt = 10.;
    
        if (!doPaint) return this;
        
        
        
        bgnpoint(gc);
        if (minOmega>0.1) tt = 2*Math.PI/minOmega; else tt = 100.;
        for (double t = 0.; t<tt; t = t + 0.1) {
            if (plottElectric) {
                spaceVector vs = new spaceVector(0,0,0);
                for (int i = 0; i<itsSize; i++) {
                    vs = vs.add(theWaves[i].electricValueAtplaceAtTime(place, t+time));
                }
                // Plots the tip of the summed E vector, measured from place.
                v3f(place.add(vs));
            }
            
            if (plottMagnetic) {
                spaceVector vs = new spaceVector(0,0,0);
                
                for (int i = 0; i<itsSize; i++) {
                    vs = vs.add(theWaves[i].magneticValueAtplaceAtTime(place, t+time));
                }
                v3f(place.add(vs));
            }
            
           
        }
        endpoint(gc);
        
        // Draws each eigenvector column k at length 10 times eigenValues[k]; eigenVectors is null
        // until init has run calcTensor.
        for (int k = 0; k<3; k++) {
        
        bgnline(gc);
        
        v3f(place);
        v3f(place.add(new spaceVector(eigenVectors[0][k]*eigenValues[k]*10,
                eigenVectors[1][k]*eigenValues[k]*10,
                eigenVectors[2][k]*eigenValues[k]*10)));
        endline(gc); }
        
        bgnline (gc);
        
        // Sums E and B at the current time only, with no extra offset.
        spaceVector el = new spaceVector(0,0,0);
        spaceVector ma = new spaceVector(0,0,0);
        
        v3f(place);
             
        for (int i=0; i<itsSize; i++) {
            el = el.add(theWaves[i].electricValueAtplaceAtTime(place, time));     
            ma = ma.add(theWaves[i].magneticValueAtplaceAtTime(place, time));
        }
        
        //  Direction of the Poynting vector E x B.
        el = el.cross(ma);
        el = el.unit();
        
        // The unit direction is scaled to length 2 from place.
        spaceVector vector= place.add(el.mult(2));
        
        
        v3f(vector); endline(gc);
        
        // Three ticks of length 0.1, along x, y and z, mark the arrow's tip.
        bgnline(gc);
        v3f(vector);
        v3f(vector.add(new spaceVector(0.1,0,0)));
        endline(gc);
        
        
        bgnline(gc);
        v3f(vector);
        v3f(vector.add(new spaceVector(0,0.1,0)));
        endline(gc);
        
        bgnline(gc);
        v3f(vector);
        v3f(vector.add(new spaceVector(0,0,0.1)));
        endline(gc);
        
        return this;
    }
  
}
