/*
 * Parses a snapshot packet: a 16-byte PacketHeader, a StandardQuote block whose length comes from
 * its getSize, a 2-byte entry count plus 2 skipped bytes, and then count TickEntry records. The
 * one-argument constructor also keeps the raw packet in data.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.realtime.StandardQuote;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * MarketSnapshot.java 当日最新报价明细
 */
public class MarketSnapshot extends PriceVolBase {

	/**
	 * 序列化数据段、 具体内容参考{@link StandardQuote}
	 */
	private StandardQuote info;

	/**
	 * 明细列表的长度
	 */
	private short count;

	/**
	 * 明细列表
	 */
	private List<TickEntry> entries;

	/**
	 * MarketSnapshot的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 */
	public MarketSnapshot(byte[] gatewayPack) throws Exception {
		this(gatewayPack, 0);
		// data is assigned only after the delegated constructor has finished parsing.
		data = gatewayPack;
	}

	/**
	 * 取得 序列化数据段、具体内容参考{@link StandardQuote}
	 */
	public StandardQuote getInfo() {
		return info;
	}

	/**
	 * 取得 明细列表
	 */
	public List<TickEntry> getEntries() {
		return entries;
	}

	public MarketSnapshot(byte[] gatewayPack, int offset) throws Exception {
		int pos = offset;
		this.header = new PacketHeader(gatewayPack, offset);
		pos += 16;
		info = new StandardQuote(gatewayPack, pos);
		pos += this.info.getSize();
		this.count = (ByteArrayUtil.toShort(gatewayPack, pos));
		pos += 2;
		// The two bytes after the count are skipped unread, so the first entry starts 4 bytes past
		// the count.
		pos += 2;
		this.entries = new ArrayList<TickEntry>();
		for (int i = 0; i < count; i++) {
			TickEntry currentItem = new TickEntry(gatewayPack, pos);
			// The stride is 20 bytes under 0x40, where the amount is 8 bytes wide, and 16
			// otherwise, where it is 4; each is two bytes more than TickEntry reads.
			if (DtkConfig.getInstance().getProtocol() == 0x40) {
				pos += 20;
			} else {
				pos += 16;
			}
			entries.add(currentItem);
		}

	}
}
