/*
 * Builds the packet for a general trade query: a QueryKindRequest with query kind "1" and exchange
 * type "S", handed to the TradeGeneralQuery base through getPacket.
 */
package com.wellebex.hk.shengangtong;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.request2.QueryKindRequest;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;

/**
 * 查询账户
 */
public class ShengangtongAccountQuery extends TradeGeneralQuery {

    @Override
    public BizDataPacket getPacket() {
        QueryKindRequest req = new QueryKindRequest();
        // 查询类型
        req.setQueryKind("1");
        // 交易所
        req.setExchangeType("S");
        return req;
    }
}
