/*
 * Same check shape, but it takes one x and an array of y values.
 */
package steam;

public interface ChChangedMulti {
    public boolean hasChangedMulti(int mouseX, int mouseY[]);
}
