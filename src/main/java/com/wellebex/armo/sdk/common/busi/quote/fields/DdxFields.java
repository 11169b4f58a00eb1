package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

import java.util.ArrayList;

/**
 * 同列表类似
 */
public class DdxFields extends BaseResponse {
    /**
     * 记录个数
     */
    private short count;
    /**
     * 字段个数
     */
    private short keyLength;
    /**
     * 字段数据
     */
    private byte[] keys;
    /**
     * 内容
     */
    private ArrayList<DdxItemList> items;

    /**
     * 构造函数
     *
     * @param bytes   数据的字节码
     * @param type    特殊类型
     *
     * @throws Exception
     * 		异常
     */
    public DdxFields(byte[] bytes, int type) throws Exception {
        this(bytes,0,type,32);
    }

    /**
     * 获取keys中的下标
     */
    public int indexOf(byte b) {
        if (this.keys == null) {
            return -1;
        }
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == b) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据索引获取【内容】
     *
     * @param index 索引
     *
     * @return 【内容】
     */
    public DdxItemList getItem(int index) {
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
     * 构造函数
     * 
     * @param bytes
     *              数据的字节码
     * @param type
     * 				特殊类型
     * @param marketType
     * 				当前市场
     * 
     * @throws Exception
     *                  异常
     */
    public DdxFields(byte[] bytes, int type, int marketType) throws Exception {
    	this(bytes,0,type,marketType);
    }

    /**
     * 构造函数，根据偏移量解析数据
     *
     * @param bytes
     *              数据的字节码
     * @param nOffset
     *              偏移量
     * @param type
     * 				特殊类型
     * @param marketType
     * 				当前市场
     *
     * @throws Exception
     *                  异常
     */
    public DdxFields(byte[] bytes, int nOffset, int type, int marketType) throws Exception {
        header = new PacketHeader(bytes, nOffset);
        nOffset += 16;
        count = ByteReader.toShort(bytes, nOffset);
        nOffset += 2;
        keyLength = ByteReader.toShort(bytes, nOffset);
        nOffset += 2;

        keys = new byte[keyLength];
        System.arraycopy(bytes, nOffset, keys, 0, keyLength);

        nOffset += keyLength;

        // 记录数组
        DdxItemList item;
        items = new ArrayList<DdxItemList>(count);

        for (int i = 0; i < count; i++) {
            item = new DdxItemList(bytes, nOffset, keys, type, marketType);
            nOffset += item.getSize();
            items.add(item);
        }
    }

}
