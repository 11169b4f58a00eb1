/*
 * Serializable row model holding a stock's display strings and code info, plus the two prices
 * needed to pick a trend color. Callers store the prices with setColor(float, float) and read
 * getColor() later. The comparison and the skin lookup happen at read time, so the returned color
 * follows whichever skin is active then.
 */
package com.wellebex.quote.market.tabpages.model;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.TriValue;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.Serializable;

/**
 * 内盘新高新低模型
 */
public class InnHighLowModel implements Serializable{
    /**
     * 股票代码
     */
    private String stockCode;
    /**
     * 股票名称
     */
    private String stockName;
    /**
     * 现价
     */
    private String price;
    /**
     * 涨跌幅
     */
    private String changePct;

    private String watchingFocus;//看盘关注

    private String lastPrice;

    private CodeInfo codeInfo;

    /**
     * Kept only for the color comparison; no getter exposes it, and it stays 0 until setColor is
     * called.
     */
    private float newPrice;

    private float prevClosePrice;

    /**
     * Skin resource names passed to TriValue in the order red, green, normal; selectByCompare
     * picks one from the two stored prices.
     */
    private TriValue<String> colorFormatter = new TriValue<String>(
            "marketListViewColorRed",
            "marketListViewColorGreen",
            "marketListViewColorNormal");


    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChangePct() {
        return changePct;
    }

    public void setChangePct(String changePct) {
        this.changePct = changePct;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getWatchingFocus() {
        return watchingFocus;
    }

    public void setWatchingFocus(String watchingFocus) {
        this.watchingFocus = watchingFocus;
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    /**
     * Only records the two prices; no color is computed until getColor is called.
     */
    public void setColor(float newPrice,float prevClosePrice){
        this.newPrice = newPrice;
        this.prevClosePrice = prevClosePrice;
    }

    /**
     * Compares newPrice with prevClosePrice on each call and resolves the chosen name through
     * SkinManager, so a skin change takes effect without setting the prices again.
     */
    public int getColor() {
        return SkinManager.getColor(colorFormatter.selectByCompare(newPrice, prevClosePrice));
    }
}
