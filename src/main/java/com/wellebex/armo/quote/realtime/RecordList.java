/*
 * Parses a quote list packet: a 16-byte PacketHeader, a short count, and a 2-byte reserved word
 * that is skipped. Then count variable-length entries follow, one after another. The constructors
 * chain down to the four-argument form, whose isExt and isWide flags pick one entry class for
 * every entry in the packet. findItem then looks entries up by CodeInfo.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

import java.util.ArrayList;

public class RecordList extends BaseResponse{

    private short count;
    private ArrayList<QuoteEntry> items;

    private void addItem(QuoteEntry data){
        items.add(data);
    }
    
    /**
     * 构造一个QuoteEntry列表
     * @param data 字节数组
     * @throws Exception 构造QuoteEntry列表异常
     */
    public RecordList(byte[] data) throws Exception{
        this(data, 0);
    }
    
    public ArrayList<QuoteEntry> getItems()
    {
        return items;
    }
    
    
    /**
     * 构造一个QuoteEntry列表
     * @param data 字节数组
     * @param offset 开始位置
     * @throws Exception 构造QuoteEntry列表异常
     */
    public RecordList(byte[] data, int offset) throws Exception{
        this(data, offset, false);
    }

    /**
     * Linear scan that returns the first entry whose CodeInfo equals code. It returns null for a
     * null code, an empty list or no match. With duplicate codes, later entries are never
     * returned.
     */
    public QuoteEntry findItem(CodeInfo code){
        QuoteEntry item = null;
        if(code == null)
        {
            return null;
        }
        if(items != null && items.size() > 0){
            for(int i = 0;i < items.size();i++){
                QuoteEntry qe = items.get(i);
                if(code.equals(qe.getCodeInfo())){
                    item = qe;
                    break;
                }
            }
        }
        return item;
    }
    
    /**
     * 构造一个QuoteEntry列表
     * @param data 字节数组
     * @param offset 开始位置
     * @param isExt 是否使用扩展条目
     * @throws Exception 构造QuoteEntry列表异常
     */
    public RecordList(byte[] data, int offset, boolean isExt) throws Exception{
        this(data, offset, isExt, false);
    }
    
    public RecordList(byte[] data, int offset, boolean isExt, boolean isWide) throws Exception{
        header = new PacketHeader(data, offset);
        offset += 16; // size of header

        count = ByteParser.toShort(data, offset);
        offset = offset + 2 + 2; // word + reserved
        // A negative count makes the ArrayList constructor throw IllegalArgumentException before
        // any entry is read.
        items = new ArrayList<QuoteEntry>(count);

        for (int i = 0; i < count; ++i) {
            QuoteEntry item = null;
            // isWide is tested first, so passing both flags as true yields SimpleQuoteEntry.
            if (isWide)
            {
                item = new SimpleQuoteEntry(data, offset);
                
            }
            else if (isExt)
            {
                item = new ExtQuoteEntry(data, offset);   
            }
            else
            {
                item = new QuoteEntry(data, offset);
            }
            // Entries are not fixed width: each one's getTotalLength moves the offset to the next,
            // so entries must be parsed strictly in order.
            offset += item.getTotalLength();
            addItem(item);
        }
    }

    public java.util.List<QuoteEntry> getList() {
        return getItems();
    }
}
