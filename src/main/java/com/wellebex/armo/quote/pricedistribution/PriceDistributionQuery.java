package com.wellebex.armo.quote.pricedistribution;

import com.wellebex.armo.quote.c.TradeDetailQuery;

/**
 * Price distribution (volume by price) query: the trade-detail query; each reply entry is a
 * price (sequence) and the volume traded at it (amount).
 */
public class PriceDistributionQuery extends TradeDetailQuery {
    public PriceDistributionQuery() {
        super();
    }

    public PriceDistributionQuery(byte[] reply) {
        super(reply);
    }
}
