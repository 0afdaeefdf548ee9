package melnolor;

import java.io.File;
import java.io.FileOutputStream;

//  Builds small Dynasonde files as DynaHeader, PulseConfigBlock and the EchoBlocks read them:
//  a 666-byte header, then blocks of 22 bytes each followed by their echoes.

class dynaData {
  //  layout: header byte 5 (0x42 BearLake, 0x4c Lycksele, else Tromso); every block holds
  //  numEchoes echoes, frequencies 2..10 MHz, the phases turning with seed, block and echo.
  static byte[] file(int layout, long seconds, int numBlocks, int numEchoes, int seed) {
    int echoSize = layout == 0x42 || layout == 0x4c ? 34 : 66;
    byte[] b = new byte[666 + numBlocks * (22 + numEchoes * echoSize)];
    b[5] = (byte) layout;
    put(b, 8, "dynagram " + seed);
    put(b, 89, "program A");
    for (int i = 0; i < 4; i++) b[148 + i] = (byte) (seconds >> (8 * i));
    b[154] = (byte) seed;
    for (int i = 0; i < 64; i++) b[602 + i] = (byte) (i * 5 + seed);
    int at = 666;
    for (int k = 0; k < numBlocks; k++) {
      int freq = 20000 + k * 80000 / Math.max(1, numBlocks - 1); // in 100 Hz
      for (int i = 0; i < 4; i++) b[at + 4 + i] = (byte) (freq >> (8 * i));
      b[at + 20] = (byte) numEchoes;
      at += 22;
      for (int e = 0; e < numEchoes; e++) {
        int range = 1200 + 700 * e + 90 * k + 40 * seed;
        b[at] = (byte) range;
        b[at + 1] = (byte) (range >> 8);
        for (int p = 0; p < (echoSize - 2) / 4; p++) {
          double phi = seed * 0.37 + k * 0.9 + e * 1.7 + p * (0.3 + 0.25 * e);
          int amplitude = 2000 + 500 * e + 100 * p;
          short2(b, at + 2 + 4 * p, (int) (amplitude * Math.cos(phi)));
          short2(b, at + 4 + 4 * p, (int) (amplitude * Math.sin(phi)));
        }
        at += echoSize;
      }
    }
    return b;
  }

  static void put(byte[] b, int at, String s) {
    for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
  }

  static void short2(byte[] b, int at, int v) {
    b[at] = (byte) v;
    b[at + 1] = (byte) (v >> 8);
  }

  static void write(File f, byte[] data) throws Exception {
    f.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(f);
    out.write(data);
    out.close();
  }
}
