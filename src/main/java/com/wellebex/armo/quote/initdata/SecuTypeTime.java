/*
 * Holds one trading session as open and close times, each a short, and converts it to and from a
 * fixed 4-byte record with the open time first.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.io.Serializable;

public class SecuTypeTime implements Serializable {
	// 定长属性
	// 属性
	private short openTime;
	private short closeTime;

	// 定长属性字节数
	public final static int LENGTH = 4;

	public short getCloseTime() {
		return closeTime;
	}

	public short getOpenTime() {
		return openTime;
	}

	public void setCloseTime(short closeTime) {
		this.closeTime = closeTime;
	}

	public void setOpenTime(short openTime) {
		this.openTime = openTime;
	}

	public byte[] toBytes() {
		byte[] bytesData = new byte[getLength()];
		System.arraycopy(ByteArrayUtil.fromShort(openTime), 0, bytesData, 0, 2);
		System.arraycopy(ByteArrayUtil.fromShort(closeTime), 0, bytesData, 2, 2);
		return bytesData;
	}

	public SecuTypeTime(short openTime, short closeTime) {
		this.openTime = openTime;
		this.closeTime = closeTime;
	}

	public SecuTypeTime(byte[] vData) {
		this(vData, 0);
	}

	/**
	 * Reads both shorts from offset; SecuType steps LENGTH bytes after each session, so this
	 * layout must stay four bytes long.
	 */
	public SecuTypeTime(byte[] vData, int offset) {

		// 解析定长属性
		openTime = ByteArrayUtil.toShort(vData, offset);
		closeTime = ByteArrayUtil.toShort(vData, offset + 2);
	}

	public int getLength() {
		return LENGTH;
	}
}
