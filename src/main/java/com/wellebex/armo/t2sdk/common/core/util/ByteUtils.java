package com.wellebex.armo.t2sdk.common.core.util;

/**
 * Big-endian (network order) int reader, used by the frame header of ChecksumCodec.
 */
public class ByteUtils {
	public static int toInt(byte[] b) {
		return toInt(b, 0);
	}

	public static int toInt(byte[] b, int off) {
		return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | (b[off + 3] & 0xFF);
	}
}
