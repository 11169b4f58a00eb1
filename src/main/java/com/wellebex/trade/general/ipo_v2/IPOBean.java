/*
 * Holds one subscribable new issue as read from an IPO list reply, plus selection state that is
 * set before a batch order. The constructor fills the listing fields, and the account, amount and
 * entrust fields are filled later through setters. Identity for equals and hashCode is the stock
 * code together with the exchange type, so the same code on two exchanges stays distinct.
 */
package com.wellebex.trade.general.ipo_v2;

import com.wellebex.winner.trade.model.Account;

import java.io.Serializable;

public class IPOBean implements Serializable {

    /**
     * 新股IPO来自网络
     */
    private String stockName;
    /**
     * Stock code and exchange type together form the identity used by equals and hashCode.
     */
    private String stockCode;
    private String exchangeType;
    private String stockType;
    private String subStockType;
    /**
     * Written into batch orders with two decimals, so 10.5 becomes 10.50.
     */
    private float lastPrice;
    private long highAmount;
    /**
     * Defaults to 1 when the list reply has no parsable store_unit, so it is never 0 from that
     * path.
     */
    private int storeUnit;

    /**
     * 附带信息
     */
    private Account stockAccount;
    private long enableAmount;
    /**
     * Kept as text and copied unchanged into the batch entrust string, so it must already be a
     * valid quantity.
     */
    private String amount;
    private boolean entrusted;
    private String entrustAmount;

    /**
     * Fills only the listing fields; stockAccount stays null until set, and submitBatchEntrust
     * reads its account for every bean.
     */
    public IPOBean(String stockName, String stockCode, String exchangeType, String stockType, String subStockType, float lastPrice, long highAmount, int storeUnit) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.exchangeType = exchangeType;
        this.stockType = stockType;
        this.subStockType = subStockType;
        this.lastPrice = lastPrice;
        this.highAmount = highAmount;
        this.storeUnit = storeUnit;
    }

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

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getSubStockType() {
        return subStockType;
    }

    public void setSubStockType(String subStockType) {
        this.subStockType = subStockType;
    }

    public float getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(float lastPrice) {
        this.lastPrice = lastPrice;
    }

    public long getHighAmount() {
        return highAmount;
    }

    public void setHighAmount(long highAmount) {
        this.highAmount = highAmount;
    }

    public int getStoreUnit() {
        return storeUnit;
    }

    public void setStoreUnit(int storeUnit) {
        this.storeUnit = storeUnit;
    }

    public Account getStockAccount() {
        return stockAccount;
    }

    public void setStockAccount(Account stockAccount) {
        this.stockAccount = stockAccount;
    }

    public long getEnableAmount() {
        return enableAmount;
    }

    public void setEnableAmount(long enableAmount) {
        this.enableAmount = enableAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isEntrusted() {
        return entrusted;
    }

    public void setEntrusted(boolean entrusted) {
        this.entrusted = entrusted;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }

    /**
     * 是否是债券
     */
    public boolean isBond(){
        // True only for sub stock type "G1", the same value queryBondIpoList filters on.
        return "G1".equals(subStockType);
    }

    /**
     * 是否是科创板
     */
    public boolean isKcb(){
        // Matches stock type "e" or "g"; a null type gives false, as in the other two checks.
        return "e".equals(stockType) || "g".equals(stockType);
    }

    /**
     * 是否是创业板
     */
    public boolean isCyb(){
        return "c".equals(stockType);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only stock code and exchange type, so price, account and amount are ignored and
        // a refreshed bean equals its earlier copy in lists and sets.
        if(obj instanceof IPOBean) {
            IPOBean ipoBean = (IPOBean) obj;
            if (ipoBean.getStockCode().equals(stockCode)
                    && ipoBean.getExchangeType().equals(exchangeType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, treating null as 0: 31 times the code's hash plus
        // the exchange type's hash.
        int result = stockCode != null ? stockCode.hashCode() : 0;
        return 31 * result + (exchangeType != null ? exchangeType.hashCode() : 0);
    }
}
