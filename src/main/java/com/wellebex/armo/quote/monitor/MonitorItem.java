/*
 * Parses one monitor entry laid out as a fixed 28-byte record, a detail block, a 4-byte name
 * length and the GBK name, and reports its total size so a list parser can find the next entry.
 */
package com.wellebex.armo.quote.monitor;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

import java.io.UnsupportedEncodingException;

public class MonitorItem {

	private MonitorRecord record;
	private MonitorDetail detail;
	private int nameLength;
	private String name;
	
	public MonitorItem() {
	}
	
	public int getByteSize(){
		int len = 0;
		try {
			// Must equal the bytes consumed by the parsing constructor, since MonitorListPacket
			// uses it to advance to the next item.
			len = MonitorRecord.getRecordSize()+detail.getByteLength() + 4 + name.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return len;
	}
	
	public MonitorRecord getRecord() {
		return record;
	}

	public MonitorDetail getDetail() {
		return detail;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	public MonitorItem(byte[] bytes, int offset) {
		int off = offset;
		record = new MonitorRecord(bytes, off);
		off += MonitorRecord.getRecordSize();
		
		detail = new MonitorDetail(bytes, off);
		off += detail.getByteLength();
		
		// The name length follows the detail, so its position depends on getByteLength being
		// correct.
		nameLength = ByteConverter.toInt(bytes, off);
		off += 4;
		
		try {
			byte[] tempBytes = new byte[nameLength];
			System.arraycopy(bytes, off, tempBytes, 0, nameLength);
			name = new String(tempBytes, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
