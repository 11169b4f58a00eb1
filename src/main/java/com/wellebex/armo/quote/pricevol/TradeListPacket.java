/*
 * Parses a trade list: a 16-byte PacketHeader, a count read as a 2-byte short from a 4-byte slot,
 * then count TradeItem records of 16 bytes each (volume, amount, price and average price).
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TradeListPacket.java 交易列表,数据包类型
 */
public class TradeListPacket extends BaseResponse {

	/**
	 * 列表长度
	 */
	private int count;

	/**
	 * 交易列表
	 */
	private List<TradeItem> items;

	/**
	 * 取得 交易列表
	 */
	public List<TradeItem> getItems() {
		return items;
	}

	/**
	 * TradeListPacket的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 */
	public TradeListPacket(byte[] gatewayPack) throws Exception {
		this(gatewayPack, 0);
	}

	public TradeListPacket(byte[] gatewayPack, int offset) throws Exception {
		int pos = offset;
		this.header = new PacketHeader(gatewayPack, offset);
		pos += 16;
		// A negative short count makes the ArrayList constructor below throw
		// IllegalArgumentException.
		this.count = ByteArrayUtil.toShort(gatewayPack, pos);
		// Advances 4 bytes although only 2 were read, which skips the rest of the count slot.
		pos += 4;
		this.items = new ArrayList<TradeItem>(this.count);
		for (int i = 0; i < this.count; i++) {
			TradeItem currentItem = new TradeItem(gatewayPack, pos, false);
			pos += 16;
			this.items.add(currentItem);
		}

	}
}
