/*
 * Checks each of ArraySorter's sorts against a fixed word list that holds a duplicate, and checks
 * deepEquals on each primitive array kind and on Object arrays. words returns a fresh array on
 * each call because the sorts work in place.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArraySorterTest {

  private static Object[] words() {
    return new Object[] {"pear", "apple", "fig", "kiwi", "apple", "banana", "cherry", "date"};
  }

  private static final Object[] SORTED = {"apple", "apple", "banana", "cherry", "date", "fig", "kiwi", "pear"};

  @Test
  public void everySortOrdersByTheComparator() {
    Object[] a = words();
    ArraySorter.sortNatural(a);
    assertArrayEquals(SORTED, a);
    a = words();
    ArraySorter.sortByString(a);
    assertArrayEquals(SORTED, a);
    a = words();
    ArraySorter.sort(a);
    assertArrayEquals(SORTED, a);
    a = new Object[] {Integer.valueOf(3), Integer.valueOf(12), Integer.valueOf(1)};
    // The comparator subtracts x from y, so larger values come first: 3, 12, 1 becomes 12, 3, 1.
    ArraySorter.sortWithComparator(a, (x, y) -> ((Integer) y).intValue() - ((Integer) x).intValue());
    assertArrayEquals(new Object[] {12, 3, 1}, a);
    a = words();
    // The count limits the sort to the first elements. With 3, only pear, apple and fig are
    // reordered into apple, fig, pear, and kiwi at index 3 is untouched.
    ArraySorter.quickSortObjects(a, 3, (x, y) -> x.toString().compareTo(y.toString()));
    assertArrayEquals(new Object[] {"apple", "fig", "pear", "kiwi"}, java.util.Arrays.copyOf(a, 4));

    int[] n = {5, 3, 9, 3, 1, 8, 7, 0};
    // With 6, only 5, 3, 9, 3, 1, 8 are sorted and the trailing 7 and 0 stay put; a count of 1
    // then leaves the array unchanged.
    ArraySorter.quickSortInts(n, 6);
    assertArrayEquals(new int[] {1, 3, 3, 5, 8, 9, 7, 0}, n);
    ArraySorter.quickSortInts(n, 1);
    assertArrayEquals(new int[] {1, 3, 3, 5, 8, 9, 7, 0}, n);
  }

  @Test
  public void deepEqualsComparesArraysElementByElement() {
    assertTrue(ArraySorter.deepEquals(new byte[] {1, 2}, new byte[] {1, 2}));
    assertFalse(ArraySorter.deepEquals(new short[] {1, 2}, new short[] {1, 3}));
    // Arrays of different lengths are unequal even when the shorter one matches the start of the
    // longer.
    assertFalse(ArraySorter.deepEquals(new int[] {1}, new int[] {1, 2}));
    assertTrue(ArraySorter.deepEquals(new long[] {7}, new long[] {7}));
    assertFalse(ArraySorter.deepEquals(new boolean[] {true}, new boolean[] {false}));
    // Null elements equal null and differ from any object; two equal strings that are not arrays
    // also compare equal.
    assertTrue(ArraySorter.deepEquals(new Object[] {null, "a"}, new Object[] {null, "a"}));
    assertFalse(ArraySorter.deepEquals(new Object[] {null}, new Object[] {"a"}));
    assertTrue(ArraySorter.deepEquals("a", "a"));
  }
}
