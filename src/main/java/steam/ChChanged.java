/*
 * Declares one check that takes a mouse x and y and returns a boolean.
 */
package steam;

public interface ChChanged {
    public boolean hasChanged(int mouseX, int mouseY);
}
