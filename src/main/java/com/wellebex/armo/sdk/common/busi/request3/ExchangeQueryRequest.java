/*
 * Declares request 7805 and adds no fields beyond what TradeBusiness provides.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 商品类别查询
 */
public class ExchangeQueryRequest extends TradeBusiness {
    public ExchangeQueryRequest() {
        super(7805);
    }
}
