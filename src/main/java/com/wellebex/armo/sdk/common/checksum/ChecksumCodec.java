/*
 * Packs the low three bytes of an int behind a check byte equal to their XOR, and verifies and
 * unpacks such four-byte words at the start of an array or at an offset. Both decoders overwrite
 * the check byte with zero in the caller's array before converting, and return -1 on short input
 * or a failed check.
 */
package com.wellebex.armo.sdk.common.checksum;

import com.wellebex.armo.t2sdk.common.core.util.ByteUtils;

public class ChecksumCodec {
	public static int decodeAt(byte[] buffer, int offset) {
		if(offset + 4 > buffer.length) {
			return -1;
		} else {
			// the check byte is always the first byte at the offset
			if(buffer[offset] == (buffer[offset + 1] ^ buffer[offset + 2] ^ buffer[offset + 3])) {
				int head = 0x00000000;
				buffer[offset] = (byte)head;
				return ByteUtils.toInt(buffer, offset);
			} else
				return -1;
		}
	}
	
	public static byte[] encode(int checksum) {
		byte[] data = new byte[4];
		
		data[3] = (byte)(checksum & 0x000000FF);
		data[2] = (byte)((checksum >> 8)  & 0x000000FF);
		data[1] = (byte)((checksum >> 16) & 0x000000FF);
		// For 0x00123456 the bytes are 0x12, 0x34, 0x56, and the check byte is 0x12^0x34^0x56 =
		// 0x70; the top byte of the input is dropped.
		data[0] = (byte)(data[1] ^ data[2] ^ data[3]);
		
		return data;
	}
	
	public static int decode(byte[] data) {
		if(data.length < 4)
			return -1;
		else {
			if(data[0] == (data[1] ^ data[2] ^ data[3])) {
				int head = 0x00000000;
				data[0] = (byte)head;
				return ByteUtils.toInt(data);
			} else
				return -1;
		}
	}
	
}
