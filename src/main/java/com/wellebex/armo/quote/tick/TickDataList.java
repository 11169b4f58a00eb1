/*
 * Parses a tick response: a 16-byte header, a count, then count tick records of 24 or 28 bytes.
 * Each record's delta is rewritten as the change from the previous record's price.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class TickDataList extends BaseResponse
{

	// 本次返回的分时成交数
	private int count;
	private List<TickRecord> items;

	public TickDataList(byte[] inBuffer) throws Exception
	{
		this(inBuffer, 0);
	}

	public List<TickRecord> getItems()
	{
		return items;
	}

	public TickDataList(byte[] inBuffer, int offset) throws Exception
	{
		this.header = new PacketHeader(inBuffer, offset);
		offset += 16;
		count = Tools.toShort(inBuffer, offset);
		// Only 2 bytes are read but 4 are skipped, so the records start at offset+20.
		offset += 4;

		// 成交记录是否为28字节格式（价格字段占8字节）
		boolean hasTotalField = false;
		short protocol = DtkConfig.getInstance().getProtocol();
		if (protocol == 64)
		{
			if (this.header != null)
			{
				// 合约采用掩码方式
				int category = ((this.header).getCodeInfo().getCodeType() & 0xFF00);
				// When the masked category is 0, the record size is inferred from the bytes left.
				// A count of 5 with 140 bytes left gives 140/28 = 5, so records are 28 bytes. With
				// 120 bytes left, 120/28 = 4, so they are 24 bytes.
				hasTotalField = (category == 4352) || (category == 4608) || (category == 4864) || (category == 0 && ((inBuffer.length - offset) / 28 == count));
			}
		}

		items = new ArrayList<TickRecord>(count);
		long lastRealPrice = 0;
		int tickRecordLength = hasTotalField ? 28 : 24;
		for (int i = 0; i < count; i++)
		{
			TickRecord rec = new TickRecord(inBuffer, offset, hasTotalField);
			offset += tickRecordLength;
			long curRealPrice = rec.getDelta();
			rec.setDelta(rec.getDelta() - lastRealPrice);
			lastRealPrice = curRealPrice;
			items.add(rec);
		}
	}
}
