package steam;

import java.awt.Graphics;

//  This interface lets a button hand its action to the applet that owns it.

public interface ChMouseMove {
    public void chMouseMove(Graphics g, steamButton b);
}
