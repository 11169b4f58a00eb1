package com.wellebex.armo.sdk.common.utils;

import android.util.Base64;

/**
 * Turns the stored licence text (Base64) back into its enciphered bytes.
 */
public class AhQuote {
	public static byte[] decode(byte[] text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
