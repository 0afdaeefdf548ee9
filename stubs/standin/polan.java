package standin;

//  Stand-in for the true-height program (POLAN) that rensanix.gramButton.savePolan stands for:
//  real heights from a trace of virtual heights by lamination, with no magnetic field. The
//  plasma frequency rises linearly with height between consecutive trace points, the first
//  point's real height equals its virtual height, and for point i
//  h'(f_i) = h_0 + sum over k <= i of dh_k f_i/(f_k - f_(k-1)) (asin(f_k/f_i) - asin(f_(k-1)/f_i)),
//  which is linear in the one unknown dh_i.

public class polan {
  //  f: frequencies, rising; virtual: their virtual heights; n points. Returns real heights.
  public static double[] realHeights(double[] f, double[] virtual, int n) {
    double[] real = new double[n];
    if (n == 0) return real;
    real[0] = virtual[0];
    for (int i = 1; i < n; i++) {
      double h = virtual[i] - real[0];
      for (int k = 1; k < i; k++)
        h -= (real[k] - real[k - 1]) * part(f, k, f[i]);
      real[i] = real[i - 1] + h / part(f, i, f[i]);
    }
    return real;
  }

  //  The group path through segment k, per km of its thickness, at frequency fi.
  static double part(double[] f, int k, double fi) {
    return fi / (f[k] - f[k - 1]) * (Math.asin(Math.min(1, f[k] / fi)) - Math.asin(f[k - 1] / fi));
  }
}
