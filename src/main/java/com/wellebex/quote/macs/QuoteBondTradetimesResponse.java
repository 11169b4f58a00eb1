/*
 * Turns a trading-time reply into a map from each code to an array of open and close session
 * times, and stores that map as the result data. The base listener runs it only when the reply
 * carries no error.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.quote.b.TradingTimeQuery;
import com.wellebex.armo.quote.b.TradingSession;
import com.wellebex.armo.quote.b.TradingTimeEntry;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.TradeTime;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 债券交易时间response
 */
public class QuoteBondTradetimesResponse extends QuoteResponseListener<Map<CodeInfo, TradeTime[]>> {

    public QuoteBondTradetimesResponse(IQuoteResponse<Map<CodeInfo, TradeTime[]>> response) {
        super(response);
    }

    @Override
    public void onQuoteParse(QuoteResult<Map<CodeInfo, TradeTime[]>> quoteResult, INetworkEvent event) {
        // Parses the raw message body; each parsed entry pairs an SDK-side code with its list of
        // sessions.
        TradingTimeQuery query = new TradingTimeQuery(event.getMessageBody());

        List<TradingTimeEntry> list = query.getItems();
        Map<CodeInfo, TradeTime[]> map = new HashMap<CodeInfo, TradeTime[]>();
        for (int i = 0; i < list.size(); i++) {
            com.wellebex.armo.quote.CodeInfo codeInfo = list.get(i).getCodeInfo();
            List<TradingSession> sessions = list.get(i).getSessions();
            // The array has one slot per session, in reply order, so an entry with no sessions
            // maps to an empty array rather than null.
            TradeTime[] tradeTimes = new TradeTime[sessions.size()];
            for (int j = 0; j < sessions.size(); j++) {
                TradingSession session = sessions.get(j);
                tradeTimes[j] = new TradeTime();
                tradeTimes[j].setOpenTime(session.getOpenTime());
                tradeTimes[j].setCloseTime(session.getCloseTime());
            }
            // The key is rebuilt as the common-model CodeInfo from code and code type; a later
            // entry whose key equals an earlier one replaces its array in the map.
            map.put(new CodeInfo(codeInfo.getCode(), codeInfo.getCodeType()), tradeTimes);
        }
        quoteResult.setData(map);
    }
}
