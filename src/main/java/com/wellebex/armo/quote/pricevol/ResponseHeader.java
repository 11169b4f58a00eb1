/*
 * Decodes the head of a trend response: a 4-byte sequence, a 4-byte timestamp, a RealtimeQuote for
 * the given code, and a 2-byte flag. getHeaderSize gives the span that callers skip, and it uses
 * the same protocol switch as the constructor.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.realtime.RealtimeQuote;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * ResponseHeader.java 响应头
 */
public class ResponseHeader {

	/**
	 * 交易序列号
	 */
	private int sequence;

	/**
	 * 时间
	 */
	private long timestamp;

	/**
	 * 代码信息
	 */
	private RealtimeQuote stockInfo;

	/**
	 * 交易标识
	 */
	private short flag;

	/**
	 * 取得 序列号
	 */
	public long getSequence() {
		return sequence;
	}

	/**
	 * 取得 时间
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * 取得 代码信息
	 */
	public RealtimeQuote getStockInfo() {
		return stockInfo;
	}

	/**
	 * 取得头大小
	 */
	public int getHeaderSize() {
		// 172 = 4 + 4 + 160 + 4 and 124 = 4 + 4 + 112 + 4, that is, the two ints, the quote block,
		// the 2-byte flag and 2 further bytes.
		if (DtkConfig.getInstance().getProtocol() == 0x40) {
			return 172;
		} else {
			return 124;
		}
	}

	/**
	 * ResponseHeader的构造函数
	 * 
	 * @param data
	 *            网关报文
	 * @param i
	 *            偏移量
	 * @param codeInfo
	 *            交易代码
	 */
	public ResponseHeader(byte[] data, int i, CodeInfo codeInfo) throws Exception {
		this.sequence = (ByteArrayUtil.toInt(data, i));
		i += 4;
		// The int is widened to long, so the timestamp keeps the sign of the 4-byte value.
		this.timestamp = (ByteArrayUtil.toInt(data, i));
		i += 4;
		this.stockInfo = RealtimeQuote.create(codeInfo, data, i);
		if (DtkConfig.getInstance().getProtocol() == 0x40) {
			// The quote block is skipped by a fixed width per protocol, not by its own size.
			i += 160;
		} else {
			i += 112;
		}
		this.flag = (ByteArrayUtil.toShort(data, i));
	}

}
