/*
 * Checks matrixNCh's eigen solver on a symmetric 3 by 3 matrix: the eigenvalues must sum to the
 * trace 4 + 3 + 5 = 12, and each column k of getEigenVectors must satisfy A v = l[k] v to within
 * 1e-9.
 */
package receipts;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class matrixNChTest {
  @Test
  void eigenVectorsAreColumnsWithAvEqualToLambdaV() {
    double[][] a = {{4, 1, 2}, {1, 3, 0}, {2, 0, 5}};
    matrixNCh m = new matrixNCh();
    m.setProblem(a, 3);
    m.eigenProblem();
    double[] l = m.getEigenValues();
    double[][] v = m.getEigenVectors();
    assertEquals(12, l[0] + l[1] + l[2], 1e-9, "trace");
    for (int k = 0; k < 3; k++)
      for (int i = 0; i < 3; i++) {
        double av = 0;
        for (int j = 0; j < 3; j++) av += a[i][j] * v[j][k];
        assertEquals(l[k] * v[i][k], av, 1e-9);
      }
  }
}
