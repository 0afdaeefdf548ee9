/*
 * Draws a grid of characters, one column per string, and turns a click into the picked column and
 * character before calling the model.
 */
package steam;

import java.awt.Graphics;

/**
 * Shows chars[k] as column k, one character a row; a click picks the character under the
 * pointer: place is its column, newValue the character.
 */
public class steamMatrixButton extends steamButton {
  public String[] chars;
  public int numStrings;
  public int place;
  public char newValue;

  public steamMatrixButton(String whatName, int whatX, int whatY, int whatDX,
                           int whatDY) {
    super(whatName, whatX, whatY, whatDX, whatDY);
  }

  /**
   * Never below 1, so the row height dy / rows in paint cannot divide by zero when every string is
   * empty.
   */
  int rows() {
    int rows = 1;
    for (int k = 0; k < numStrings; k++) rows = Math.max(rows, chars[k].length());
    return rows;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    // The column is the pointer's share of the width: with dx 100 and 4 strings, a click 60 px in
    // gives 60 * 4 / 100 = 2.
    int column = (clickX - x) * numStrings / dx;
    int row = (clickY - y) * rows() / dy;
    // A shorter column leaves its lower cells blank; a click there sets nothing and calls no
    // model.
    if (row < chars[column].length()) {
      place = column;
      newValue = chars[column].charAt(row);
      doAction(g);
    }
    return this;
  }

  public steamButton paint(Graphics g) {
    g.setColor(backColor);
    g.fillRect(x, y, dx, dy);
    g.setColor(myColor);
    g.drawRect(x, y, dx, dy);
    int rows = rows();
    for (int k = 0; k < numStrings; k++)
      for (int i = 0; i < chars[k].length(); i++)
        g.drawString(chars[k].substring(i, i + 1), x + 2 + k * dx / numStrings,
            y + (i + 1) * dy / rows - 2);
    return this;
  }
}
