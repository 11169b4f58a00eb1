/*
 * Parses a compact tick history response: a header, two shorts, then tick records whose size
 * depends on the protocol and the code type. After each TickRecord is decoded, its delta is
 * rewritten from an absolute price to the change from the previous record.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时成交的历史数据应答报文 0 - 15 响应报文头，包含证券代码 16 - 17 nCount 成交列表中的总记录数 18 - 19
 * nBufLen 成交记录长度 20 起 nCount 条成交记录
 */
public class CompactTickDataList extends BaseResponse
{
	private short count;
	private List<TickRecord> items;

	public List<TickRecord> getItems()
	{
		return items;
	}

	public CompactTickDataList(byte[] inBuffer) throws Exception
	{
		this(inBuffer, 0);
	}

	public CompactTickDataList(byte[] inBuffer, int offset) throws Exception
	{
		this.header = new PacketHeader(inBuffer, offset);
		offset += 16;
		// The loop runs over this first short, total; the second short is only stored in count.
		short total = Tools.toShort(inBuffer, offset);
		offset += 2;
		count = Tools.toShort(inBuffer, offset);
		offset += 2;

		items = new ArrayList<TickRecord>();
		long lastRealPrice = 0;
		short protocol = DtkConfig.getInstance().getProtocol();
		boolean hasTotalField = false;
		if (protocol == 64)
		{
			if (this.header != null)
			{
				// 合约采用掩码方式
				int codeType = (this.header).getCodeInfo().getCodeType() & 0xFF00;
				// Records are 28 bytes only when protocol is 64 and the code type masked with
				// 0xFF00 equals 4352, 4608 or 4864; in every other case they are 24 bytes.
				hasTotalField = codeType == 4352 || codeType == 4608 || codeType == 4864;
			}
		}
		int tickRecordLength = hasTotalField ? 28 : 24;
		for (int i = 0; i < total; i++)
		{
			TickRecord rec = new TickRecord(inBuffer, offset, hasTotalField);
			long curRealPrice = rec.getDelta();
			// Example: prices 100, 103 and 101 give deltas 100, 3 and -2. The first record keeps
			// its full price because lastRealPrice starts at 0.
			rec.setDelta(curRealPrice - lastRealPrice);
			lastRealPrice = curRealPrice;
			items.add(rec);
			offset += tickRecordLength;
		}
	}

}
