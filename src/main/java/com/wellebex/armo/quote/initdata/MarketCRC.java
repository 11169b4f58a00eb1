/*
 * Holds a market type and its CRC value and converts them to and from a fixed 6-byte record, with
 * the short type in bytes 0–1 and the int CRC in bytes 2–5.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.io.Serializable;

public class MarketCRC implements Serializable {

	// 定长属性
	// 属性
	public short m_nType;
	public int m_lCRC;

	// 定长属性字节数
	public final static int LENGTH = 6;

	public int getCRC() {
		return this.m_lCRC;
	}

	public short getMarketType() {
		return this.m_nType;
	}

	public byte[] toBytes() {
		byte[] bytesData = new byte[LENGTH];
		System.arraycopy(ByteArrayUtil.fromShort(m_nType), 0, bytesData, 0, 2);
		System.arraycopy(ByteArrayUtil.fromInt(m_lCRC), 0, bytesData, 2, 4);
		return bytesData;
	}

	public MarketCRC(short m, int crc) {
		this.m_nType = m;
		this.m_lCRC = crc;
	}

	/**
	 * Reads the same layout that toBytes writes, starting at start, so the caller must make sure
	 * six bytes are available from there.
	 */
	public MarketCRC(byte[] vData, int start) {

		// 解析定长属性
		this.m_nType = ByteArrayUtil.toShort(vData, start);
		this.m_lCRC = ByteArrayUtil.toInt(vData, start + 2);
	}
}
