package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

/**
 * TradeRecord.java 交易记录
 */
public class TradeRecord {

	/**
	 * 比率
	 */
	private float ratio;

	/**
	 * 时间
	 */
	private long time;

	/**
	 * 交易量
	 */
	private long volume;

	/**
	 * 等级
	 */
	private long level;

	/**
	 * 交易量
	 */
	private long count;

	private float rate;

	private long open;

	private long close;

	/**
	 * 取得 比率
	 */
	public float getRatio() {
		return ratio;
	}

	/**
	 * 设置 比率
	 * 
	 * @param ratio
	 *            比率
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	/**
	 * 设置 时间
	 * 
	 * @param time
	 *            时间
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public long getOpen() {
		return open;
	}

	/**
	 * 取得 交易量
	 */
	public long getVolume() {
		return volume;
	}

	/**
	 * 设置 等级
	 * 
	 * @param level
	 *            等级
	 */
	public void setLevel(long level) {
		this.level = level;
	}

	/**
	 * 取得 等级
	 */
	public long getLevel() {
		return level;
	}

	/**
	 * 设置 交易量
	 * 
	 * @param count
	 *            交易量
	 */
	public void setCount(long count) {
		this.count = count;
	}

	/**
	 * 取得 交易量
	 */
	public long getCount() {
		return count;
	}

	/**
	 * TradeRecord的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @param offset
	 *            偏移量
	 */
	public TradeRecord(byte[] gatewayPack, int offset) {
		// A 36-byte record: a 4-byte float ratio, then four 8-byte values (volume, rate, open,
		// close). time, level and count are not on the wire; LevelEntry sets them.
		int pos = offset;
		this.ratio = ByteConverter.toFloat(gatewayPack, pos);
		pos += 4;
		this.volume = ByteConverter.toLong(gatewayPack, pos);
		pos += 8;
		this.rate = ByteConverter.toLong(gatewayPack, pos);
		pos += 8;
		this.open = ByteConverter.toLong(gatewayPack, pos);
		pos += 8;
		this.close = ByteConverter.toLong(gatewayPack, pos);
	}

	/**
	 * TradeRecord的构造函数
	 */
	public TradeRecord() {

	}

}
