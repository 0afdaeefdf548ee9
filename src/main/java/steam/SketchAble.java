/*
 * Lets an object supply spaceVector points and report whether sketching is on.
 */
package steam;

public interface SketchAble {
    public spaceVector [] sketch();
    public boolean sketchActive();
}
