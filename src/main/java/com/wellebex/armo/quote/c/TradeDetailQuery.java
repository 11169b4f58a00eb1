/*
 * Wraps the trade-detail query under function id 564. For outgoing use, setting a
 * TradeDetailRequest also copies its CodeInfo into the query. For reply use, the bytes are decoded
 * into a TradeDetailPacket, whose entry list becomes items, and setIndex picks a current entry
 * from that list.
 */
package com.wellebex.armo.quote.c;

import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.SessionQuoteCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: com.wellebex.armo.quote.c.TradeDetailQuery
 */
public class TradeDetailQuery extends IndexedQuote {

    /**
     * Starts as an empty list so that getDataSize works before any reply is unpacked.
     */
    protected List<TradeDetailEntry> items = new ArrayList();
    protected TradeDetailEntry current;
    protected DecimalFormat format = SessionQuoteCache.twoDecimalFormat;

    public TradeDetailQuery() {
        super(109, 564, 564);
    }

    public List<TradeDetailEntry> getItems() {
        return this.items != null ? this.items : null;
    }

    @Override
    public void setIndex(int index) {
        // Skips selection while the list is empty, so current stays unchanged.
        if (getDataSize() > 0)
            this.current = this.items.get(index);
    }

    public void setRequest(TradeDetailRequest request) {
        if (request != null) {
            // The cast selects the inherited IQuoteRequest overload instead of recursing into this
            // method.
            setRequest((IQuoteRequest) request);
            setCodeInfo(request.getCodeInfo());
        }
    }

    public int getDataSize() {
        return this.items.size();
    }

    public boolean unpack(byte[] data) {
        try {
            this.response = new TradeDetailPacket(data);
            this.items = ((TradeDetailPacket) this.response).getItems();

            // Runs only after the packet has parsed fully and items has been replaced; if parsing
            // fails, items keeps its earlier list.
            updateCodeInfo();
            return true;
        } catch (Exception e) {
            setErrorInfo("成交明细报文解包失败！");
            e.printStackTrace();
        }
        return false;
    }

    public TradeDetailQuery(byte[] rsp) {
        super(rsp);
        setFunctionId(564);
        unpack(rsp);
    }
}
