/*
 * Holds one row's price, profit and ratio strings. Each getter returns the "--" placeholder
 * whenever CommonUtils.isBlank rejects the stored value. getPlaceholder exposes the same string so
 * EarningRatioAdapter can tell a missing profit from a real one.
 */
package com.wellebex.quote.integration.option.model;

import com.wellebex.common.utils.CommonUtils;

public class EarningRatioItem {
    private String price;
    private String profit;
    private String ratio;
    private String placeholder = "--";

    public String getPrice() {
        return valueOrPlaceholder(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProfit() {
        return valueOrPlaceholder(profit);
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getRatio() {
        return valueOrPlaceholder(ratio);
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    private String valueOrPlaceholder(String v) {
        if (CommonUtils.isBlank(v)) {
            return placeholder;
        }
        return v;
    }
}
