/*
 * Holds one share transfer record as plain strings plus a selection flag, a linked TradeDataHolder
 * and a free remark, with one getter and one setter per field and no checks on values. It is the
 * element type of the list the queryShareholderItems callback in ShareTransferModel declares.
 */
package com.wellebex.sharetransfer;

import com.wellebex.winner.trade.model.TradeDataHolder;

public class TransferRecord {

    private String market;
    private String stockCode;
    private String stockName;
    private String shareholderCode;
    private String secAccount;
    private String entrustNo;
    private String entrustPrice;
    private String entrustAmount;
    private String entrustStatus;

    /**
     * Optional linked entrust record; null until set.
     */
    private TradeDataHolder entrustRecord;
    /**
     * Starts false, so a new record is unselected; it is read through getSelected rather than an
     * is-prefixed getter.
     */
    private boolean selected = false;

    private String remark;

    /**
     * Leaves every string field and the linked record null until their setters are called.
     */
    public TransferRecord() {
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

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

    public String getShareholderCode() {
        return shareholderCode;
    }

    public void setShareholderCode(String shareholderCode) {
        this.shareholderCode = shareholderCode;
    }

    public String getSecAccount() {
        return secAccount;
    }

    public void setSecAccount(String secAccount) {
        this.secAccount = secAccount;
    }

    public String getEntrustNo() {
        return entrustNo;
    }

    public void setEntrustNo(String entrustNo) {
        this.entrustNo = entrustNo;
    }

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(String entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }

    public String getEntrustStatus() {
        return entrustStatus;
    }

    public void setEntrustStatus(String entrustStatus) {
        this.entrustStatus = entrustStatus;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TradeDataHolder getEntrustRecord() {
        return entrustRecord;
    }

    public void setEntrustRecord(TradeDataHolder entrustRecord) {
        this.entrustRecord = entrustRecord;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
