/*
 * Supplies the packet for a general trade query: a TradeBusiness built with 103 and function id
 * 9991, restricted to exchange type "S".
 */
package com.wellebex.hk.shengangtong;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;

/**
 * 报单回报:9991
 */
public class ShengangtongEntrustQuery extends TradeGeneralQuery {

    @Override
    public BizDataPacket getPacket() {
        TradeBusiness tb = new TradeBusiness(103, 9991);
        tb.insertString("exchange_type", "S");
        return tb;
    }
}
