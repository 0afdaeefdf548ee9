package receipts;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

//  Eigenvalues and eigenvectors of a real symmetric n by n matrix.
//  Column k of getEigenVectors() is the vector of eigenvalue k.

public class matrixNCh {
    double[][] a;
    int n;
    double[] eigenValues;
    double[][] eigenVectors;

    public void setProblem(double[][] a, int n) {
        this.a = a;
        this.n = n;
    }

    public void eigenProblem() {
        EigenvalueDecomposition e = new Matrix(a, n, n).eig();
        eigenValues = e.getRealEigenvalues();
        eigenVectors = e.getV().getArray();
    }

    public double[] getEigenValues() {
        return eigenValues;
    }

    public double[][] getEigenVectors() {
        return eigenVectors;
    }
}
