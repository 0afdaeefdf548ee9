package steam;

//  Here comes an example of an implementation of an interface.

//  booleanHolder implements "ChBooleanValue" and this means that it must
//  define a method called value() that returns a boolean value.

//  Since "ChBooleanValue" is just an interface there is nothing there.
//  So here there is the method "value()" that will return a boolean value.

public class booleanHolder implements ChBooleanValue {
    /**
     * Public, so value() returns whatever was last assigned, not only the constructor argument.
     */
    public boolean value=false;
    
    public booleanHolder(boolean a) {
        value = a;
    }
    
    public boolean value() {
        return value;
    }
}
