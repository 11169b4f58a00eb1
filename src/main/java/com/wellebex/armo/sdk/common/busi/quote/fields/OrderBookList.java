package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

import java.util.ArrayList;

/**
 * 最新分笔
 * 
 * 
 */
public class OrderBookList extends BaseResponse {

	/**
	 * 最大档数
	 */
	private byte levelSize = 3;

	/**
	 * 档数真实记录数
	 */
	private short count;
	/**
	 * 当前档数值
	 */
	private ArrayList<StockDetail> items;

	/**
	 * 构造函数
	 * 
	 * @param bytes
	 *            数据的字节码
	 * @throws Exception
	 *             异常
	 */
	public OrderBookList(byte[] bytes) throws Exception {
		this(bytes, 0);
	}

	/**
	 * 添加Item
	 * 
	 * @param stockDetail
	 *            档位
	 */
	private void addItem(StockDetail stockDetail) {
		if (items != null) {
			items.add(stockDetail);
		}
	}

	/**
	 * 获取档数数量
	 * 
	 * @return 档位数量
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * 根据索引获取指定档数的值
	 * 
	 * @param index
	 *            档位索引（0-）
	 * @return 档位的值
	 */
	public StockDetail getItem(int index) {
		if (items == null || index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}

	/**
	 * 构造函数，根据偏移量解析数据
	 * 
	 * @param bytes
	 *            数据的字节码
	 * @param nOffset
	 *            偏移量
	 */
	public OrderBookList(byte[] bytes, int nOffset) throws Exception {

		header = new PacketHeader(bytes, nOffset);
		nOffset += 16;

		// 档位个数
		count = ByteReader.toShort(bytes, nOffset);
		nOffset += 2;

		short len = ByteReader.toShort(bytes, nOffset);
		nOffset += 2;

		// 记录数组
		items = new ArrayList<StockDetail>(count);
		StockDetail item;
		for (int i = 0; i < count; i++) {
			item = new StockDetail(bytes, nOffset);
			item.setRecordSize(len);
			nOffset += item.getRecordSize();

			addItem(item);
		}
	}
}
