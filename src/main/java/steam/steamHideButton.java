package steam;

//  A click flips it; its sub-buttons are painted and get events only while it is active.

public class steamHideButton extends steamButton {

  public steamHideButton(String whatName, int whatX, int whatY, int whatDX,
                         int whatDY) {
    super(whatName, whatX, whatY, whatDX, whatDY);
  }

  boolean subButtonsShown() {
    return active;
  }
}
