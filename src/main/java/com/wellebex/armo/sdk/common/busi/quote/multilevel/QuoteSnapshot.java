/*
 * Decodes one security's entry in a multi-level quote reply. It reads two 2-byte values and skips
 * them, then an 8-byte CodeInfo, a 36-byte StockOtherData and an OrderBook. MultiLevelQuote
 * advances by getSize, which reports the order book's 313 bytes plus 36, that is 349.
 */
package com.wellebex.armo.sdk.common.busi.quote.multilevel;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * 快照业务数据
 * 
 */

public class QuoteSnapshot {

	private CodeInfo code;

	private StockOtherData snapshot;

	private OrderBook orderBook;

	/**
	 * 构造方法
	 * 
	 */
	public QuoteSnapshot(byte[] buffer, int offset) throws Exception {

		ByteArrayUtil.toShort(buffer, offset);
		offset += 2;

		ByteArrayUtil.toShort(buffer, offset);
		offset += 2;

		// 解析代码表
		code = new CodeInfo(buffer, offset);
		offset += 8;

		// 解析快照
		snapshot = new StockOtherData(buffer, offset, true);
		offset += 36;

		// 解析盘口
		orderBook = new OrderBook(buffer, offset);

		offset += orderBook.getLength();

		byte[] tmp = new byte[getSize()];
		System.arraycopy(buffer, offset - getSize(), tmp, 0, getSize());
	}

	public int getSize() {
		return orderBook.getLength() + 36;
	}

	// ----------------- Getter -----------------------//

	public CodeInfo getCode() {
		return code;
	}
	
	public OrderBook getOrderBook(){
		
		return orderBook;
	}
}
