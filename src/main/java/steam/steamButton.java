package steam;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

//  A rectangle on the screen that paints itself, knows whether a point is inside
//  and hands clicks and moves to its models.  Buttons hang in a tree: each one
//  carries its sub-buttons, painted and checked after itself.

public class steamButton {
  public String name = "";
  public int x, y, dx, dy;
  public int xnow, ynow; // where the pointer was at the last click, move or drag
  public boolean active = false;
  public boolean hasChanged = false;
  public Color myColor = Color.black;
  public Color backColor = Color.lightGray;
  public Color activeMyColor = Color.blue;
  public doingAction theModel;
  public doingAction theMovingModel;
  Vector subButtons = new Vector();

  public steamButton() {
  }

  public steamButton(String whatName, int whatX, int whatY, int whatDX,
                     int whatDY) {
    name = whatName;
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
  }

  //  Only the strip behind the name is filled, so a large button used as an
  //  area hides nothing that others draw in it.
  public steamButton paint(Graphics g) {
    Color callersColor = g.getColor();
    if (name != null && name.length() > 0) {
      g.setColor(backColor);
      g.fillRect(x, y, g.getFontMetrics().stringWidth(name) + 4, Math.min(dy, 16));
    }
    g.setColor(active ? activeMyColor : myColor);
    g.drawRect(x, y, dx, dy);
    if (name != null) g.drawString(name, x + 2, y + Math.min(dy, 16) - 3);
    g.setColor(callersColor);
    return this;
  }

  //  steamHideButton hides its sub-buttons while it is not active.
  boolean subButtonsShown() {
    return true;
  }

  public steamButton paintAll(Graphics g) {
    paint(g);
    if (subButtonsShown()) for (int i = 0; i < subButtons.size(); i++)
      ((steamButton) subButtons.elementAt(i)).paintAll(g);
    return this;
  }

  public steamButton addButton(steamButton b) {
    subButtons.addElement(b);
    return this;
  }

  public boolean check(int clickX, int clickY) {
    return clickX >= x && clickX < x + dx && clickY >= y && clickY < y + dy;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    active = !active;
    doAction(g);
    return this;
  }

  public steamButton move(Graphics g, int clickX, int clickY) {
    if (theMovingModel != null) theMovingModel.doAction(g, this);
    return this;
  }

  public steamButton drag(Graphics g, int clickX, int clickY) {
    return move(g, clickX, clickY);
  }

  public steamButton doAction(Graphics g) {
    if (theModel != null) theModel.doAction(g, this);
    return this;
  }

  //  kind 0: click, 1: move, 2: drag
  steamButton checkAll(Graphics g, int clickX, int clickY, int kind) {
    boolean shown = subButtonsShown();
    if (check(clickX, clickY)) {
      xnow = clickX;
      ynow = clickY;
      if (kind == 0) click(g, clickX, clickY);
      else if (kind == 1) move(g, clickX, clickY);
      else drag(g, clickX, clickY);
    }
    if (shown) for (int i = 0; i < subButtons.size(); i++)
      ((steamButton) subButtons.elementAt(i)).checkAll(g, clickX, clickY, kind);
    return this;
  }

  public steamButton checkAllForClick(Graphics g, int clickX, int clickY) {
    return checkAll(g, clickX, clickY, 0);
  }

  public steamButton checkAllForMove(Graphics g, int clickX, int clickY) {
    return checkAll(g, clickX, clickY, 1);
  }

  public steamButton checkAllForDrag(Graphics g, int clickX, int clickY) {
    return checkAll(g, clickX, clickY, 2);
  }
}
