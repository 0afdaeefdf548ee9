package steam;

/**
 * The <CODE>spaceVector</CODE> class is an implementation of a vector in a 3D space.
 * Some usefull methods are added like the normalization,
 * the dot product, and the cross product.
 */
public class spaceVector {
	public double x;
	public double y;
	public double z;
	public spaceVector(){}
	/**
	 * Constructs a spaceVector and initializes it with the specified
	 * values.
	 * @param	xx x-coordinate
	 * @param	yy y-coordinate
	 * @param	zz z-coordinate
	 */
	public spaceVector(double xx,double yy,double zz){
		x=xx;y=yy;z=zz;
	}
	/**
	 * Returns this spaceVector+the spaceVector in parameter
	 * @param	u the spaceVector to be added
	 * @return <code>spaceVector</code>.
	 */
	public spaceVector add(spaceVector u)	{
		return new spaceVector(x+u.x,y+u.y,z+u.z);
	}
	/**
	 * Returns this spaceVector-the spaceVector in parameter
	 * @param	u the spaceVector to be subtracted
	 * @return <code>spaceVector</code>.
	 */
	public spaceVector sub(spaceVector u)	{
		return new spaceVector(x-u.x,y-u.y,z-u.z);
	}
	/**
	 * Returns the scalar product of the spaceVector and the spaceVector in parameter
	 * @param	u the other spaceVector
	 * @return the scalar product.
	 */
	public double mult(spaceVector u)	{
		return (x*u.x+y*u.y+z*u.z);
	}
	/**
	 * Returns this spaceVector multiplied by constant <code>aDouble</code>.
	 * @param	aDouble the multiplicative factor
	 * @return <code>spaceVector</code>.
	 */
	public spaceVector mult(double aDouble)	{
		// Given a double this scales the vector; given a spaceVector, mult returns the dot
		// product.
		return new spaceVector(x*aDouble,y*aDouble,z*aDouble);
	}
	/**
	 * Returns a copy of the original vector.
	 */
	public spaceVector copy(){
		return new spaceVector(x,y,z);
	}
	/**
	 * This method calculates the vector product of the spaceVector and the spaceVector in parameter
	 * @param	u the other spaceVector
	 * @return <code>spaceVector</code>.
	 */
	public spaceVector cross(spaceVector u)	{
	// The cross product is right-handed: (1,0,0) cross (0,1,0) gives (0,0,1).
	return new spaceVector(	y*u.z-z*u.y,
		z*u.x-x*u.z,
		x*u.y-y*u.x);
	}
	/**
	 * Returns this spaceVector divided by its length.
	 * @return <code>spaceVector</code>.
	 */
	public spaceVector unit(){
		double n = this.length();
		// A zero vector yields the zero vector rather than NaN components.
		if (n==0.0) return new spaceVector(0.0, 0.0,0.0);
		else {
			n=1.0/n;
			return new spaceVector(x*n, y*n,z*n);
		}
	}
	/**
	 * Return the length of the spaceVector
	 * @return the length.
	 */
	public double length(){
		// For example, (3,4,0) has length 5.
		return Math.sqrt(x*x+y*y+z*z);
	}
	/**
	 * Add the spaceVector in parameter to this spaceVector
	 * @param	v the spaceVector to be added
	 */
	public void addWith(spaceVector v){
		// Changes this vector in place, whereas add returns a new one.
		x+=v.x;y+=v.y;z+=v.z;
	}
}
