/*
 * Immutable pairing of a QuoteMarket with total and remaining amounts kept as text. All three are
 * set once in the constructor and only read afterwards.
 */
package com.wellebex.quote.base.model;

import com.wellebex.common.model.QuoteMarket;

public class HKMarketBalance {
    private final QuoteMarket market;
    private final String total;
    private final String remaining;

    public HKMarketBalance(QuoteMarket market, String total, String remaining) {
        this.market = market;
        this.total = total;
        this.remaining = remaining;
    }

    public QuoteMarket getMarket() {
        return market;
    }

    public String getTotal() {
        return total;
    }

    public String getRemaining() {
        return remaining;
    }
}
