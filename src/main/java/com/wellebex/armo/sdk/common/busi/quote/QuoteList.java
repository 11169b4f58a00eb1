/*
 * Parses a snapshot list reply into entryList and lets a caller select one entry by code. unpack
 * reads a short record count at byte 4 and walks records from byte 6, choosing the entry type from
 * the global DtkConfig protocol. updateCode then copies the matching entry's body, header, extra
 * data, price format and price unit into the inherited current-record fields.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.realtime.QuoteEntry;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.core.codec.util.ByteUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 行情快照列表业务包。实现快照列表的解析
 */
public class QuoteList extends QuoteData2 {
    /**
     * @param _data 待解包行情字节流
     */
    public QuoteList(byte[] _data) {
        super(_data);
        setFunctionId(101);
        unpack(_data);
    }


    /**
     * 指定代码获取对应对象的指针
     *
     * @param codeInfo 代码信息
     * @return boolean
     */
    @Override
    public boolean updateCode(CodeInfo codeInfo) {
        // codeInfo is stored even when it is null or no entry matches; then the other current
        // fields keep their earlier values and false is returned.
        this.codeInfo = codeInfo;
        if ( codeInfo != null) {
            if (entryList != null) {
                Iterator<QuoteEntry> iterator = entryList.iterator();
                while (iterator.hasNext()) {
                    QuoteEntry entry = iterator.next();
                    // Linear search; with duplicate codes the first match wins.
                    if (entry.getCodeInfo().equals(codeInfo)) {
                        currentEntry = entry;
                        stockData = currentEntry.getBody();
                        indexData = entry.getHeader();
                        priceInfo = entry.getExtra();
                        priceFormat = SessionQuoteCache.getPriceFormat(codeInfo);

                        applyPriceUnit(codeInfo);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public int getDataSize() {
        if (entryList == null)
            return 0;

        return entryList.size();
    }

    @Override
    public Object getData() {
        return entryList;
    }


    /**
     * 解报文
     *
     * @param _data 待解包字节数组
     * @return boolean 解包是否成功
     */
    @Override
    public boolean unpack(byte[] _data) {
        if (_data == null) {
            return false;
        }

         response = new com.wellebex.armo.quote.BaseResponse(0);

        // 获取总共的行情快照记录数
        short count = ByteUtil.toShort(_data, 4);
        // A negative short, such as one with the top bit set, counts as zero records.
        if (count <= 0) { // 返回数据不对则忽略
            count = 0;
        }

        entryList = new ArrayList<QuoteEntry>(count);

        // 根据总共的行情快照记录数进行循环解析并存放集合
        int index = 0;

        int offset = 6;
        while (index < count) {
            try {
                QuoteEntry entry;
                // Protocol 0x40 selects the extended record layout; RealtimeQuote.unpack sets the
                // protocol to 0x20 when it finishes, which changes this choice for later parses.
                if( DtkConfig.getInstance().getProtocol() == 0x40 )
                    entry = new com.wellebex.armo.quote.realtime.ExtQuoteEntry(_data, offset);
                else
                    entry = new com.wellebex.armo.quote.realtime.QuoteEntry(_data, offset);

                // 设置固定属性的代码信息
                response.getHeader().setCodeInfo( entry.getCodeInfo() );
                // Each record's total length moves offset to the next record.
                offset += entry.getTotalLength();
                entryList.add(entry);
                index ++;
            }catch( Exception e1 ){
                setErrorInfo("主推数据解析失败！");
                return false;
            }
        }

        return true;
    }
}
