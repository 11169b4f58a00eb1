/*
 * Builds the history request for ETF cash entrusts: loadHistroy puts the begin and end dates into
 * a new BatchDateRequest rather than the HisEntrustQueryRequest that the plain ETF history query
 * uses. getGroup returns init_date as the group field.
 */
package com.wellebex.winner.etffund.packet;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade2.BatchDateRequest;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 历史委托查询
 */
public class ETFMoneyHisEntrustQuery extends BaseTradeComponent implements
        ITradeHistroy {

    public ETFMoneyHisEntrustQuery(AbstractTradePage page) {
        super(page);
    }

    @Override
    public BizDataPacket loadHistroy(String begindate, String enddate) {
        BatchDateRequest batchDateQuery = new BatchDateRequest();
        batchDateQuery.setBeginDate(begindate);
        batchDateQuery.setEndDate(enddate);
        return batchDateQuery;
    }

    @Override
    public String getGroup() {
        return "init_date";
    }

}
