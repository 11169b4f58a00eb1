/*
 * Builds a request listing field IDs: addFieldId collects them, and toByteArray writes a 2-byte
 * function type that is always 0, then a 2-byte count, then 2 bytes per ID.
 */
package com.wellebex.armo.sdk.common.busi.quote.blocklist;

import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class FieldSelectRequest implements IQuoteRequest {

	private short funcType = 0;
	// 字段ID列表
	List<Short> fieldIds = null;

	public FieldSelectRequest() {
		fieldIds = new ArrayList<Short>();
	}

	public void addFieldId(short fieldId) {
		fieldIds.add(fieldId);
	}

	@Override
	public void check() throws Exception {
	}

	@Override
	public int getLength() {
		// For example, three IDs give 2 + 2 + 3 * 2 = 10 bytes, which is the size toByteArray
		// allocates.
		return 2 + 2 + fieldIds.size() * 2;
	}

	@Override
	public byte[] toByteArray() {
		byte[] buf = new byte[getLength()];
		int offset = 0;
		System.arraycopy(ByteArrayUtil.fromShort(funcType), 0, buf, offset, 2);
		offset += 2;
		System.arraycopy(ByteArrayUtil.fromShort((short) fieldIds.size()), 0, buf, offset, 2);
		offset += 2;
		for (int i = 0; i < fieldIds.size(); i++) {
			System.arraycopy(ByteArrayUtil.fromShort(fieldIds.get(i)), 0, buf, offset, 2);
			offset += 2;
		}
		return buf;
	}
}
