/*
 * Decodes one block-detail record from a byte buffer, starting at a caller-given offset. A 20-byte
 * name comes first, read as UTF-8 when encoding is 1 and as GBK otherwise. Fixed numeric fields
 * follow, then sessionCount SecuTypeTime entries of 4 bytes each. getSize reports the bytes
 * consumed so the caller can step to the next record.
 */
package com.wellebex.armo.sdk.common.busi.quote.blocklist;

import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.io.UnsupportedEncodingException;

public class BlockDetail {

	public String name;

	public int lotSize;

	public short precision;

	public short market;

	public short tradeStatus;

	public short flags;

	public byte dayType;

	public byte tradeType;

	public short sessionCount;

	public SecuTypeTime[] sessions;

	int size;

	/**
	 * 
	 * @param buffer
	 *            协议包
	 * @param offset
	 *            偏移量
	 * @param encoding
	 *            编码 GBK/UFT8
	 */
	public BlockDetail(byte[] buffer, int offset, short encoding) {
		int start = offset;
		try {
			if (encoding == 1) {
				name = new String(buffer, offset, 20, "UTF8");
			} else {
				name = new String(buffer, offset, 20, "GBK");
			}
		} catch (UnsupportedEncodingException exception) {
			name = new String(buffer, offset, 20);
		}
		offset += 20;
		int temp = ByteArrayUtil.toShort(buffer, offset);
		// Masking keeps the 2-byte value unsigned, so a raw short of -1 becomes a lot size of
		// 65535.
		lotSize = (temp & 0xFFFF);
		offset += 2;
		precision = ByteArrayUtil.toShort(buffer, offset);
		offset += 2;
		market = ByteArrayUtil.toShort(buffer, offset);
		offset += 2;
		tradeStatus = ByteArrayUtil.toShort(buffer, offset);
		offset += 2;
		flags = ByteArrayUtil.toShort(buffer, offset);
		offset += 2;

		dayType = buffer[(offset++)];
		tradeType = buffer[(offset++)];

		// Two bytes here are skipped without being read.
		offset += 2;

		sessionCount = ByteArrayUtil.toShort(buffer, offset);
		offset += 2;
		sessions = new SecuTypeTime[sessionCount];
		for (int i = 0; i < sessionCount; i++) {
			sessions[i] = new SecuTypeTime(buffer, offset);
			offset += 4;
		}

		// The fixed part is 36 bytes, so a record with three sessions gives 36 + 3 * 4 = 48.
		size = offset - start;
	}

	public int getSize() {
		return size;
	}
}
