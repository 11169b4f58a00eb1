/*
 * Builds the withdraw-list query as a function 9976 TradeBusiness (first argument 103) with
 * exchange type "S", which is the reply SHStockWithdrawBusiness caches.
 */
package com.wellebex.hk.shengangtong;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;

public class SHStockWithdrawQuery extends TradeGeneralQuery {
    @Override
    public BizDataPacket getPacket() {
        TradeBusiness tb = new TradeBusiness(103, 9976);
        tb.insertString("exchange_type", "S");
        return tb;
    }
}
