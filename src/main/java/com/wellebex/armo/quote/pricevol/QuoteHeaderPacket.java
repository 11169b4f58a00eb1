/*
 * Decodes a ResponseHeader, then reads as many LevelItem entries as fit in the rest of the array.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * QuoteHeaderPacket.java 分时走势(数据包类型)
 */
public class QuoteHeaderPacket {

	/**
	 * 分时走势抬头
	 */
	private ResponseHeader header;

	/**
	 * 五档买卖列表
	 */
	private List<LevelItem> entries;

	/**
	 * 取得 分时走势抬头
	 */
	public ResponseHeader getHeader() {
		return header;
	}

	/**
	 * 取得 五档买卖列表
	 */
	public List<LevelItem> getEntries() {
		return entries;
	}

	/**
	 * QuoteHeaderPacket的构造函数
	 * 
	 * @param data
	 *            网关报文
	 * @param i
	 *            偏移量
	 * @param codeInfo
	 *            代码信息
	 */
	public QuoteHeaderPacket(byte[] data, int i, CodeInfo codeInfo) throws Exception {
		this.header = new ResponseHeader(data, i, codeInfo);
		i += header.getHeaderSize();
		int headerSize = data.length;
		this.entries = new ArrayList<LevelItem>(5);
		// The loop stops when less than one item remains before the array's end; for example, 1000
		// bytes with i at 188 and 36-byte items gives 22 entries, leaving 20 bytes unread.
		while (headerSize - i >= LevelItem.getItemSize()) {
			entries.add(new LevelItem(data, i));
			i += LevelItem.getItemSize();
		}
	}

}
