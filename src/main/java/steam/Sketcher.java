/*
 * Declares one no-argument sketch method that returns nothing.
 */
package steam;

public interface Sketcher {
    void sketch();
}
