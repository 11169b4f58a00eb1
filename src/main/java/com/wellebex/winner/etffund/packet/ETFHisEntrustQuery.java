/*
 * Builds the date-bounded history query for ETF entrusts: loadHistroy copies the given begin and
 * end dates into a new HisEntrustQueryRequest, and getGroup returns init_date as the group field
 * name.
 */
package com.wellebex.winner.etffund.packet;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.query.HisEntrustQueryRequest;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 历史委托查询
 */
public class ETFHisEntrustQuery extends BaseTradeComponent implements ITradeHistroy {

    public ETFHisEntrustQuery(AbstractTradePage page) {
        super(page);
    }

    @Override
    public BizDataPacket loadHistroy(String begindate, String enddate) {
        // The dates go into the request exactly as passed; no format or order check happens here.
        HisEntrustQueryRequest query = new HisEntrustQueryRequest();
        query.setBeginDate(begindate);
        query.setEndDate(enddate);
        return query;
    }

    @Override
    public String getGroup() {
        return "init_date";
    }
}
