/*
 * Parses an intraday trend-detail packet: a 16-byte PacketHeader, a 2-byte point count plus 2
 * skipped bytes, a StockOtherData block, a RealtimeQuote block, and then count PriceVolItem
 * points. unitFlag is chosen from the protocol and the market bits of the header's code type, and
 * it selects wide or narrow sizes for the detail, quote and point blocks together.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.realtime.RealtimeQuote;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 * PriceVolDetail.java 查询分时走势明细
 */
public class PriceVolDetail extends PriceVolBase {

	/**
	 * 查询分时走势明细
	 * @param gatewayPack 由网关服务器返回的数据包
	 * @throws Exception 报文解析失败
	 */
	public PriceVolDetail(byte[] gatewayPack) throws Exception {
		this(gatewayPack, 0);
		this.data = gatewayPack;
	}

	/**
	 * 设置其他数据
	 * @param detail 其他数据
	 */
	public void setDetail(StockOtherData detail) {
		this.detail = detail;
	}

	/**
	 * 设置数量
	 * @param count 数量
	 */
	public void setCount(short count) {
		this.count = count;
	}

	/**
	 * 获取其他数据
	 * @return 其他数据
	 */
	public StockOtherData getDetail() {
		return detail;
	}
	
	/**
	 * Private, so it is reached only through the one-argument constructor, which stores the raw
	 * packet afterwards.
	 */
	private PriceVolDetail(byte[] gatewayPack, int offset) throws Exception {
		int pos = offset;
		header = new PacketHeader(gatewayPack, pos);
		pos += 16;
		count = (ByteArrayUtil.toShort(gatewayPack, pos));
		pos += 2;
		pos += 2;
		boolean unitFlag = true;
		if (DtkConfig.getInstance().getProtocol() == 0x40)
		{
			if(header != null){
				// Keeps the high byte of the code type; for example, 0x1103 & 0xff00 = 0x1100 =
				// 4352, one of the three values that choose the wide layout.
				int marketType = header.getCodeInfo().getCodeType() & 0xff00;
				if (marketType == 4352 || marketType == 4608 || marketType == 4864)
				{
					// The wide StockOtherData block spans 36 bytes, and the narrow one spans 24.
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
		stockInfo = RealtimeQuote.create(header.getCodeInfo(), gatewayPack, pos);
		// The quote block spans 160 bytes in the wide layout and 112 in the narrow one.
		pos += (unitFlag ? 160 : 112);
		items = new ArrayList<PriceVolItem>(this.count);
		// Wide points are 12 bytes (a 4-byte price and an 8-byte volume) and narrow points are 8,
		// matching PriceVolItem's isExt branch.
		int size = unitFlag ? 12 : 8;
		for (int i = 0; i < count; i++) {
			PriceVolItem currentItem = new PriceVolItem(gatewayPack, pos, unitFlag);
			items.add(currentItem);
			pos += size;
		}
	}

	/**
	 * PriceVolDetailEx's constructor calls this implicitly and then does its own parsing, so every
	 * field starts at its default.
	 */
	public PriceVolDetail() {
		
	}

	/**
	 * 数量
	 */
	private short count;

	/**
	 * 其他数据
	 */
	private StockOtherData detail;

}
