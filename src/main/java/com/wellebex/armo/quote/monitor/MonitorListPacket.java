/*
 * Parses a monitor reply body: a serial int, an item count int, then that many MonitorItem entries
 * packed back to back, each located by adding the previous entry's getByteSize.
 */
package com.wellebex.armo.quote.monitor;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

import java.util.ArrayList;
import java.util.List;

public class MonitorListPacket extends BaseResponse {

	private int serial;
	
	private int count;
	
	private List<MonitorItem> items;
	
	public MonitorListPacket() {
	}
	
	public MonitorListPacket(byte[] bytes) throws Exception {
		this(bytes, 0);
	}
	
	public MonitorListPacket(byte[] bytes, int off) throws Exception {
		int offset = off;
		
		serial = ByteConverter.toInt(bytes, offset);
		offset += 4;
		
		count = ByteConverter.toInt(bytes, offset);
		offset += 4;
		
		// With a count of zero or less, items stays null rather than empty; parsing exceptions
		// propagate to the caller.
		if (count > 0) {
			items = new ArrayList<MonitorItem>();
			for (int i = 0; i < count; i++) {
				MonitorItem item = new MonitorItem(bytes, offset);
				offset += item.getByteSize();
				items.add(item);
			}
		}
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @return the items
	 */
	public List<MonitorItem> getItems() {
		return items;
	}

}
