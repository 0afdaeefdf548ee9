/*
 * A button that steps its label through names: each click advances pos, wrapping to 0, copies that
 * entry into name, clears active and fires doAction. The constructor reads names[0], so the array
 * must not be empty.
 */
package steam;

import java.awt.Graphics;

public class steamMultNameButton
    extends steamButton {
  public String[] names;
  public int pos = 0;

  public steamMultNameButton(String[] theNames, int whatX, int whatY,
                             int whatDX, int whatDY) {
    pos = 0;
    names = theNames;
    name = names[pos];
    x = whatX;
    y = whatY;
    dx = whatDX;
    dy = whatDY;
  }

  public steamButton click(Graphics g, int mouseX, int mouseY) {
    pos = (pos + 1) % names.length;
    name = names[pos];
    active = false;
    // now execute action defined func
    doAction(g);
    return this;
  }

  public steamButton paint(Graphics g) {
    super.paint(g);
    return this;
  }

}
