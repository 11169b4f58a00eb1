package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

/**
 * PriceVolItem.java 分时走势基类(数据包类型)
 */
public class PriceVolItem {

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
	 * 取得价格
	 */
	public long getPrice() {
		return price;
	}

	/**
	 * 设置成交量
	 * 
	 * @param volume
	 *            成交量
	 */
	public void setVolume(long volume) {
		this.volume = volume;
	}

	/**
	 * 取得成交量
	 */
	public long getVolume() {
		return volume;
	}

	/**
	 * 返回描述该对象的字符串
	 */
	@Override
	public String toString() {
		return "price: " + price + "; volume: " + volume;
	}

	/**
	 * PriceVolItem的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @param offset
	 *            偏移量
	 * @param isExt
	 *            是否有扩展数据
	 */
	public PriceVolItem(byte[] gatewayPack, int offset, boolean isExt) throws Exception {
		// Needs at least 8 bytes from offset. Price is always 4 unsigned bytes. Volume is 8 bytes
		// when isExt and 4 unsigned bytes otherwise, so records are 12 or 8 bytes.
		if (gatewayPack.length < offset + 8) {
			throw (new java.lang.Exception("Can't Constructs PriceVolItem Object"));
		}
		int pos = offset;
		this.price = ByteConverter.toUnsignedInt(gatewayPack, pos);
		pos += 4;
		if (isExt) {
			this.volume = ByteConverter.toLong(gatewayPack, pos);
		} else {
			this.volume = ByteConverter.toUnsignedInt(gatewayPack, pos);
		}
	}

	/**
	 * PriceVolItem的构造函数
	 */
	public PriceVolItem() {

	}

	/**
	 * 价格
	 */
	private long price;

	/**
	 * 成交量
	 */
	private long volume;

}
