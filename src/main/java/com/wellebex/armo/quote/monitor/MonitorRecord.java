/*
 * Reads the fixed-size head of a monitor entry: market, category, serial, an 8-byte CodeInfo, four
 * single-byte fields, then price and volume ints. Price and volume are raw integers whose decimal
 * exponents are held in priceScale and volumeScale; the packet classes combine them.
 */
package com.wellebex.armo.quote.monitor;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

public class MonitorRecord {

	private short market;
	private short category;
	private int serial;
	private CodeInfo codeInfo;
	
	private byte kind;
	private byte level;
	private byte priceScale;
	private byte volumeScale;
	private int price;
	private int volume;
	
	public MonitorRecord() {
	}
	
	public MonitorRecord(byte[] bytes, int offset) {
		int off = offset;
		
		market = ByteConverter.toShort(bytes, off);
		off += 2;
		
		category = ByteConverter.toShort(bytes, off);
		off += 2;
		
		serial = ByteConverter.toInt(bytes, off);
		off += 4;
		
		try {
			codeInfo = new CodeInfo(bytes, off);
			// CodeInfo is taken as 8 bytes here, and getRecordSize counts it the same way.
			off += 8;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		kind = bytes[off++];
		level = bytes[off++];
		priceScale = bytes[off++];
		// Signed byte used as a power of ten, so negative values give fractional amounts.
		volumeScale = bytes[off++];
		price = ByteConverter.toInt(bytes, off);
		off += 4;
		volume = ByteConverter.toInt(bytes, off);
		
	}

	/**
	 * @return the serial
	 */
	public int getSerial() {
		return serial;
	}

	/**
	 * @return the codeInfo
	 */
	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	/**
	 * @return the kind
	 */
	public byte getKind() {
		return kind;
	}

	/**
	 * @return the level
	 */
	public byte getLevel() {
		return level;
	}

	/**
	 * @return the priceScale
	 */
	public byte getPriceScale() {
		return priceScale;
	}

	/**
	 * @return the volumeScale
	 */
	public byte getVolumeScale() {
		return volumeScale;
	}

	/**
	 * @return the price
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * @return the volume
	 */
	public int getVolume() {
		return volume;
	}

	public static int getRecordSize() {
		// 2 + 2 + 4 + 8 + 4 + 4 + 4 = 28 bytes, matching the constructor's reads.
		return 28;
	}
}
