/*
 * Requests simple real-time snapshots and parses FlaggedRecordList replies into entryList. The
 * request constructor uses function and header type 4623 when the global protocol is 0x40 as it
 * runs, else 527, while the byte constructor always records 527. Unlike RealtimeQuote, unpack
 * leaves the protocol setting as it is. next() loads the current entry, and the getters read
 * fields of an ExtraQuote trailer.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 实时数据抓取请求类
 */
public class RealtimeQuoteSimple extends QuoteData2 {
    /**
     * @param _data 待解包行情字节流
     */
    public RealtimeQuoteSimple(byte[] _data) {
        super(_data);
        setFunctionId(527);
        unpack(_data);
    }
    /**
     * 移到下一条记录并更新当前的行情数据
     */
    @Override
    public void next() {
        setIndex(++index);
        // Beyond the last entry no fields are reloaded; codeInfo must be set before the
        // trading-time, price-unit and price-format lookups that take it.
        if (entryList != null && index < entryList.size()) {
            currentEntry = entryList.get(index);
            stockData = currentEntry.getBody();
            indexData = currentEntry.getHeader();
            codeInfo = currentEntry.getCodeInfo();
            loadTradingTimes(codeInfo.getCodeType());
            // 设定价格单位
            applyPriceUnit(codeInfo);
            priceFormat = SessionQuoteCache.getPriceFormat(codeInfo);
        }
    }

    /**
     * 构造一个实时数据抓取请求对象
     */
    public RealtimeQuoteSimple() {
        super(109, 527, 527);
        // The protocol is read once here, so a later change does not alter this object's function
        // number.
        if ( DtkConfig.getInstance().getProtocol() == 0x40 ){
            setFunctionId( 4623 );
            setRequestCount( 4623 );
        }
    }


    public long getTrailerValue(){
        com.wellebex.armo.quote.realtime.RealtimeQuote quote = stockData;
        if( quote == null )
            return 0;

        // Only ExtraQuote bodies carry a trailer; any other body, or none, gives 0.
        if( quote instanceof com.wellebex.armo.quote.realtime.ExtraQuote )
            return ((com.wellebex.armo.quote.realtime.ExtraQuote)quote).getTrailer().getDetail().getQuantity();

        return 0;
    }

    /**
     * 解报文
     *
     * @param _data 待解包字节数组
     * @return boolean 解包是否成功
     */
    @Override
    public boolean unpack(byte[] _data) {
        try {
            response = new com.wellebex.armo.quote.realtime.FlaggedRecordList(_data);
            entryList = ((com.wellebex.armo.quote.realtime.RecordList) response).getItems();
            updateCodeInfo();
        } catch (Exception e1) {
            setErrorInfo("实时数据报文解包失败！");
            e1.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public long getStatusCode()
    {
        com.wellebex.armo.quote.realtime.RealtimeQuote quote = stockData;
        if( quote == null )
            return 0;

        // Reads the trailer detail's getTurnover value, while getTrailerValue reads its
        // getQuantity.
        if( quote instanceof com.wellebex.armo.quote.realtime.ExtraQuote )
            return ((com.wellebex.armo.quote.realtime.ExtraQuote)quote).getTrailer().getDetail().getTurnover();

        return 0;
    }

    @Override
    public long getExtraCode()
    {
        com.wellebex.armo.quote.realtime.RealtimeQuote quote = stockData;
        if( quote == null )
            return 0;

        if( quote instanceof com.wellebex.armo.quote.realtime.ExtraQuote )
            return ((com.wellebex.armo.quote.realtime.ExtraQuote)quote).getTrailer().getExtraCode();

        return 0;
    }

}
