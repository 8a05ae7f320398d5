/*
 * Static helpers for int arrays: an in-place shuffle and linear membership tests.
 */
package hu.sellavel.common.util;

public class ArrayTools {

	private ArrayTools() {

	}

	/**
	 * Shuffles the array in place (Fisher-Yates), every order being equally likely.
	 */
	public static void randomize(int[] a) {
		for (int i = a.length - 1; i > 0; i--) {
			// j runs from 0 to i inclusive, so an element may stay where it is.
			int j = NumberUtil.RND.nextInt( i + 1 );
			int tmp = a[i];
			a[i] = a[j];
			a[j] = tmp;
		}
	}

	public static boolean contains(int[] a, int value) {
		return contains( a, 0, a.length, value );
	}

	/**
	 * Looks for the value between from (inclusive) and to (exclusive).
	 */
	public static boolean contains(int[] a, int from, int to, int value) {
		// An empty range, where from >= to, returns false without reading a.
		for (int i = from; i < to; i++) {
			if (a[i] == value)
				return true;
		}
		return false;
	}
}
