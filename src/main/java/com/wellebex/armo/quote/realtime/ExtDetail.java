package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.util.bytes.ExtByteParser;

/**
 * 扩展字段
 *
 */
public class ExtDetail {

    private float price;      // 价格
    private long quantity;  // 数量
    private long turnover;  // 成交额

    /**
     * 获取价格
     *
     * @return 价格
     */
    public float getPrice() {
        return price;
    }

    /**
     * 获取数量
     *
     * @return 数量
     */
    public long getQuantity() {
        return quantity;
    }

    /**
     * 获取成交额
     *
     * @return 成交额
     */
    public long getTurnover() {
        return turnover;
    }

    /**
     * 从字节数组中创建一个ExtDetail对象
     * @param data 字节数组
     * @param offset 开始位置
     * @throws Exception 创建ExtDetail对象异常
     */
    public ExtDetail(byte[] data, int offset) throws Exception {

        // Fixed 12 bytes: the float price at 0, the quantity at 4 and the turnover at 8. Each
        // 4-byte integer is widened to long.
        price = ExtByteParser.toFloat(data, offset);
        offset += 4;
        quantity = ExtByteParser.toInt(data, offset);
        offset += 4;
        turnover = ExtByteParser.toInt(data, offset);
    }

    /**
     * Must equal the 12 bytes the constructor reads, because ExtHeader advances its offset by this
     * value.
     */
    public int getSize() {
        return 12;
    }
}
