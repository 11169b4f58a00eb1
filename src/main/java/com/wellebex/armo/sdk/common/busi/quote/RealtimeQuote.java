/*
 * Requests real-time snapshots with function 4623 and parses the reply into entryList through
 * FlaggedRecordList. unpack switches the global DtkConfig protocol to 0x40 for the parse and sets
 * it to 0x20 afterwards, so other packets see 0x20 after any call, whatever the value was before.
 * next() moves the cursor and loads the current entry's fields, and the getters read its trailer.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 实时行情快照报文
 */
public class RealtimeQuote extends QuoteData2 {
    /**
     * @param _data 待解包行情字节流
     */
    public RealtimeQuote(byte[] _data) {
        super(_data);
        setFunctionId(4623);
        unpack(_data);
    }
    /**
     * 移到下一条记录并更新当前的行情数据
     */
    @Override
    public void next() {
        setIndex(++index);
        // Past the last entry nothing is reloaded. codeInfo is set first because the trading-time,
        // price-unit and price-format lookups all take it; an entry without a code fails at
        // getCodeType.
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
    public RealtimeQuote() {
        super(109, 4623, 4623);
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
            DtkConfig.getInstance().setProtocol( (short)0x40);
            response = new com.wellebex.armo.quote.realtime.FlaggedRecordList(_data);
            entryList = ((com.wellebex.armo.quote.realtime.RecordList) response).getItems();
            updateCodeInfo();
        } catch (Exception e1) {
            setErrorInfo("实时数据报文解包失败！");
            e1.printStackTrace();
            return false;
        } finally {
            // finally runs on both paths, including after the catch returns false.
            DtkConfig.getInstance().setProtocol( (short)0x20);
        }
        return true;
    }

	@Override
	public long getStatusCode()
	{
        com.wellebex.armo.quote.realtime.RealtimeQuote quote = stockData;
		if( quote == null )
			return 0;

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
