/*
 * Swaps the label the inherited paint draws by the active flag, so each click flips the caption
 * between the two names.
 */
package steam;

import java.awt.Graphics;

//  A two-state button: it shows actName while active, passName otherwise.

public class steamAltNameButton extends steamButton {
  public String passName;
  public String actName;

  public steamAltNameButton(String whatName, int whatX, int whatY, int whatDX,
                            int whatDY, String altName) {
    super(whatName, whatX, whatY, whatDX, whatDY);
    passName = whatName;
    actName = altName;
  }

  public steamButton paint(Graphics g) {
    // name is overwritten on every paint, so setting name directly does not last; passName keeps
    // the first label.
    name = active ? actName : passName;
    return super.paint(g);
  }
}
