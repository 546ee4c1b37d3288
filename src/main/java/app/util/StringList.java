package app.util;

import java.util.Vector;

/**
 * A growing list of strings, kept in a Vector as CLDC offers no collections beyond it.
 */
public class StringList {
	
	private Vector strings = new Vector();
	
	public void add(String value) {
		this.strings.addElement(value);
	}
	
	public int size() {
		return this.strings.size();
	}
	
	/**
	 * Copies the strings into the given array, which must hold size() elements, and returns it.
	 */
	public String[] toArray(String[] target) {
		this.strings.copyInto(target);
		return target;
	}

}
