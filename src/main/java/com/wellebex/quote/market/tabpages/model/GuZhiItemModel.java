/*
 * Holds one display cell of the quote grid in GuZhiWidget as already formatted strings plus a
 * resolved color int. The widget's quote listener fills every field from a realtime quote, and its
 * adapter reads them back when binding a cell.
 */
package com.wellebex.quote.market.tabpages.model;

public class GuZhiItemModel {
    String stockName;

    String code;

    String price;

    String change;

    String changePct;

    /**
     * Holds a final color value rather than a skin resource name, so binding needs no further
     * lookup.
     */
    int color;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangePct() {
        return changePct;
    }

    public void setChangePct(String changePct) {
        this.changePct = changePct;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
