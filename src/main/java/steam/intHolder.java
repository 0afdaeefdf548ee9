package steam;

///Holder.java
/// for holding an int to make it Object

public class intHolder {

	/**
	 * Public and mutable, so everyone holding the same holder sees a change.
	 */
	public int value ;
 public intHolder(int n){
		value = n;
	}

}
