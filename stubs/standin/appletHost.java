/*
 * Runs an applet in a desktop Frame, with one host object answering as both its stub and its
 * context.
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

//  Stand-in for a browser's applet plug-in, which no host on Java 17 offers: it makes the
//  applet, gives it a document base and its parameters, puts it in a Frame of the given size,
//  calls init() and start(), shows it, and on closing calls stop() and destroy() and exits.
//
//  java -cp target/classes standin.appletHost <applet class> <width>x<height> <folder or URL> [name=value ...]

public class appletHost implements AppletStub, AppletContext {
  URL base;
  Hashtable parameters = new Hashtable();

  public static void main(String[] args) throws Exception {
    String[] size = args[1].split("x");
    URL base = args[2].indexOf(':') > 1 ? new URL(args[2]) : new File(args[2]).toURI().toURL();
    String[] parameters = new String[args.length - 3];
    System.arraycopy(args, 3, parameters, 0, parameters.length);
    host(args[0], Integer.parseInt(size[0]), Integer.parseInt(size[1]), base, parameters);
  }

  public static Applet host(String className, int width, int height, URL base, String[] parameters)
      throws Exception {
    appletHost host = new appletHost();
    host.base = base;
    for (int i = 0; i < parameters.length; i++) {
      int eq = parameters[i].indexOf('=');
      host.parameters.put(parameters[i].substring(0, eq), parameters[i].substring(eq + 1));
    }
    final Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
    applet.setStub(host);
    final Frame frame = new Frame(className);
    applet.setPreferredSize(new Dimension(width, height));
    applet.setSize(width, height);
    frame.add(applet);
    frame.pack();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        frame.dispose();
        System.exit(0);
      }
    });
    applet.init();
    applet.start();
    frame.setVisible(true);
    return applet;
  }

  /**
   * Always true here, even before start() and after stop(); a browser's stub reports the applet
   * active only from just before start() until just before stop().
   */
  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return base;
  }

  /**
   * The code base is the document base here, while a browser gives the location the applet's
   * classes came from.
   */
  public URL getCodeBase() {
    return base;
  }

  public String getParameter(String name) {
    return (String) parameters.get(name);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
  }

  /**
   * No sound is loaded: this gives null, where a browser returns a clip for the URL.
   */
  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration getApplets() {
    return new Vector().elements();
  }

  public void showDocument(URL url) {
  }

  public void showDocument(URL url, String target) {
  }

  public void showStatus(String status) {
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator getStreamKeys() {
    return new Vector().iterator();
  }
}
