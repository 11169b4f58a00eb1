package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * TradeItem.java 成交明细
 */
public class TradeItem {

	/**
	 * 创建成交明细对象（不考虑扩展）
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @param offset
	 *            偏移量
	 * @param isExt
	 *            是否有扩展
	 */
	public TradeItem(byte[] gatewayPack, int offset, boolean isExt) {
		// isExt is not read. Every item is 16 bytes: volume and amount as unsigned 4-byte values,
		// then price and avgPrice as 4-byte floats.
		int pos = offset;
		this.volume = ByteArrayUtil.toUnsignedInt(gatewayPack, pos);
		pos += 4;
		this.amount = ByteArrayUtil.toUnsignedInt(gatewayPack, pos);
		pos += 4;
		this.price = ByteArrayUtil.toFloat(gatewayPack, pos);
		pos += 4;
		this.avgPrice = ByteArrayUtil.toFloat(gatewayPack, pos);
	}

	/**
	 * 取得 成交额
	 */
	public long getAmount() {
		return amount;
	}

	/**
	 * 取得 成交量
	 */
	public long getVolume() {
		return volume;
	}

	/**
	 * 取得 成交价格
	 */
	public float getPrice() {
		return price;
	}

	/**
	 * TradeItem的构造函数 默认构造
	 */
	public TradeItem() {

	}

	/**
	 * 成交量
	 */
	private long volume;

	/**
	 * 成交额
	 */
	private long amount;

	/**
	 * 价格
	 */
	private float price;

	/**
	 * 均价
	 */
	private float avgPrice;

}
