package steam;

//  This is another example of an implementation of an interface.
//  The class doubleHolder defines a method that returns a double value that
//  was previously defined.

public class doubleHolder implements ChDoubleValue {
    //  Here we define the variable which contains the double value we are talking about.
    
    public double value=0.;
    
    //  This is the constructor.  It installs the object and defines one variable to it.
    
    public doubleHolder(double a) {
        // Stores the value returned later by value().
        value = a;
    }
    
    //  Here comes the method we wanted to define in this class: returns a double value.
    //  In our case we return the value which was already put in.
    
    public double value() {
        // Public field, so direct assignments after construction show up here too.
        return value;
    }
}
