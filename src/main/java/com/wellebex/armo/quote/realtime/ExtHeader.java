package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.util.bytes.ExtByteParser;

/**
 * A 20-byte layout: a 4-byte timestamp, a 4-byte sequence, then a 12-byte ExtDetail.
 */
public class ExtHeader {

    private long timestamp;// 时间戳
    private long sequence; // 委托编号
    private ExtDetail detail; // 扩展字段

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /** The second 4-byte value (the sequence). */
    public long getExtraCode() {
        return sequence;
    }

    /**
     *获取扩展字段
     *
     * @return 扩展字段
     */
    public ExtDetail getDetail() {
        return detail;
    }
    /**
     * 从字节数组中创建一个ExtHeader对象
     * @param data 字节数组
     * @param offset 开始位置
     * @throws Exception 创建Header对象异常
     */
    public ExtHeader(byte[] data, int offset) throws Exception {

        // Both 4-byte values are widened into long fields.
        timestamp = ExtByteParser.toInt(data, offset);
        offset += 4;
        sequence = ExtByteParser.toInt(data, offset);
        offset += 4;
        detail = new ExtDetail(data, offset);
        // The step comes from ExtDetail.getSize, so that value must match the bytes ExtDetail
        // reads.
        offset += detail.getSize();
    }

}
