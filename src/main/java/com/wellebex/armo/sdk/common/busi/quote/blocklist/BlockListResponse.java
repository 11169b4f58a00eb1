/*
 * Parses a block-list reply into BlockItem records, then sets the global DtkConfig protocol. Items
 * begin 20 bytes past offset, after a 16-byte header, a 2-byte count and two unread bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote.blocklist;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

public class BlockListResponse extends BaseResponse {

	public BlockItem[] items;

	short itemCount;

	/**
	 * 
	 * @param buffer
	 *            协议包
	 * @param offset
	 *            偏移量
	 * @param encoding
	 *            编码 GBK/UFT8
	 * @throws Exception
	 */
	public BlockListResponse(byte[] buffer, int offset, short encoding)
			throws Exception {
		super(buffer);
		offset += 16;
		int temp = ByteArrayUtil.toShort(buffer, offset);
		itemCount = (short) temp;
		items = new BlockItem[itemCount];
		offset += 4;
		for (int i = 0; i < itemCount; i++) {
			items[i] = new BlockItem(buffer, offset, encoding);
			offset += items[i].getSize();
		}

		// The protocol resets to 32 on each parse and becomes 64 once any category-1 item has one
		// of the three listed type codes. The loop stops at that first match.
		DtkConfig.getInstance().setProtocol((short) 32);
		boolean flag = false;
		for (BlockItem item : items) {
			if (item.category == 1) {
				int typeCode = item.header.typeCode;
				if (typeCode == 4352 || typeCode == 4608 || typeCode == 24832) {
					DtkConfig.getInstance().setProtocol((short) 64);
					flag = true;
				}
			}
			if (flag)
				break;
		}
	}
}
