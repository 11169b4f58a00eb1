/*
 * Decodes one order book level record. It reads eight 4-byte unsigned values (bid and ask price
 * and volume, then last, high, low and open), followed by four pairs of a 1-byte flag and a 4-byte
 * int, 52 bytes in all. The stride between records is not derived from these bytes. The caller
 * supplies it through setRecordSize, as OrderBookList does with the length from its header.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;
import com.wellebex.armo.t2sdk.common.util.bytes.LongByteReader;

public class StockDetail {
	
	private long bidPrice;
	private long bidVolume;
	private long askPrice;
	private long askVolume;
	/**
	 * 最新价
	 */
	private long lastPrice;
	private long highPrice;
	private long lowPrice;
	private long openPrice;
	
	/**
	 * 记录的大小
	 */
	private int recordSize;
	
	private byte flagA;
	private int countA;
	private byte flagB;
	private int countB;
	private byte flagC;
	private int countC;
	private byte flagD;
	private int countD;

	/**
	 * 构造函数，根据偏移量解析数据
	 * 
	 * @param bytes
	 *            数据的字节码
	 * @param nOffset
	 *            偏移量
	 */
	public StockDetail(byte[] bytes, int nOffset) throws Exception {
		// Each value is read unsigned into a long, so 0xFFFFFFFF becomes 4294967295 rather than
		// -1.
		bidPrice = LongByteReader.toUnsignedInt(bytes, nOffset);
		nOffset += 4;
		bidVolume = LongByteReader.toUnsignedInt(bytes, nOffset);
		nOffset += 4;
		askPrice = LongByteReader.toUnsignedInt(bytes, nOffset);
		nOffset += 4;
		askVolume = LongByteReader.toUnsignedInt(bytes, nOffset);
		nOffset += 4;
		lastPrice = LongByteReader.toUnsignedInt(bytes, nOffset);
		nOffset += 4;
		highPrice = LongByteReader.toUnsignedInt(bytes, nOffset);
		nOffset += 4;
		lowPrice = LongByteReader.toUnsignedInt(bytes, nOffset);
		nOffset += 4;
		openPrice = LongByteReader.toUnsignedInt(bytes, nOffset);
		nOffset += 4;
		
		// Flag and count pairs are packed without padding, 5 bytes per pair, starting 32 bytes
		// into the record.
		flagA = bytes[nOffset];
		nOffset += 1;
		countA = ByteReader.toInt(bytes, nOffset);
		nOffset += 4;
		flagB = bytes[nOffset];
		nOffset += 1;
		countB = ByteReader.toInt(bytes, nOffset);
		nOffset += 4;
		flagC = bytes[nOffset];
		nOffset += 1;
		countC = ByteReader.toInt(bytes, nOffset);
		nOffset += 4;
		flagD = bytes[nOffset];
		nOffset += 1;
		countD = ByteReader.toInt(bytes, nOffset);
	}

	/**
	 * Returns 0 until setRecordSize is called, so a caller stepping by this value must set it
	 * first.
	 */
	public int getRecordSize() {
		return recordSize;
	}

	public void setRecordSize(int recordSize) {
		this.recordSize = recordSize;
	}


}
