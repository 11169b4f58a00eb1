package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

/**
 * TickEntry.java 以分钟线为单位的数据明细列表
 */
public class TickEntry {

	/**
	 * 该分钟线标志到min1行情结构体中时的索引。
	 */
	private int index;

	/**
	 * 该分钟线此时的成交额
	 */
	private long amount;

	/**
	 * 该分钟线此时的成交量
	 */
	private short count;

	/**
	 * 该分钟线最后成交的主动方向(买,卖,中性)
	 */
	private short side;

	/**
	 * 该分钟线是否已经归并的标识
	 */
	private short tag;

	/**
	 * 取得 索引
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 设置 索引
	 * 
	 * @param index
	 *            索引
	 */
	public void setIndex(int index) {
		this.index = index;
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
	public short getCount() {
		return count;
	}

	/**
	 * 取得 交易方向
	 */
	public short getSide() {
		return side;
	}

	/**
	 * 取得 归并标识
	 */
	public short getTag() {
		return tag;
	}

	/**
	 * TickEntry的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @param offset
	 *            偏移量
	 */
	public TickEntry(byte[] gatewayPack, int offset) {
		// Reads 18 bytes under protocol 0x40 and 14 otherwise. MarketSnapshot steps 20 and 16,
		// leaving 2 unread bytes per entry.
		int pos = offset;
		this.index = ByteArrayUtil.toInt(gatewayPack, pos);
		pos += 4;

		// Amount is 8 signed bytes under protocol 0x40 and 4 unsigned bytes otherwise; both fit in
		// long.
		if (DtkConfig.getInstance().getProtocol() == 0x40) {
			// 成交额
			this.amount = ByteConverter.toLong(gatewayPack, pos);
			pos += 8;
		} else {
			// 成交额
			this.amount = ByteConverter.toUnsignedInt(gatewayPack, pos);
			pos += 4;
		}

		// 成交量
		this.count = ByteArrayUtil.toShort(gatewayPack, pos);
		pos += 2;
		// 该分钟线最后成交的主动方向(买,卖,中性)
		this.side = ByteArrayUtil.toShort(gatewayPack, pos);
		pos += 2;
		// 该分钟线是否已经归并的标识
		this.tag = ByteArrayUtil.toShort(gatewayPack, pos);
	}

	/**
	 * TickEntry的构造函数
	 */
	public TickEntry() {

	}
}
