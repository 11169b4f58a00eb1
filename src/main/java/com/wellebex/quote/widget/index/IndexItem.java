package com.wellebex.quote.widget.index;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;

import java.text.DecimalFormat;

/**
 * Display state of one index in the index strips and charts: the code, name, texts of the last
 * price, change and change percent, their colour, and the rise / fall / flat counts. The screens
 * fill these fields directly or through setNewPrice / updateQuote.
 */
public class IndexItem {
    private static final int COLOR_RISE = 0xFFF24957;
    private static final int COLOR_FALL = 0xFF02AE65;
    private static final int COLOR_FLAT = 0xFF9B9B9C;

    public CodeInfo codeInfo;
    /** The same code, as the charts read it. */
    public CodeInfo stock;
    public String code;
    public String name = "--";
    public String stockName = "--";
    public String price = "--";
    public String priceText = "--";
    public String newPrice = "--";
    public String newPriceText = "--";
    public String upDown = "--";
    public String change = "--";
    public String changeText = "--";
    public String valueText = "--";
    public String upDownPercent = "--";
    public String changePercent = "--";
    public String percentText = "--";
    public int color = COLOR_FLAT;
    public int textColor = COLOR_FLAT;
    public int trendColor = COLOR_FLAT;
    public int colorKey;
    public boolean loaded;
    public float prevClosePrice;
    public int upCount;
    public int downCount;
    public int balanceCount;

    public IndexItem(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
        this.stock = codeInfo;
        this.code = codeInfo == null ? null : codeInfo.getCode();
    }

    /** Takes the name and previous close of a quote, then its last price. */
    public void updateQuote(QuotePushDataModel quote) {
        if (quote.getStockName() != null) {
            name = quote.getStockName();
            stockName = name;
        }
        prevClosePrice = quote.getPrevClosePrice();
        setNewPrice(quote.getNewPrice());
    }

    /**
     * Sets the last price and derives the change (price - previous close), the change percent
     * and the colour: red above the previous close, green below, grey when equal or unknown.
     */
    public void setNewPrice(float last) {
        DecimalFormat df = new DecimalFormat("0.00");
        String priceStr = df.format(last);
        price = priceText = newPrice = newPriceText = priceStr;
        if (prevClosePrice > 0) {
            float diff = last - prevClosePrice;
            String sign = diff > 0 ? "+" : "";
            upDown = change = changeText = valueText = sign + df.format(diff);
            upDownPercent = changePercent = percentText = sign + df.format(diff / prevClosePrice * 100) + "%";
            color = diff > 0 ? COLOR_RISE : diff < 0 ? COLOR_FALL : COLOR_FLAT;
        } else {
            upDown = change = changeText = valueText = "--";
            upDownPercent = changePercent = percentText = "--";
            color = COLOR_FLAT;
        }
        textColor = trendColor = color;
        loaded = true;
    }

    public void updateNewPrice(float last) {
        setNewPrice(last);
    }

    public void setStockCounts(int up, int down, int balance) {
        upCount = up;
        downCount = down;
        balanceCount = balance;
    }

    public void updateRiseFall(int up, int down, int balance) {
        setStockCounts(up, down, balance);
    }
}
