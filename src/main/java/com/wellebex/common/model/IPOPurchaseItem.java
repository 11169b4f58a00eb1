/*
 * Holds one subscription entry as a Serializable value whose descriptive fields are strings filled
 * through setters, plus an int unit and a display flag. Equality and hashing rest on stockCode and
 * stockName together, so the pair can key hash-based collections. The boolean helpers compare
 * subStockType, stockType and exChangeType against fixed literals, and getStockNameAndCode builds
 * a display label from name and code.
 */
package com.wellebex.common.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 申购对象实体类
 *
 */
public class IPOPurchaseItem implements Serializable {

    /**
     * 申购代码
     */
    private String purchaseCode;
    /**
     * 申购数量
     */
    private String purchaseAmount;
    /**
     * 股票名字
     */
    private String stockName;
    /**
     * 股票代码
     */
    private String stockCode;
    /**
     * 申购价格
     */
    private String purchasePrice;
    /**
     * 最大申购数量
     */
    private String maxPurchaseAmount;
    /**
     * 市场
     */
    private String exChangeType;
    /**
     * 股东代码
     */
    private String StockAccount;
    /**
     * 市场类型
     */
    private String maketType;
    /**
     * 错误信息
     */
    private String errorInfo;

    /**
     * 股票类型
     */
    private String stockType;


    /**
     * 股票子类型，用于区分转债
     */
    private String subStockType;

    /**
     * 单位
     */
    private int unit;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Display flag; it is false until setShow changes it.
     */
    private boolean isShow = false;

    public String getExChangeType() {
        return this.exChangeType;
    }

    public void setExChangeType(String paramString) {
        this.exChangeType = paramString;
    }

    public String getMaketType() {
        return this.maketType;
    }

    public void setMaketType(String paramString) {
        this.maketType = paramString;
    }

    public String getStockName() {
        return this.stockName;
    }

    public void setStockName(String paramString) {
        this.stockName = paramString;
    }

    public String getStockCode() {
        return this.stockCode;
    }

    public void setStockCode(String paramString) {
        this.stockCode = paramString;
    }

    public String getMaxPurchaseAmount() {
        return this.maxPurchaseAmount;
    }

    public void setMaxPurchaseAmount(String paramString) {
        this.maxPurchaseAmount = paramString;
    }

    public String getPurchaseCode() {
        return this.purchaseCode;
    }

    public void setPurchaseCode(String paramString) {
        this.purchaseCode = paramString;
    }

    public String getPurchasePrice() {
        return this.purchasePrice;
    }

    public void setPurchasePrice(String paramString) {
        this.purchasePrice = paramString;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorInfo(String paramString) {
        this.errorInfo = paramString;
    }

    public String getPurchaseAmount() {
        return this.purchaseAmount;
    }

    public void setPurchaseAmount(String paramString) {
        this.purchaseAmount = paramString;
    }

    public String getStockAccount() {
        return this.StockAccount;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public void setStockAccount(String paramString) {
        this.StockAccount = paramString;
    }

    public String getSubStockType() {
        return subStockType;
    }

    public void setSubStockType(String subStockType) {
        this.subStockType = subStockType;
    }

    /**
     * 是否是转债
     */
    public boolean isBond() {
        // Calling equals on the literal makes a null subStockType give false instead of throwing;
        // the match is exact and case-sensitive.
        return "G1".equals(subStockType);
    }

    public String getStockNameAndCode() {
        StringBuilder builder = new StringBuilder();
        // Builds "name (code)", e.g. name "Abc" and code "123" give "Abc (123)"; a null field is
        // appended as the text "null".
        builder.append(stockName).append(" (").append(stockCode).append(")");
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // An item matches only when this item's stockCode and stockName are non-empty and each
        // equals the other item's, e.g. ("123","Abc") equals ("123","Abc") but not ("123","Abd");
        // an empty stockCode on this side returns false at once.
        Boolean isEqual = false;
        if (obj instanceof IPOPurchaseItem) {
            if (!TextUtils.isEmpty(stockCode)) {
                isEqual = stockCode.equals(((IPOPurchaseItem) obj).stockCode);
            } else {
                return false;
            }
            // Short-circuiting skips the name check once the codes differ, and an empty stockName
            // here makes the result false.
            isEqual = isEqual && !TextUtils.isEmpty(stockName) && stockName.equals(((IPOPurchaseItem) obj).stockName);
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals uses, treating null as 0: hash(code) * 31 +
        // hash(name), so items equal by equals share a hash.
        int result = stockCode != null ? stockCode.hashCode() : 0;
        result = 31 * result + (stockName != null ? stockName.hashCode() : 0);
        return result;
    }

    public boolean isKcb() {
        // A null stockType gives false; otherwise only an exact, case-sensitive "e" or "g" gives
        // true.
        if (getStockType() == null) {
            return false;
        }
        return this.getStockType().equals("e") || this.getStockType().equals("g");
    }

    public boolean isHu() {

        // Calls equals on exChangeType itself, so exChangeType must be set before this is called.
        return exChangeType.equals("1");
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }
}
