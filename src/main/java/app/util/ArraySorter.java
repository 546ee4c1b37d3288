package app.util;

/**
 * Static sort and compare helpers. The single private instance acts as the natural-order
 * comparator.
 */
public final class ArraySorter implements ObjectComparator {
	
	private static final ObjectComparator naturalOrder = new ArraySorter();
	
	private ArraySorter() {
		// do not instantiate me
	}
	
	public int compare(Object o1, Object o2) {
		// Compares toString() values, so null elements are not allowed.
		return o1.toString().compareTo(o2.toString());
	}
	
	public static void sortByString(Object[] array)
	{
		sortWithComparator(array, naturalOrder);
	}
	
	/**
	 * Sorts the given object array by natural order with a gap insertion sort.
	 * 
	 * @param array the array
	 * @see #gapInsertionSort(Object[],ObjectComparator)
	 * @see #sortWithComparator(Object[], ObjectComparator)
	 */
	public static void sortNatural(Object[] array) {
		gapInsertionSort(array, naturalOrder);
	}
	
	/**
	 * Sorts the given arrays with a shell- or gap-insertion sort.
	 * 
	 * @param list the array
	 * @param comparator the comparator that decides the order
	 * @see #quickSortObjects(Object[], int, ObjectComparator)
	 * @see #sortNatural(Object[])
	 */
	public static void gapInsertionSort (Object[] list, ObjectComparator comparator){
		// Gaps 3 and then 1. The final gap-1 pass is a plain insertion sort, so the result is
		// fully ordered. The gap-3 pass only moves elements closer to their place first.
		for (int incr = 3; incr > 0; incr >>= 1){
			for (int outer = 0; outer < list.length; outer++){
				int inner = outer;
				Object elementValue = list[outer];
				// The comparison is strict, so equal elements stop the shift and are not moved
				// past each other within a pass.
				while ((inner >= incr) && (comparator.compare(list[inner - incr], elementValue) > 0)){
					list[inner] = list[inner - incr];
					inner -= incr;
				}
				list[inner] = elementValue;
			}
		}
	}
	
	/**
	 * Sorts the given object array with the natural order using a quicksort.
	 * 
	 * @param array the array
	 */
	public static void sort(Object[] array)
	{
		quickSortObjects(array, array.length, naturalOrder);
	}
	
	/**
	 * Sorts the first elements of the given int array with an iterative
	 * quicksort that keeps its own stack of pending partitions.
	 * 
	 * @param intArray
	 *            the array to be sorted
	 * @param numElements
	 *            the numElements of valid elements
	 */
	public static void quickSortInts(int[] intArray, int numElements) {
		// Nothing to sort for 0 or 1 element. This also keeps the stack arrays from having length
		// 0.
		if (numElements < 2) {
			return;
		}
		int i, j;
		int lo, hi;
		int v;
		int temp;
		// Initialize
		int stackPointer = 0;
		// Pending ranges are kept as lo and hi pairs at the same stack index.
		int lowStack[] = new int[numElements / 2];
		int highStack[] = new int[numElements / 2];
		lowStack[stackPointer] = 0;
		highStack[stackPointer] = numElements - 1;

		// Sort stack loop
		while (stackPointer >= 0) {
			lo = lowStack[stackPointer];
			hi = highStack[stackPointer];
			stackPointer--;

			// Quicksort array
			do {
				i = lo;
				j = hi;
				// The pivot value is copied, because later swaps may move the middle element.
				v = intArray[(lo + hi) / 2];
				do {
					// Both scans stop at elements equal to the pivot. Those are swapped too, which
					// keeps partitions balanced when there are many duplicates.
					while (intArray[i] < v)
						i++;
					while (intArray[j] > v)
						j--;
					// After this loop, lo..j holds values <= v and i..hi holds values >= v.
					if (i <= j) { // swap values
						temp = intArray[i];
						intArray[i] = intArray[j];
						intArray[j] = temp;
						i++;
						j--;
					}
				} while (i <= j);
				// push the larger partition and continue with the smaller one
				if((j-lo) < (hi-i)){
					// Ranges with fewer than two elements are not pushed.
					if (i < hi) {
						stackPointer++;
						lowStack[stackPointer] = i;
						highStack[stackPointer] = hi;
					}
					hi = j;
				}
				else{
					if (lo < j) {
						stackPointer++;
						lowStack[stackPointer] = lo;
						highStack[stackPointer] = j;
					}
					lo = i;
				}
			} while (lo < hi);
		} // end of while
	}
	
	/**
	 * Sorts the first elements of the given object array with an iterative
	 * quicksort that keeps its own stack of pending partitions.
	 * 
	 * Sorting the elements is done using the given ObjectComparator
	 * 
	 * @param array the array
	 * @param numElements the number of elements in this list
	 */
	public static void quickSortObjects(Object[] array, int numElements, ObjectComparator comparator) {
		// numElements lets callers sort only the leading part of the array.
		if (numElements < 2) {
			return;
		}
		int i, j;
		int lo, hi;
		Object v;
		Object temp;
		// Initialize
		int stackPointer = 0;
		int lowStack[] = new int[numElements / 2];
		int highStack[] = new int[numElements / 2];
		lowStack[stackPointer] = 0;
		highStack[stackPointer] = numElements - 1;

		// Sort stack loop
		while (stackPointer >= 0) {
			lo = lowStack[stackPointer];
			hi = highStack[stackPointer];
			stackPointer--;

			// Quicksort array
			do {
				i = lo;
				j = hi;
				v = array[(lo + hi) / 2];
				do {
					// The comparator is always called with the pivot first, as compare(v,
					// element).
					while (comparator.compare(v, array[i]) > 0)
						i++;
					while (comparator.compare(v, array[j]) < 0)
						j--;
					if (i <= j) { // swap values
						temp = array[i];
						array[i] = array[j];
						array[j] = temp;
						i++;
						j--;
					}
				} while (i <= j);
				// push the larger partition and continue with the smaller one
				if((j-lo) < (hi-i)){
					if (i < hi) {
						stackPointer++;
						lowStack[stackPointer] = i;
						highStack[stackPointer] = hi;
					}
					hi = j;
				}
				else{
					if (lo < j) {
						stackPointer++;
						lowStack[stackPointer] = lo;
						highStack[stackPointer] = j;
					}
					lo = i;
				}
			} while (lo < hi);
		} // end of while
	}
	
	/**
	 * Sorts the given array with a gap insertion sort and the given
	 * ObjectComparator.
	 * 
	 * @param array
	 *            the array
	 * @param comparator
	 *            the comparator that decides the order
	 
	 * @see #gapInsertionSort(Object[], ObjectComparator)
	 */
	public static void sortWithComparator(Object[] array, ObjectComparator comparator){
		gapInsertionSort(array, comparator);
	}
	
	/**
	 * Compares two objects for equality.
	 * Arrays of byte, short, int, long, boolean or objects are equal if
	 * they have the same length and equal elements; object elements are
	 * compared with equals().
	 * Any other objects are compared with equals().
	 * 
	 * @param firstObject the first object
	 * @param obj the second object
	 * @return true if the two objects are the same.
	 */
	public static boolean deepEquals(Object firstObject, Object obj) {
		// The type of the first argument picks the branch, and the second argument is cast to that
		// same type. Both arguments must be non-null.
		if (firstObject instanceof byte[]) {
			byte[] bArray1 = (byte[])firstObject;
			byte[] bArray2 = (byte[])obj;
			if (bArray1.length != bArray2.length) {
				return false;
			}
			for (int i = 0; i < bArray1.length; i++) {
				if (bArray1[i] != bArray2[i]) { return false; }
			}
		} else if (firstObject instanceof short[]) {
			short[] sArray1 = (short[])firstObject;
			short[] sArray2 = (short[])obj;
			if (sArray1.length != sArray2.length) {
				return false;
			}
			for (int i = 0; i < sArray1.length; i++) {
				if (sArray1[i] != sArray2[i]) { return false; }
			}
		} else if (firstObject instanceof int[]) {
			int[] sArray1 = (int[])firstObject;
			int[] sArray2 = (int[])obj;
			if (sArray1.length != sArray2.length) {
				return false;
			}
			for (int i = 0; i < sArray1.length; i++) {
				if (sArray1[i] != sArray2[i]) { return false; }
			}
		} else if (firstObject instanceof long[]) {
			long[] lArray1 = (long[])firstObject;
			long[] lArray2 = (long[])obj;
			if (lArray1.length != lArray2.length) {
				return false;
			}
			for (int i = 0; i < lArray1.length; i++) {
				if (lArray1[i] != lArray2[i]) { return false; }
			}
		} else if (firstObject instanceof boolean[]) {
			boolean[] rArray1 = (boolean[])firstObject;
			boolean[] rArray2 = (boolean[])obj;
			if (rArray1.length != rArray2.length) {
				return false;
			}
			for (int i = 0; i < rArray1.length; i++) {
				if (rArray1[i] != rArray2[i]) { return false; }
			}
		} else if (firstObject instanceof Object[]) {
			Object[] rArray1 = (Object[])firstObject;
			Object[] rArray2 = (Object[])obj;
			if (rArray1.length != rArray2.length) {
				return false;
			}
			for (int i = 0; i < rArray1.length; i++) {
				Object element1 = rArray1[i];
				Object element2 = rArray2[i];
				// Two nulls at the same index count as equal.
				if (element1 == null ? element2 != null : !element1.equals(element2)) { 
					return false; 
				}
			}
		} else {
			return firstObject.equals(obj);
		}		
		return true;
	}

}
