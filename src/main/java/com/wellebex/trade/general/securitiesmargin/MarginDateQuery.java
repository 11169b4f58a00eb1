/*
 * Builds a trade history query packet whose start and end dates are both today, formatted by
 * AccountUtils, with query type and query flag both set to "1".
 */
package com.wellebex.trade.general.securitiesmargin;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.TradeHistoryQuery;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.Calendar;

public class MarginDateQuery extends TradeGeneralQuery {
    @Override
    public BizDataPacket getPacket() {
        // A new packet is built on every call, so the dates are taken when getPacket runs, not
        // when this query object was created.
        TradeHistoryQuery tradeHistoryQuery = new TradeHistoryQuery();
        tradeHistoryQuery.setQueryType("1");
        tradeHistoryQuery.setStartDate(AccountUtils.formatDate(Calendar.getInstance()));
        tradeHistoryQuery.setEndDate(AccountUtils.formatDate(Calendar.getInstance()));
        tradeHistoryQuery.setQueryFlag("1");
        return tradeHistoryQuery;
    }
}
