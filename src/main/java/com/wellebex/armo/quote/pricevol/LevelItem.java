/*
 * Decodes one price-level entry from a gateway packet, with a layout that depends on the protocol
 * read from DtkConfig. Under protocol 0x40 the layout is an int index followed by four 8-byte
 * values, 36 bytes in all. Under any other protocol it is five 4-byte fields, 20 bytes in all.
 * getItemSize reports the matching stride so that QuoteHeaderPacket can step through consecutive
 * entries.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

/**
 * LevelItem.java
 */
public class LevelItem {

	public static int getItemSize() {
		// Must follow the same branch as the constructor: 4 + 4×8 = 36 and 4 + 4×4 = 20.
		if (DtkConfig.getInstance().getProtocol() == 0x40) {
			return 36;
		} else {
			return 20;
		}
	}

	/**
	 * 设置索引
	 * 
	 * @param index
	 *            索引
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 设置价格
	 * 
	 * @param price
	 *            价格
	 */
	public void setPrice(long price) {
		this.price = price;
	}

	/**
	 * 取得索引
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 取得价格
	 */
	public long getPrice() {
		return price;
	}

	/**
	 * LevelItem的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @param offset
	 *            偏移量
	 */
	public LevelItem(byte[] gatewayPack, int offset) {
		int pos = offset;
		this.index = ByteArrayUtil.toInt(gatewayPack, pos);
		pos += 4;
		if (DtkConfig.getInstance().getProtocol() == 0x40) {
			this.price = ByteConverter.toLong(gatewayPack, pos);
			pos += 8;
			// ratio is a float, so the long read here is converted to float on assignment.
			this.ratio = ByteConverter.toLong(gatewayPack, pos);
			pos += 8;

			this.volume = ByteConverter.toLong(gatewayPack, pos);
			pos += 8;
			this.amount = ByteConverter.toLong(gatewayPack, pos);
		} else {
			this.price = ByteArrayUtil.toInt(gatewayPack, pos);
			pos += 4;
			this.ratio = ByteArrayUtil.toFloat(gatewayPack, pos);
			pos += 4;
			this.volume = ByteArrayUtil.toInt(gatewayPack, pos);
			pos += 4;
			// The last field is read without advancing pos, since nothing follows it within the
			// item.
			this.amount = ByteArrayUtil.toInt(gatewayPack, pos);
		}
	}

	/**
	 * LevelItem的构造函数
	 */
	public LevelItem() {

	}

	/**
	 * 索引
	 */
	private int index;

	/**
	 * 价格
	 */
	private long price;

	/**
	 * 比率
	 */
	private float ratio;

	/**
	 * 成交量
	 */
	private long volume;

	/**
	 * 委托量
	 */
	private long amount;
}
