/*
 * Decodes one block item: a 6-byte RecordHeader, a 20-byte name, status, category and a 4-byte
 * detail count. That many BlockDetail records follow end to end, and each one moves the offset
 * forward by its own getSize. size totals the bytes used, which is 34 plus the detail sizes.
 */
package com.wellebex.armo.sdk.common.busi.quote.blocklist;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.io.UnsupportedEncodingException;

public class BlockItem {

	public RecordHeader header;
	public String name;
	public short status;
	public short category;
	public int subCount;

	public BlockDetail[] details;

	int size;

	private static final int MIN_DETAIL_SIZE = 36;

	/**
	 * 
	 * @param buffer
	 *            协议包
	 * @param offset
	 *            偏移量
	 * @param encoding
	 *            编码 GBK/UFT8
	 */
	public BlockItem(byte[] buffer, int offset, short encoding) {
		int start = offset;
		header = new RecordHeader(buffer, offset);
		offset += 6;
		try {
			if (encoding == 1) {
				name = new String(buffer, offset, 20, "UTF8");
			} else {
				name = new String(buffer, offset, 20, "GBK");
			}
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		offset += 20;
		status = ByteArrayUtil.toShort(buffer, offset);
		offset += 2;
		category = ByteArrayUtil.toShort(buffer, offset);
		offset += 2;
		subCount = ByteArrayUtil.toInt(buffer, offset);
		offset += 4;
		// Each detail takes at least 36 bytes, so with 100 bytes left at most 2 are accepted. A
		// larger or negative count fails before the array is allocated.
		if (subCount < 0 || subCount > (buffer.length - offset) / MIN_DETAIL_SIZE) {
			throw new IllegalArgumentException("invalid block detail count: " + subCount);
		}
		details = new BlockDetail[subCount];
		for (int i = 0; i < subCount; i++) {
			details[i] = new BlockDetail(buffer, offset, encoding);
			offset += 0 + details[i].getSize();
		}

		size = offset - start;
	}

	public int getSize() {
		return size;
	}
}
