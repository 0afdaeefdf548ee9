package steam;

//  This is another example of an interface.
//  This interface defines a method to return an int value.

public interface ChIntValue {
    public int value();
}
