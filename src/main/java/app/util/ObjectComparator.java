package app.util;

/**
 * Decides the order of two objects for ArraySorter: negative, zero or positive.
 */
public interface ObjectComparator {
	
	public int compare(Object o1, Object o2);

}
