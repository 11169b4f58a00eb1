/*
 * Decodes one extended trend point: a 2-byte size and a 2-byte version, then an embedded
 * PriceVolItem whose price and volume are copied into this object, then two unsigned 4-byte
 * values, ext1 and stopFlag. isExt widens the embedded volume from 4 to 8 bytes, which shifts both
 * trailing fields by 4.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

/**
 * PriceVolExtItem.java 分时走势扩展项(数据包类型)
 */
public class PriceVolExtItem extends PriceVolItem {

	private short size;

	private short version;

	/**
	 * 取得 ext1
	 */
	public long getExt1() {
		return ext1;
	}

	/**
	 * 拷贝价格/成交量
	 * 
	 * @param src
	 *            价格/成交量
	 */
	public void copyPriceVol(PriceVolItem src) {
		// A null source leaves price and volume unchanged.
		if (src == null) {
			return;
		}
		this.setPrice(src.getPrice());
		this.setVolume(src.getVolume());
	}

	/**
	 * 返回描述该对象的字符串
	 */
	@Override
	public String toString() {
		return "size:" + this.size + "; version:" + this.version + "; price: " + getPrice() + "; volume: " + getVolume()
				+ "; ext1: " + this.ext1 + "; stopFlag: " + this.stopFlag;
	}

	/**
	 * PriceVolExtItem的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @param offset
	 *            偏移量
	 * @param isExt
	 *            是否有扩展
	 */
	public PriceVolExtItem(byte[] gatewayPack, int offset, boolean isExt) throws Exception {
		super();
		// Throws when fewer than 20 bytes remain from offset.
		if (gatewayPack.length < offset + 20) {
			throw (new java.lang.Exception("Can't Constructs PriceVolExtItem Object"));
		}
		int pos = offset;
		this.size = ByteConverter.toShort(gatewayPack, pos);
		pos += 2;
		this.version = ByteConverter.toShort(gatewayPack, pos);
		pos += 2;
		PriceVolItem priceVol = new PriceVolItem(gatewayPack, pos, isExt);
		if (isExt) {
			pos += 12;
		} else {
			pos += 8;
		}

		// The parsed item serves only as a source, and its values end up in this object's
		// inherited fields.
		this.copyPriceVol(priceVol);
		this.ext1 = ByteConverter.toUnsignedInt(gatewayPack, pos);
		pos += 4;
		this.stopFlag = ByteConverter.toUnsignedInt(gatewayPack, pos);
	}

	/**
	 * 保留字段
	 */
	private long ext1;

	/**
	 * 停牌标识
	 */
	private long stopFlag;
}
