/*
 * Reads a 6-byte record prefix: an unsigned 2-byte type code, then a 4-byte sequence number.
 */
package com.wellebex.armo.sdk.common.busi.quote.blocklist;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

public class RecordHeader {
	public int typeCode;
	public int seqNo;

	public RecordHeader(byte[] buffer, int offset) {
		int code = ByteArrayUtil.toShort(buffer, offset);
		typeCode = (code & 0xFFFF);
		seqNo = ByteArrayUtil.toInt(buffer, offset + 2);
	}
}
