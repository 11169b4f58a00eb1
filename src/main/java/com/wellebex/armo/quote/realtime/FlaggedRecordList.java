package com.wellebex.armo.quote.realtime;

/**
 * 扩展行情列表。
 *
 */
public class FlaggedRecordList extends RecordList {
    /**
     * 用指定的字节数组，初始化行情列表
     * @param data 字节数组
     * @throws Exception 初始化行情列表失败
     */
    public FlaggedRecordList(byte[] data) throws Exception {
        this(data, 0);
    }

    /**
     * 用指定的字节数组，初始化行情列表
     * @param data 字节数组
     * @param offset 开始位置
     * @throws Exception 初始化行情列表失败
     */
    public FlaggedRecordList(byte[] data, int offset) throws Exception {
        // isExt true makes every entry an ExtQuoteEntry. isWide stays false, so it cannot override
        // that choice.
        super(data, offset, true);
    }
}
