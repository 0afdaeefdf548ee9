package steam;

import java.awt.Graphics;

//  This interface lets a button hand its action to the applet that owns it.

public interface ChPrintable {
    public void chPrint(Graphics g, steamButton b);
}
