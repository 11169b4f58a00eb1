/*
 * Decodes one fixed 20-byte record: an 8-byte CodeInfo followed by three 4-byte floats, read in
 * order as price, volume and amount.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

/**
 * AH价格Item
 * 
 * 
 */
public class PriceItem {
	/**
	 * 证券代码
	 */
	private CodeInfo codeInfo;
	private float price;
	private float volume;

	private float amount;

	/**
	 * 构造函数，根据偏移量解析数据
	 * 
	 * @param bytes
	 *            数据的字节码
	 * @param nOffset
	 *            偏移量
	 */
	public PriceItem(byte[] bytes, int nOffset) throws Exception {
		codeInfo = new CodeInfo(bytes, nOffset);
		nOffset += 8;
		price = ByteReader.toFloat(bytes, nOffset);
		nOffset += 4;
		volume = ByteReader.toFloat(bytes, nOffset);
        nOffset += 4;
		amount = ByteReader.toFloat(bytes, nOffset);
		
	}
	
	/**
	 * 获得记录的大小
	 * 
	 * @return 获得记录的大小
	 */
	public int getSize() {
		// Constant because the layout is fixed: 8 + 4 + 4 + 4 = 20, matching what the constructor
		// reads.
		return 20;
	}
}
