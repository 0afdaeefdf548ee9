/*
 * A singly linked node pairing one body with the next node.
 */
package steam;

//linkBody.java

public class linkBody {

	 public body theBody;
	 public linkBody next;

	public linkBody(){
	}
}
