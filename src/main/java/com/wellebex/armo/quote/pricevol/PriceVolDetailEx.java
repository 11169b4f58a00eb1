/*
 * Parses the extended trend-detail packet into fields inherited from PriceVolDetail. It follows
 * the same header, count and StockOtherData steps, and one more market value, 24832, also selects
 * the wide layout. It then reads a RealtimeQuote block whose length depends on the layout,
 * followed by count PriceVolExtItem points. count and detail are filled through the superclass
 * setters, because its parsing constructor is private.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.realtime.RealtimeQuote;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 * PriceVolDetailEx.java 分时走势明细 ex用以分析
 */
public class PriceVolDetailEx extends PriceVolDetail {
	
	/**
	 * 查询分时走势明细
	 * @param gatewayPack 由网关服务器返回的数据包
	 * @throws Exception 报文解析失败
	 */
	public PriceVolDetailEx(byte[] gatewayPack) throws Exception {
		this(gatewayPack, 0);
		this.data = gatewayPack;
	}
	
	public PriceVolDetailEx(byte[] gatewayPack, int offset) throws Exception {
		int pos = offset;
		this.header = new PacketHeader(gatewayPack, pos);
		pos += 16;
		short tempCount = (ByteArrayUtil.toShort(gatewayPack, pos));
		this.setCount(tempCount);
		pos += 2;
		pos += 2;
		StockOtherData detail = null;
		boolean unitFlag = true;
		if (DtkConfig.getInstance().getProtocol() == 0x40)
		{
			if(header != null){
				int marketType = header.getCodeInfo().getCodeType() & 0xff00;
				if (marketType == 4352 || marketType == 4608
						|| marketType == 4864 || marketType == 24832)
				{
					detail = new StockOtherData(gatewayPack, pos, true);
					pos += 36;
				}
				else
				{
					unitFlag = false;
					detail = new StockOtherData(gatewayPack, pos, false);
					pos += 24;
				}
			}
			else
			{
				unitFlag = false;
			}
	
		}
		else
		{
			unitFlag = false;
			detail = new StockOtherData(gatewayPack, pos, false);
			pos += 24;
		}
		this.setDetail(detail); 
		if (unitFlag) {
			stockInfo = RealtimeQuote.create(header.getCodeInfo(), gatewayPack, pos);
			// In the wide layout pos advances by the quote's own size, but never by less than 184
			// bytes; a reported size of 160 still moves pos by 184.
			int tempDynaSize = stockInfo.getSize();
			// 扩展行情数据段至少占184字节
			if (tempDynaSize < 184)
				tempDynaSize = 184;
			pos += tempDynaSize;
		} else {
			// The narrow layout reads the quote with the extra true argument and skips a fixed 136
			// bytes.
			stockInfo = RealtimeQuote.create(header.getCodeInfo(), gatewayPack, pos, true);
			pos += 136;
		}
		// The inherited list is typed for PriceVolItem, so callers must cast an element to
		// PriceVolExtItem to reach ext1.
		items = new ArrayList<PriceVolItem>(tempCount);
		// A point is a 4-byte prefix, an embedded PriceVolItem and 8 trailing bytes: 4 + 12 + 8 =
		// 24 when wide and 4 + 8 + 8 = 20 when narrow.
		int size = unitFlag ? 24 : 20;
		for (int i = 0; i < tempCount; i++) {
			PriceVolExtItem currentItem = new PriceVolExtItem(gatewayPack, pos, unitFlag);
			items.add(currentItem);
			pos += size;
		}
	}
}
