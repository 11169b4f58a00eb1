/*
 * Extends HsStock with a previous settlement price, share capital, market value, lot size and
 * status fields, plus display-string helpers. The change and percentage figures are recomputed on
 * each call from getNewPrice and getPrevClosePrice, and the latter prefers the settlement price
 * when one is set. Market value depends on the order of setter calls: setCapitalizationTotal
 * multiplies by the current new price, and setShizhi only acts once the total is nonzero. The
 * boolean status checks each read a single bit of the inherited special marker.
 */
package com.wellebex.common.model;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;

import java.text.DecimalFormat;

public class Stock extends HsStock {

    public Stock() {
    }

    /**
     * Copies the four identifying fields from the code info. setCodeInfo below copies only three
     * and leaves subType as it was.
     */
    public Stock(CodeInfo ci) {
        this.setCode(ci.getCode());
        this.setCodeType(ci.getCodeType());
        this.setTypeCode(ci.getTypeCode());
        this.setSubType(ci.getSubType());
    }

    private float m_fPrevSettlementPrice;// 昨结算
    private String m_sAnyPersent;
    private String stockNameLong;//长字段
    private String m_layerNamme;//档位名称
    private int stopFlag = 0;//股票暂停标志
    private float capitalizationTotal;//股本变动 总股本
    private float shizhi;//市值
    private float openPrice;
    private int hand;//每手多少股
    private int seq = 0;

    public void setCodeInfo(CodeInfo ci) {
        this.setCode(ci.getCode());
        this.setCodeType(ci.getCodeType());
        this.setTypeCode(ci.getTypeCode());
    }

    @Override
    public float getPrevClosePrice() {
        // A nonzero settlement price overrides the inherited previous close, so every change and
        // percentage here uses it. For example, a settlement of 9.8 and a close of 10.0 give 9.8.
        if (m_fPrevSettlementPrice != 0.0F) {
            return m_fPrevSettlementPrice;
        } else {
            return super.getPrevClosePrice();
        }
    }

    public String getPrevPriceStr() {
        return StockFormatter.formatByCode(this, getPrevClosePrice());
    }

    public String getNewPriceStr() {
        float fNewPrice = getNewPrice();
        // An exact zero new price shows "--" instead of a formatted 0.
        if (fNewPrice == 0.0F) {
            return "--";
        } else {
            return StockFormatter.formatByCode(this, fNewPrice);
        }
    }

    //etf 基金
    public String getETFNewPriceStr() {
        float fNewPrice = getNewPrice();
        if (fNewPrice == 0.0F) {
            return "--";
        } else {
            // Uses three fixed decimals whatever the code is, so 1.5 becomes "1.500".
            return new DecimalFormat("#0.000").format(fNewPrice);
        }
    }

    public String getM_layerNamme() {
        return m_layerNamme;
    }

    public void setM_layerNamme(String m_layerNamme) {
        this.m_layerNamme = m_layerNamme;
    }

    public String getUpDownStr() {
        float fNewPrice = getNewPrice();
        float fUpDown = getUpDown();
        // Shows "--" only when both the price and the change are near zero. A real price with no
        // change is still formatted.
        if (CommonUtils.isNearZero(fNewPrice) && CommonUtils.isNearZero(fUpDown)) {
            return "--";
        } else {
            return StockFormatter.formatByCode(this, fUpDown);
        }

    }

    //etf 基金
    public String getETFUpDownStr() {
        float fNewPrice = getNewPrice();
        float fUpDown = getUpDown();
        if (CommonUtils.isNearZero(fNewPrice) && CommonUtils.isNearZero(fUpDown)) {
            return "--";
        } else {
            return new DecimalFormat("#0.000").format(fUpDown);
        }

    }

    public float getUpDown() {
        float nPrice = getNewPrice();
        Float f = 0f;
        // Returns 0 when either price is near zero, so a missing previous price never makes the
        // whole new price look like a change. A new price of 10.5 against 10.0 gives 0.5.
        if (CommonUtils.isNearZero(nPrice) || CommonUtils.isNearZero(getPrevClosePrice())) {
            return f;
        } else {
            return nPrice - getPrevClosePrice();
        }
    }

    public void setAnyPersent(String s) {
        // Null is stored as an empty string. getAnyPersent overwrites this field whenever it
        // computes a percentage.
        if (s == null) {
            m_sAnyPersent = "";
        } else {
            m_sAnyPersent = s;
        }
    }

    public float getCapitalizationTotal() {
        return capitalizationTotal;
    }

    public void setCapitalizationTotal(float capitalizationTotal) {
        // The new price is read first, and market value becomes the total times that price, so it
        // is 0 if no price has been set yet.
        float newPrice = getNewPrice();
        this.capitalizationTotal = capitalizationTotal;
        if (newPrice == 0.0F) {
            shizhi = capitalizationTotal * newPrice;
        } else {
            shizhi = capitalizationTotal * newPrice;
        }
    }

    /**
     * 市值
     */
    public String getShizhiStr() {
        if (shizhi == 0.0F) {
            return "--";
        } else {
            return StockFormatter.formatAmount(shizhi);
        }
    }

    public void setShizhi(float shizhi) {
        // Stores total capital times the argument, and ignores the call while the total is still
        // zero, so setCapitalizationTotal must come first.
        if (capitalizationTotal != 0.0F) {
            if (getNewPrice() == 0.0F) {
                this.shizhi = capitalizationTotal * shizhi;
            } else {
                this.shizhi = capitalizationTotal * shizhi;
            }
        }
    }

    public float getShizhi() {
        return shizhi;
    }

    public int getStopFlag() {
        return stopFlag;
    }

    public String getAnyPersent() {
        float newPrice = getNewPrice();
        // Returns "--" when there is no price and "0.00%" when there is no previous close.
        // Otherwise it computes (new − prev) × 100 / prev, so 10.5 against 10.0 gives 5 before
        // formatting, and it caches the text in m_sAnyPersent.
        if (newPrice == 0.0F) {
            return "--";
        } else {
            float prevClose = getPrevClosePrice();
            if (CommonUtils.isNearZero(prevClose)) {
                return "0.00%";
            } else {
                m_sAnyPersent = CommonUtils.getTwoDecimalFormat().format((newPrice - prevClose) * 100 / prevClose) + "%";
                return m_sAnyPersent;
            }
        }
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public int getHand() {
        return hand;
    }

    /**
     * Each of these status checks tests one bit of the special marker: 0x10 here, then 1, 0x20, 4,
     * 8 and 2 in the methods below.
     */
    public boolean isA2HK() {
        return (getSpecialMarker() & 0x10L) > 0L;
    }

    public boolean isExit() {
        return (getSpecialMarker() & 1L) > 0L;
    }

    public boolean isHK2A() {
        return (getSpecialMarker() & 0x20L) > 0L;
    }

    public boolean isMarginMoney() {
        return (getSpecialMarker() & 4L) > 0L;
    }

    public boolean isMarginStock() {
        return (getSpecialMarker() & 8L) > 0L;
    }

    public boolean isRisk() {
        return (getSpecialMarker() & 2L) > 0L;
    }

    public void setPrevSettlementPrice(float m_fPrevSettlementPrice) {
        this.m_fPrevSettlementPrice = m_fPrevSettlementPrice;
    }

    public float getPrevSettlementPrice() {
        return m_fPrevSettlementPrice;
    }

    public String getPrevSettlementPriceStr() {
        // Formats the raw settlement price even when it is 0, unlike getPrevClosePrice, which
        // falls back to the close in that case.
        return StockFormatter.formatByCode(this, m_fPrevSettlementPrice);
    }

    public void setStopFlag(int stopFlag) {
        this.stopFlag = stopFlag;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public String getStockNameLong() {
        return stockNameLong;
    }

    public void setStockNameLong(String stockNameLong) {
        this.stockNameLong = stockNameLong;
    }

    @Override
    public String toString() {
        return "typecode:" + getTypeCode() + "---subtype:" + getSubType() + "--code:" + getCode() + "--codetype:" + getCodeType() + "--name:" + getStockName();
    }
}
