package steam;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.io.OutputStream;
import java.text.AttributedCharacterIterator;
import java.util.Date;

//  A Graphics that writes what is drawn into it as PostScript, in "buffer".
//  The applets draw their view into it as into the screen, in screen pixels
//  (y down).  scale, translate and rotate (degrees) set the page transform:
//  each one acts on the picture after those given before it, so
//  scale(..), translate(50,-50), rotate(90) sizes the screen, moves it and turns
//  it onto the page.  saveAsSomething hands the text to the data server.

public class postScriptGraphicsString extends Graphics {
  public StringBuffer buffer = new StringBuffer();
  Graphics screen; // gives the font metrics
  Color color = Color.black;
  Font font;
  Rectangle clip;
  int transformAt; // page transforms go in here, the latest first

  public postScriptGraphicsString(Graphics g) {
    screen = g;
    font = g.getFont();
  }

  //  The page is 700 by 1000 points, room for melnolor's 850x450 and viewScaled's 700x600
  //  after their translate(50,-50); the screen's y axis is turned so that
  //  the picture lies the right way round once the page is turned to landscape.
  public void init() {
    buffer.setLength(0);
    buffer.append("%!PS-Adobe-3.0\n%%BoundingBox: 0 0 700 1000\n%%Pages: 1\n%%Page: 1 1\n");
    buffer.append("<< /PageSize [700 1000] >> setpagedevice\n");
    buffer.append("100 0 translate -1 1 scale\n");
    buffer.append("1 setlinecap\n");
    transformAt = buffer.length();
    setFont(font);
    setColor(color);
  }

  public void scale(double sx, double sy) {
    buffer.insert(transformAt, sx + " " + sy + " scale\n");
  }

  public void translate(int tx, int ty) {
    buffer.insert(transformAt, tx + " " + ty + " translate\n");
  }

  public void rotate(double degrees) {
    buffer.insert(transformAt, degrees + " rotate\n");
  }

  public void dispose() {
    buffer.append("showpage\n%%EOF\n");
  }

  public void saveAsSomething(String name) {
    internetFile theFile = new internetFile("/" + name, new Date().toGMTString() + ".ps");
    try {
      OutputStream out = theFile.outStream();
      for (int i = 0; i < buffer.length(); i++) out.write(buffer.charAt(i));
    } catch (Exception e) {
    }
    theFile.close();
  }

  public Graphics create() {
    return this;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color c) {
    if (c == null) return;
    color = c;
    buffer.append(c.getRed() / 255f + " " + c.getGreen() / 255f + " " + c.getBlue() / 255f + " setrgbcolor\n");
  }

  public void setPaintMode() {
  }

  public void setXORMode(Color c) {
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font f) {
    if (f == null) return;
    font = f;
    String face = f.isBold() ? "/Helvetica-Bold" : "/Helvetica";
    buffer.append(face + " findfont " + f.getSize() + " scalefont setfont\n");
  }

  public FontMetrics getFontMetrics(Font f) {
    return screen.getFontMetrics(f);
  }

  public Rectangle getClipBounds() {
    return clip;
  }

  public void clipRect(int x, int y, int width, int height) {
    Rectangle r = new Rectangle(x, y, width, height);
    clip = clip == null ? r : clip.intersection(r);
  }

  public void setClip(int x, int y, int width, int height) {
    clip = new Rectangle(x, y, width, height);
  }

  public Shape getClip() {
    return clip;
  }

  public void setClip(Shape s) {
    clip = s == null ? null : s.getBounds();
  }

  public void copyArea(int x, int y, int width, int height, int dx, int dy) {
  }

  public void drawLine(int x1, int y1, int x2, int y2) {
    buffer.append("newpath " + x1 + " " + y1 + " moveto " + x2 + " " + y2 + " lineto stroke\n");
  }

  public void fillRect(int x, int y, int width, int height) {
    buffer.append(x + " " + y + " " + width + " " + height + " rectfill\n");
  }

  public void clearRect(int x, int y, int width, int height) {
    buffer.append("gsave 1 setgray " + x + " " + y + " " + width + " " + height + " rectfill grestore\n");
  }

  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    drawRect(x, y, width, height);
  }

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    fillRect(x, y, width, height);
  }

  public void drawOval(int x, int y, int width, int height) {
    drawArc(x, y, width, height, 0, 360);
  }

  public void fillOval(int x, int y, int width, int height) {
    fillArc(x, y, width, height, 0, 360);
  }

  //  AWT turns its angles counter-clockwise on the screen, that is clockwise
  //  in the y-down coordinates drawn here: so arcn with the angles negated.  Only the
  //  matrix is put back before the stroke or fill, which need the path.
  void arc(int x, int y, int width, int height, int startAngle, int arcAngle, boolean fill) {
    buffer.append("newpath matrix currentmatrix " + (x + width / 2.0) + " " + (y + height / 2.0) + " translate "
        + (width / 2.0) + " " + (height / 2.0) + " scale ");
    if (fill) buffer.append("0 0 moveto ");
    buffer.append("0 0 1 " + (-startAngle) + " " + (-startAngle - arcAngle)
        + (arcAngle >= 0 ? " arcn" : " arc") + (fill ? " closepath" : "") + " setmatrix "
        + (fill ? "fill\n" : "stroke\n"));
  }

  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    arc(x, y, width, height, startAngle, arcAngle, false);
  }

  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    arc(x, y, width, height, startAngle, arcAngle, true);
  }

  void path(int[] xPoints, int[] yPoints, int nPoints) {
    buffer.append("newpath " + xPoints[0] + " " + yPoints[0] + " moveto");
    for (int i = 1; i < nPoints; i++) buffer.append(" " + xPoints[i] + " " + yPoints[i] + " lineto");
  }

  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
    if (nPoints < 1) return;
    path(xPoints, yPoints, nPoints);
    buffer.append(" stroke\n");
  }

  public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    if (nPoints < 1) return;
    path(xPoints, yPoints, nPoints);
    buffer.append(" closepath stroke\n");
  }

  public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    if (nPoints < 1) return;
    path(xPoints, yPoints, nPoints);
    buffer.append(" closepath fill\n");
  }

  //  The letters stand upright: the text is drawn with the y axis turned back.
  public void drawString(String str, int x, int y) {
    buffer.append(x + " " + y + " moveto gsave 1 -1 scale (");
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (c == '(' || c == ')' || c == '\\') buffer.append('\\').append(c);
      else if (c < 32 || c > 126) buffer.append('\\').append(Integer.toOctalString(0x100 | (c & 0xff)).substring(1));
      else buffer.append(c);
    }
    buffer.append(") show grestore\n");
  }

  public void drawString(AttributedCharacterIterator iterator, int x, int y) {
    StringBuffer s = new StringBuffer();
    for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next()) s.append(c);
    drawString(s.toString(), x, y);
  }

  //  Images are left out of the print.
  public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
    return true;
  }
}
