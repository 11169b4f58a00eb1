/*
 * Parses a list response into PriceItem records. The layout is 16 header bytes, a 2-byte record
 * count, 2 bytes that are not read, then that many fixed 20-byte records in order.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

import java.util.ArrayList;

/**
 * 套利列表返回包
 * 
 * 
 */
public class EntryListBean extends BaseResponse {

    /**
     * 记录个数
     */
    private short count;
    /**
     * AH价格Item数组
     */
    private ArrayList<PriceItem> items;

    /**
     * 构造函数
     * 
     * @param bytes
     *            数据的字节码
     * @throws Exception
     *             异常
     */
    public EntryListBean(byte[] bytes) throws Exception {
        this(bytes, 0);
    }

    /**
     * 添加Item
     * 
     * @param item
     *            Item
     */
    private void addItem(PriceItem item) {
        if (items != null) {
            items.add(item);
        }
    }

    /**
     * 构造函数，根据偏移量解析数据
     * 
     * @param bytes
     *            数据的字节码
     * @param nOffset
     *            偏移量
     */
    public EntryListBean(byte[] bytes, int nOffset) throws Exception {
        super(bytes, nOffset);
        // Skip the 16 leading header bytes.
        nOffset += 16;
        count = ByteReader.toShort(bytes, nOffset);
        nOffset += 2;
        // The 2 bytes after the count are skipped unread.
        nOffset += 2;

        // 记录数组
        items = new ArrayList<PriceItem>(count);
        // A negative count makes the ArrayList constructor above throw IllegalArgumentException;
        // zero leaves an empty list.
        PriceItem item;
        for (int i = 0; i < count; i++) {
            item = new PriceItem(bytes, nOffset);
            // PriceItem.getSize is always 20, so record k starts at the original nOffset + 20 +
            // 20k.
            nOffset += item.getSize();
            addItem(item);
        }
    }
}
