package steam;

//  This is another example of an interface.
//  This interface defines a method to return a double value.

public interface ChDoubleValue {
    /**
     * Returns the double currently held by the implementer.
     */
    public double value();
}
