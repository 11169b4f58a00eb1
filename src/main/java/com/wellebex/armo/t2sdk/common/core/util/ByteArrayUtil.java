/*
 * Static little-endian conversions between byte arrays and numbers, plus a zero-terminated GBK
 * string reader. Readers take an offset, and writers return fresh arrays.
 */
package com.wellebex.armo.t2sdk.common.core.util;

import java.io.UnsupportedEncodingException;

/**
 * Little-endian readers and writers of the numbers in the binary packets. The other byte helper
 * names (ByteConverter, ByteReader, ByteParser, Tools ...) extend this class.
 */
public class ByteArrayUtil {

	public static short toShort(byte[] b, int off) {
		// Masks each byte with 0xFF to stop sign extension: {0x34, 0x12} gives 0x1234.
		return (short) ((b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8);
	}

	public static int toInt(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	public static long toLong(byte[] b, int off) {
		// The low word is masked to unsigned so that a negative low word does not fill the high 32
		// bits.
		return (toInt(b, off) & 0xFFFFFFFFL) | ((long) toInt(b, off + 4)) << 32;
	}

	public static long toUnsignedInt(byte[] b, int off) {
		return toInt(b, off) & 0xFFFFFFFFL;
	}

	public static int readUnsignedShort(byte[] b, int off) {
		return toShort(b, off) & 0xFFFF;
	}

	public static float toFloat(byte[] b, int off) {
		return Float.intBitsToFloat(toInt(b, off));
	}

	public static char readChar(byte[] b, int off) {
		return (char) readUnsignedShort(b, off);
	}

	public static Long toBoxedLong(byte[] b, int off) {
		return toLong(b, off);
	}

	/**
	 * Stops at the first zero byte inside len, so {0x41, 0, 0x42} with len 3 reads "A". If GBK is
	 * unsupported, it decodes with the platform default charset.
	 */
	public static String readString(byte[] b, int off, int len) {
		int n = 0;
		while (n < len && b[off + n] != 0) n++;
		try {
			return new String(b, off, n, "GBK");
		} catch (UnsupportedEncodingException e) {
			return new String(b, off, n);
		}
	}

	/**
	 * Keeps the low 16 bits: 0x1234 gives {0x34, 0x12}.
	 */
	public static byte[] fromShort(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8) };
	}

	public static byte[] fromInt(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	public static byte[] fromLong(long v) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) b[i] = (byte) (v >> (8 * i));
		return b;
	}
}
