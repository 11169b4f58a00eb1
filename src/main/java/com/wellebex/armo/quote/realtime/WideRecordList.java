package com.wellebex.armo.quote.realtime;

/**
 * 使用简单行情条目的列表
 *
 */
public class WideRecordList extends RecordList{

    /**
     * 构造一个WideRecordList列表
     * @param data 字节数组
     * @throws Exception 构造WideRecordList列表异常
     */
    public WideRecordList(byte[] data) throws Exception{
        this(data, 0);
    }
    
    
    /**
     * 构造一个WideRecordList列表
     * @param data 字节数组
     * @param offset 开始位置
     * @throws Exception 构造QuoteEntry列表异常
     */
    public WideRecordList(byte[] data, int offset) throws Exception{
        // isWide true makes every entry a SimpleQuoteEntry, whatever isExt says.
        super (data, offset, false, true);
    }

    
}
