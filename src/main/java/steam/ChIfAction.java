/*
 * Declares a single action method that returns an int.
 */
package steam;

public interface ChIfAction {
    public int action();
}
