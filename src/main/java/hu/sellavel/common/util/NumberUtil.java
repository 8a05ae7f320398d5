package hu.sellavel.common.util;

import java.util.Random;

public class NumberUtil {

	private NumberUtil() {

	}

	static final Random RND = new Random(); // shared instance

	/** Returns a long between 0 and n */
	public static long randomLong(long n) {
		if (n <= 0)
			throw new IllegalArgumentException( "Upper bound for randomLong must be positive" );
		// Math.random is below 1, so the truncated result lies in 0 to n - 1.
		return (long) (Math.random() * n);
	}

	/** Returns a double between 0 and n */
	public static double randomDouble(double n) {
		if (n <= 0)
			throw new IllegalArgumentException( "Upper bound for randomDouble must be positive" );
		return Math.random() * n;
	}

	/** Returns a random integer between inclusive lower bound and exclusive upper bound */
	public static final int randomInteger(int min, int max) {
		// Max must exceed min, because nextInt throws for a bound of zero or less. The difference
		// must also fit in an int.
		return RND.nextInt( max - min ) + min;
	}

	/** Returns a random long between inclusive lower bound and exclusive upper bound */
	public static final long randomLong(long min, long max) {
		return randomLong( max - min ) + min;
	}

	/** Returns a random float between inclusive lower bound and exclusive upper bound */
	public static final float randomFloat(float min, float max) {
		return (float) randomDouble( max - min ) + min;
	}

	/** Returns a random double between inclusive lower bound and exclusive upper bound */
	public static final double randomDouble(double min, double max) {
		return randomDouble( max - min ) + min;
	}

	/**
	 * Converts an integer to string with a minimum width, where missing leading characters are filled with zeros.
	 * <p>
	 * ie.: toString(2011, 7) -> "0002011"
	 * 
	 * @param i
	 *            signed integer to convert
	 * @param minSize
	 *            minmum size of the conversion, shorter numbers are padded with leading zeros
	 * @return the padded string
	 */
	public static final String toString(int i, int minSize) {
		String s = null;
		if (i < 0) {
			// The minus sign counts toward minSize: toString(-5, 3) gives "-05".
			s = '-' + toString( -i, minSize - 1 );
		} else {
			s = Integer.toString( i );
			final int l = s.length();
			// Longer numbers are never truncated; toString(42, 5) gives "00042".
			if (l < minSize) {
				StringBuilder sb = new StringBuilder( minSize );
				final int n = minSize - l;
				for (int j = 0; j < n; j++) {
					sb.append( '0' );
				}
				s = sb.append( s ).toString();
			}
		}

		return s;
	}

	/**
	 * Converts an int to string and appends it to the provided builder.
	 * ie.: {@code appendIntegerToBuilder(-5, 2, new StringBuilder("foo"));} generates "foo-5"
	 * 
	 * @param i signed integer to convert
	 * @param minSize minimum size of the conversion, shorter numbers are padded with leading zeros
	 * @param buffer StringBuilder to append to
	 * @return modified StringBuilder
	 */
	public static final StringBuilder appendIntegerToBuilder(int i, int minSize, StringBuilder buffer) {
		StringBuilder s = null;
		if (i < 0) {
			// The sign is appended to the caller's buffer, and the same buffer is returned.
			s = appendIntegerToBuilder( -i, minSize - 1, buffer.append( '-' ) );
		} else {
			final String str = Integer.toString( i );
			final int l = str.length();
			if (l < minSize) {
				final int n = minSize - l;
				for (int j = 0; j < n; j++) {
					buffer.append( '0' );
				}
				s = buffer.append( str );
			} else {
				s = buffer.append( str );
			}
		}

		return s;
	}

	/**
	 * A shift of 4 means base 16; toHexString(10, 4) gives "000a".
	 */
	public static final String toHexString(int i, int minSize) {
		return NumberUtil.toUnsignedString( i, 4, minSize );
	}

	/**
	 * Calculates minimum character size to represent an integer in base10 format. Takes into account sign.
	 * 
	 * @param x
	 *            integer
	 * @return minimum size of String representation
	 */
	public static int stringSizeOfInt(int x) {
		if (x < 0) {
			// The sign adds one character: -123 needs 4.
			return _stringSizeOfInt( -x ) + 1;
		} else {
			return _stringSizeOfInt( x );
		}
	}

	final static int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
			Integer.MAX_VALUE };

	// Requires positive x
	private static int _stringSizeOfInt(int x) {
		int i;
		// Each sizeTable entry is the largest value with i+1 digits: 100 stops at i=2, giving 3.
		// The last entry, MAX_VALUE, ends the loop for any non-negative x.
		for (i = 0; x > sizeTable[i]; i++);
		return i + 1;
	}

	/**
	 * Creates an integer array with unique numbers having minInclusive <= i < maxExclusive and having unknown absolute
	 * value
	 * <p>
	 * If unknown orderring of the numbers isn't needed ( the absoulute range is cca. known or the order isn't important
	 * later on) then shuffling almost allways could be faster method than dividing to as few set (2 split of around the
	 * half if size) as possible.
	 * <p>
	 * Warning: pure shuffling numbers takes O(maxExclusive-minInclusive) time and it may become really slow if
	 * maxExclusive - minInclusive value is high. While negligable if the number count to generate is small compared to
	 * range.
	 * <p>
	 * 
	 * @param count
	 *            number of unique integer to generate
	 * @param minInclusive
	 *            minimum integer (inclusive)
	 * @param maxExclusive
	 *            maximum integer (exclusive)
	 * @return array of integers sized {@code count} with unique contents and without ordering
	 */
	public static int[] randomUniqueIntegers(int count, int minInclusive, int maxExclusive) {
		int[] ret = null;

		int avail = maxExclusive - minInclusive;
		if (count > avail) {
			throw new IllegalArgumentException( "Not enough unique integers " + count + " between " + minInclusive
					+ " <= n < " + maxExclusive );
		} else if (count == avail) {
			// create continuous indexes
			ret = new int[count];
			for (int i = 0; i < count; i++) {
				ret[i] = minInclusive + i;
			}

			// randomize
			ArrayTools.randomize( ret );
		} else if (avail - count < count) {
			// More than half the range is wanted, so the smaller excluded set is drawn instead.
			// Its count is under half the range, so the recursion takes the rejection branch at
			// once. For 8 of [0,10), 2 values are excluded and the other 8 kept.
			int[] dontNeed = randomUniqueIntegers( avail - count, minInclusive, maxExclusive );
			// keep every integer of the range that is not excluded
			ret = new int[count];
			// Exactly avail - count values are excluded, so j ends at count.
			for (int i = minInclusive, j = 0; i < maxExclusive; i++) {
				if (!ArrayTools.contains( dontNeed, i ))
					ret[j++] = i;
			}
			// randomize
			ArrayTools.randomize( ret );
		} else {
			// straight forward random generation
			ret = new int[count];
			for (int i = 0; i < count; i++) {
				do {
					// At most half the range is drawn here, so each retry succeeds with
					// probability of at least one half. Count 0 yields an empty array.
					ret[i] = randomInteger( minInclusive, maxExclusive );
					// uniqueness check
				} while (ArrayTools.contains( ret, 0, i, ret[i] ));
			}
		}
		return ret;
	}

	final static char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
			'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };

	/**
	 * Converts the integer to an unsigned number string in base 2^shift, padded with leading zeros to at least
	 * minSize characters.
	 */
	private static String toUnsignedString(int i, int shift, int minSize) {
		// 32 characters fit a 32-bit value even in base 2, so minSize must be at most 32.
		char[] buf = new char[32];
		int charPos = 32;
		int radix = 1 << shift;
		int mask = radix - 1;
		do {
			buf[--charPos] = digits[i & mask];
			// Unsigned shifting lets negative values terminate: toHexString(-1, 2) gives
			// "ffffffff".
			i >>>= shift;
		} while (i != 0);

		int s = 32 - minSize;
		while (charPos > s) {
			buf[--charPos] = '0';
		}

		return new String( buf, charPos, (32 - charPos) );
	}
}
