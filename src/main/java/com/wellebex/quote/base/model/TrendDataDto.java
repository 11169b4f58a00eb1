package com.wellebex.quote.base.model;

import java.util.List;

/**
 * Intraday trend part of the merged trend reply: the price/volume points of the day.
 */
public class TrendDataDto {
    private List<TrendItemData> priceVolItems;

    public List<TrendItemData> getPriceVolItems() {
        return priceVolItems;
    }

    public void setPriceVolItems(List<TrendItemData> priceVolItems) {
        this.priceVolItems = priceVolItems;
    }
}
