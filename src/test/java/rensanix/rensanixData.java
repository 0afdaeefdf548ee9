package rensanix;

import java.io.ByteArrayOutputStream;

//  Builds ionogram files as ionogramBody reads them, and scaled files as readScaledParameters
//  reads them.

class rensanixData {
  //  A 14-byte header (id, yy mm dd hh mi, delay 0), then 150 frequency records from f0 kHz
  //  in 100 kHz steps, each with runs of 5 positions: an E trace below foE (3 MHz) and an F
  //  trace up to foF2, both rising towards their critical frequencies.
  static byte[] ionogram(int id, int yy, int mm, int dd, int hh, int mi, double foF2, int f0) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    b.write(0);
    b.write(id);
    b.write(0);
    b.write(0);
    b.write(9);
    int[] head = {yy, mm, dd, hh, mi, 0, 0, 0, 0};
    for (int v : head) b.write(v);
    b.write(150);
    b.write(0);
    for (int i = 0; i < 150; i++) {
      int f = f0 + 100 * i;
      b.write(f & 0xff);
      b.write(f >> 8);
      b.write(0);
      b.write(0);
      b.write(0);
      int e = f < 3000 ? (int) ((105 + 40 * Math.pow(f / 3000.0, 8)) * 9 / 100) : -1;
      int fl = f > 3100 && f < foF2 * 1000 ? (int) ((220 + 120 * Math.pow(f / (foF2 * 1000), 6)) * 9 / 100) : -1;
      b.write((e >= 0 ? 5 : 0) + (fl >= 0 ? 5 : 0));
      for (int k = 0; k < 5 && e >= 0; k++) {
        b.write(e + k);
        b.write(150 + 20 * k);
      }
      for (int k = 0; k < 5 && fl >= 0; k++) {
        b.write(fl + k);
        b.write(200);
      }
    }
    return b.toByteArray();
  }

  //  values[slot][hour] (0 = none) with descriptors "  ", typeEs five spaces; flags[hour].
  static byte[] scaled(int id, int yy, int mm, int dd, int[][] values, byte[] flags) {
    byte[] b = new byte[34 * 75 + 24];
    for (int i = 0; i < 34; i++) {
      byte[] row = new byte[75];
      java.util.Arrays.fill(row, (byte) ' ');
      String head = "  " + id + (100 + yy + "").substring(1) + (100 + mm + "").substring(1) + (100 + dd + "").substring(1);
      for (int k = 0; k < head.length(); k++) row[k] = (byte) head.charAt(k);
      for (int j = 0; j < 12; j++) {
        int v = values[i % 17][j + (i >= 17 ? 12 : 0)];
        if (v > 0 && i % 17 != 3)
          for (int k = 0; k < 3; k++) row[13 + 5 * j + k] = (byte) ("" + (1000 + v)).charAt(k + 1);
      }
      System.arraycopy(row, 0, b, 75 * i, 75);
    }
    System.arraycopy(flags, 0, b, 34 * 75, 24);
    return b;
  }
}
