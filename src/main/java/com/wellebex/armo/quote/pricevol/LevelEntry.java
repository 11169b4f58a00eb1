package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * LevelEntry.java 握手表
 */
public class LevelEntry {

	/**
	 * 交易记录
	 */
	private List<TradeRecord> records = new ArrayList<TradeRecord>();

	/**
	 * 开始时间
	 */
	private int startTime;

	/**
	 * 结束时间
	 */
	private int endTime;

	/**
	 * 基数
	 */
	private int baseValue;

	/**
	 * 交易记录的条数
	 */
	private short recordCount;

	/**
	 * 标识
	 */
	private short flags;

	/**
	 * 取得 报文长度
	 */
	public int getSize() {
		// A 16-byte fixed part (three ints, two shorts) plus 36 bytes per record. For example, 3
		// records give 124.
		return records.size() * 36 + 16;
	}

	/**
	 * 取得 开始时间
	 */
	public int getStartTime() {
		return startTime;
	}

	/**
	 * 取得 结束时间
	 */
	public int getEndTime() {
		return endTime;
	}

	/**
	 * 取得 基数
	 */
	public int getBaseValue() {
		return baseValue;
	}

	/** Date of this segment (its start time; every record of it carries the same value). */
	public int getDate() {
		return startTime;
	}

	/** Reference (previous close) price of this segment: its base value. */
	public int getPrice() {
		return baseValue;
	}

	/** Price used when the base value is 0: the open of the segment's first record. */
	public long getAltPrice() {
		return records.isEmpty() ? 0 : records.get(0).getOpen();
	}

	/**
	 * 取得 交易记录
	 */
	public List<TradeRecord> getRecords() {
		return records;
	}

	/**
	 * LevelEntry构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @param offset
	 *            偏移量
	 */
	public LevelEntry(byte[] gatewayPack, int offset) {
		int pos = offset;
		this.startTime = (ByteArrayUtil.toInt(gatewayPack, pos));
		pos += 4;
		this.endTime = (ByteArrayUtil.toInt(gatewayPack, pos));
		pos += 4;
		this.baseValue = (ByteArrayUtil.toInt(gatewayPack, pos));
		pos += 4;
		this.recordCount = (ByteArrayUtil.toShort(gatewayPack, pos));
		pos += 2;
		this.flags = (ByteArrayUtil.toShort(gatewayPack, pos));
		pos += 2;
		// Every record gets this entry's start time and its position as its level.
		for (int i = 0; i < recordCount; i++) {
			TradeRecord currentItem = new TradeRecord(gatewayPack, pos);
			currentItem.setTime(startTime);
			currentItem.setLevel(i);
			// Volumes are running totals, and count is the step from the previous record. For
			// example, volumes 100 then 250 give counts 100 and 150.
			if (i > 0) {
				TradeRecord lastRecord = records.get(records.size() - 1);
				currentItem.setCount(currentItem.getVolume() - lastRecord.getVolume());
			} else {
				currentItem.setCount(currentItem.getVolume());
			}

			records.add(currentItem);
			// The stride equals TradeRecord's fields: 4 + 8 + 8 + 8 + 8 bytes.
			pos += 36;
		}

	}
}
