/*
 * Order-entry contract whose query results pass through handleTradeQuery, which returns the packet
 * to use in place of the one received.
 */
package com.wellebex.winner.trade.inter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;

public interface ITradeEntrustOTC extends ITradeEntrust {
    ColumnIndexBusiness handleTradeQuery(ColumnIndexBusiness response);
}
