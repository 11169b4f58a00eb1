/*
 * Describes a market group by name and code, with an enabled flag, a single QuoteMarket and a list
 * of QuoteMarket entries. Each field is set and read independently.
 */
package com.wellebex.common.model;

import java.util.List;

public class MarketGroup {
    private String name;
    private String code;

    private QuoteMarket quoteMarket;

    /**
     * Starts false until setEnabled is called.
     */
    private boolean enabled;

    /**
     * Kept separate from quoteMarket; setting one never changes the other.
     */
    private List<QuoteMarket> markets;

    public void setMarkets(List<QuoteMarket> markets) {
        this.markets = markets;
    }

    public List<QuoteMarket> getMarkets() {
        return markets;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public QuoteMarket getQuoteMarket() {
        return quoteMarket;
    }

    public void setQuoteMarket(QuoteMarket quoteMarket) {
        this.quoteMarket = quoteMarket;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
