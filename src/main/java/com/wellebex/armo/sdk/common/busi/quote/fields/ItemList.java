/*
 * Parses a sorted list response into SortItem records: a PacketHeader over the first 16 bytes, a
 * 2-byte count, 2 skipped bytes, then that many records of 152 bytes each. getItem returns null
 * for any index outside the parsed list.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

import java.util.ArrayList;

/**
 * 排序列表返回包
 * 
 * 
 */
public class ItemList extends BaseResponse {

    /**
     * 记录个数
     */
    private short count;
    /**
     * AH价格Item数组
     */
    private ArrayList<SortItem> items;



    /**
     * 构造函数
     * 
     * @param bytes
     *            数据的字节码
     * @throws Exception
     *             异常
     */
    public ItemList(byte[] bytes) throws Exception {
        this(bytes, 0);
    }


    /**
     * 根据索引获取【内容】
     * 
     * @param index
     *            索引
     * @return 【内容】
     */
    public SortItem getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }


    /**
     * 获取【内容的个数】
     * 
     * @return 【内容的个数】
     */
    public short getCount() {
        return count;
    }

    /**
     * 构造函数，根据偏移量解析数据
     * 
     * @param bytes
     *            数据的字节码
     * @param nOffset
     *            偏移量
     */
    public ItemList(byte[] bytes, int nOffset) throws Exception {
        // The header is assigned here from the bytes at nOffset; the next line skips its 16 bytes.
        header = new PacketHeader(bytes, nOffset);
        nOffset += 16;
        count = ByteReader.toShort(bytes, nOffset);
        nOffset += 2;
        // The 2 bytes after the count are skipped unread.
        nOffset += 2;

        // 记录数组
        items = new ArrayList<SortItem>(count);
        SortItem item;
        for (int i = 0; i < count; i++) {
            item = new SortItem(bytes, nOffset);
            // SortItem.getSize is always 152, so record k begins at nOffset + 20 + 152k; for
            // example, the third record (k = 2) starts 324 bytes in.
            nOffset += item.getSize();
            items.add(item);
        }
    }

}
