package melnolor;

import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import standin.appletHost;
import standin.testServer;

//  Hosts applets as the README starts them, on a document base of small files built here.

class hosting {
  static final long T0 = 1700000000L; // file i is T0 + 300 i seconds
  static File base;

  static {
    try { // before any window: its class setup takes the toolkit's lock, which a window's events hold
      Class.forName("java.awt.event.MouseEvent");
    } catch (ClassNotFoundException e) {
    }
  }

  static synchronized File base() throws Exception {
    if (base == null) {
      base = Files.createTempDirectory("dyna").toFile();
      for (int i = 0; i < 20; i++) {
        dynaData.write(new File(base, "DynaGrams/TR" + (171854 + i) + ".B_G"),
            dynaData.file(0x4c, T0 + 300L * i, 4, 4, i));
        dynaData.write(new File(base, "DynaGrams/B_L" + (54 + i) + ".B_G"),
            dynaData.file(0x42, T0 + 300L * i, 4, 4, i));
        dynaData.write(new File(base, "DynaGrams/LY" + (54 + i) + ".B_G"), // a day later
            dynaData.file(0x4c, T0 + 86400 + 300L * i, 4, 4, i));
      }
    }
    return base;
  }

  static Applet host(String className, int width, int height, String... parameters) throws Exception {
    return appletHost.host(className, width, height, base().toURI().toURL(), parameters);
  }

  //  The same on a document base of its own, with the first n of the TR files or none.
  static Applet hostOn(File other, String className, int width, int height, String... parameters) throws Exception {
    return appletHost.host(className, width, height, other.toURI().toURL(), parameters);
  }

  static File fewFiles(int n) throws Exception {
    File other = Files.createTempDirectory("few").toFile();
    for (int i = 0; i < n; i++)
      dynaData.write(new File(other, "DynaGrams/TR" + (171854 + i) + ".B_G"), dynaData.file(0x4c, T0 + 300L * i, 4, 4, i));
    return other;
  }

  static void close(Applet a) {
    ((Window) a.getParent()).dispose();
  }

  //  What the applet shows: its paint into an image, on the event thread, after any paint the
  //  window has queued, so the two don't share the applet's off-screen image at once.
  static BufferedImage shot(Applet a) throws Exception {
    BufferedImage im = new BufferedImage(a.getWidth(), a.getHeight(), BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> a.paint(im.getGraphics()));
    return im;
  }

  //  A click or a move, through the applet's listener where it has one, else its mouseDown/mouseMove.
  static void click(Applet a, int x, int y) {
    if (a instanceof MouseListener)
      ((MouseListener) a).mouseClicked(new MouseEvent(a, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    else a.mouseDown(null, x, y);
  }

  static void move(Applet a, int x, int y) {
    if (a instanceof MouseMotionListener)
      ((MouseMotionListener) a).mouseMoved(new MouseEvent(a, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
    else a.mouseMove(null, x, y);
  }

  //  Keys typed into the applet, handed on as the window hands them to its listeners.
  static void type(Applet a, String keys) {
    for (char c : keys.toCharArray())
      a.dispatchEvent(new KeyEvent(a, KeyEvent.KEY_PRESSED, 0, 0, c, c));
  }

  //  The one PostScript file that a click on a print button stores in a folder of the server.
  static void printed(String name, Runnable click) throws Exception {
    File folder = new File(testServer.root(), name);
    File[] old = folder.listFiles();
    if (old != null) for (File f : old) f.delete();
    click.run();
    File[] stored = folder.listFiles();
    if (stored == null || stored.length != 1) throw new AssertionError("one file printed");
    String ps = new String(Files.readAllBytes(stored[0].toPath()), "ISO-8859-1");
    if (!ps.startsWith("%!PS") || !ps.endsWith("%%EOF\n")) throw new AssertionError(ps);
  }

  //  Pixels drawn over the applets' light grey background.
  static int drawn(BufferedImage im, int x0, int y0, int x1, int y1) {
    return (x1 - x0) * (y1 - y0) - count(im, 0xc0c0c0, x0, y0, x1, y1);
  }

  static int count(BufferedImage im, int rgb, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++)
        if ((im.getRGB(x, y) & 0xffffff) == rgb) n++;
    return n;
  }
}
