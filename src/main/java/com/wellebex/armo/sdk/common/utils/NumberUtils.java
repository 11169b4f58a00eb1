/*
 * Small numeric helpers: lenient integer parsing with a fallback, and a four-way zero test.
 */
package com.wellebex.armo.sdk.common.utils;

import java.util.Locale;

public class NumberUtils {
	public static int parseIntOrDefault(String numberString, int d) {
		if(numberString == null || numberString.trim().length() == 0)
			return d;
		// Lower-casing with Locale.US lets 0X1F parse as hex 31; a bare 0x, out-of-range text or
		// malformed text returns the default.
		numberString = numberString.trim().toLowerCase(Locale.US);
		if(numberString.length() == 0 || numberString.equals("0x"))
			return d;
		try {
			if(numberString.startsWith("0x"))
				return Integer.parseInt(numberString.substring(2), 16);
			else
				return Integer.parseInt(numberString);
		} catch(Exception e) {
			return d;
		}
	}
	
	public static boolean isAllZero(float first, float second, float third, float fourth) {
		// The non-short-circuit & evaluates all four comparisons; -0.0f counts as zero and NaN
		// does not.
		return 
				(first == 0) &
				(second == 0) &
				(third == 0) &
				(fourth == 0);
	}
}
