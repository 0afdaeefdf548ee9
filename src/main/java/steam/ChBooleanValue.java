package steam;

//  This is another example of an interface.
//  This interface defines a method to return a boolean value.

public interface ChBooleanValue {
    /**
     * Returns the boolean currently held by the implementer.
     */
    public boolean value();
}
