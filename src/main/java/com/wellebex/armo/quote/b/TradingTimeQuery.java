/*
 * Wraps the trading-time query under function id 1558. The no-arg constructor builds a
 * TradingTimeRequest for outgoing use. The byte-array constructor decodes a reply into a
 * TradingTimePacket through unpack.
 */
package com.wellebex.armo.quote.b;

import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;

import java.util.List;

/**
 * @ClassName: com.wellebex.armo.quote.b.TradingTimeQuery
 */
public class TradingTimeQuery extends IndexedQuote {

    private static TradingTimeQuery instance;
    private TradingTimeRequest request;

    public TradingTimeQuery() {
        super(109, 1558, 1558);
        this.request = new TradingTimeRequest();
        setRequest(this.request);
    }

    public List<TradingTimeEntry> getItems() {
        // Relies on unpack having stored a TradingTimePacket in response.
        return ((TradingTimePacket) this.response).getItems();
    }

    public void setTimeType(short timeType) {
        this.request.setType(timeType);
    }

    /**
     * When parsing throws, this returns false, records an error message and leaves response as it
     * was.
     */
    public boolean unpack(byte[] data) {
        try {
            this.response = new TradingTimePacket(data);
            return true;
        } catch (Exception e) {
            setErrorInfo("实时数据报文解包失败！");
            e.printStackTrace();
        }
        return false;
    }

    public TradingTimeQuery(byte[] rsp) {
        super(rsp);
        setFunctionId(1558);
        unpack(rsp);
        // Every reply-side construction overwrites the static instance, so it refers to the most
        // recent one; it is set even when unpack failed.
        instance = this;
    }

}
