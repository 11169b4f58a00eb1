/*
 * Display row for the clear-all confirmation list. QuickSellAction fills its four strings from one
 * position row (stock_name, the stock code, enable_amount, last_price), and HoldListAdapter shows
 * them unchanged.
 */
package com.wellebex.trade.other.quick;

public class StockHoldItem {
    private String stockName;
    private String stockCode;
    private String price;
    private String amount;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
