/*
 * Static helper that returns the largest String.lastIndexOf over several characters; giving no
 * characters yields -1.
 */
package hu.sellavel.common.util;

public class StringTools {

	private StringTools() {

	}

	/**
	 * Returns the highest index at which any of the characters occurs, or -1 if none of them does.
	 */
	public static int lastIndexOf(String s, char... chars) {
		int ret = -1;
		for (char c : chars) {
			ret = Math.max( ret, s.lastIndexOf( c ) );
		}
		return ret;
	}
}
