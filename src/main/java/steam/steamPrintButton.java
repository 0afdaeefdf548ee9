/*
 * A click sets the button active and hands the graphics and the button to the owner's chPrint,
 * instead of toggling and calling the model.
 */
package steam;

import java.awt.Graphics;

//  A click hands the printing to its owner.

public class steamPrintButton extends steamButton {
  ChPrintable owner;

  public steamPrintButton(String whatName, int whatX, int whatY, int whatDX,
                          int whatDY, ChPrintable whatOwner) {
    super(whatName, whatX, whatY, whatDX, whatDY);
    owner = whatOwner;
  }

  public steamButton click(Graphics g, int clickX, int clickY) {
    active = true;
    owner.chPrint(g, this);
    return this;
  }
}
