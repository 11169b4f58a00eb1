/*
 * One trade record from a tick list, holding its side, time, volume, price and timestamp as
 * strings. The side setter turns "0" and "1" into "S" and "B"; every other field is stored exactly
 * as given.
 */
package com.drateto.core.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**成交明細項<br>*/
public class BaseTickItem implements Serializable {

    /**原資料 0 轉為 S，1 轉為 B*/
    private String transactionStatus; //內外盤狀態
    private String transactionTime; //成交時間
    private String singleVolume; // 現量
    private String transactionPrice; // 現價
    private String timeStamp; // 時間戳

    public String getSingleVolume() {
        return singleVolume;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTransactionPrice() {
        return transactionPrice;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setSingleVolume(String singleVolume) {
        this.singleVolume = singleVolume;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTransactionPrice(String transactionPrice) {
        this.transactionPrice = transactionPrice;
    }

    /**
     * Null or empty input is ignored and the previous status is kept; values other than "0" and
     * "1" are stored unchanged.
     */
    public void setTransactionStatus(String transactionStatus) {
        if (TextUtils.isEmpty(transactionStatus)) {
            return;
        }
        if (transactionStatus.equals("0")) {
            transactionStatus = "S";
        } else if (transactionStatus.equals("1")) {
            transactionStatus = "B";
        }
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    /**
     * The timestamp is left out of this text.
     */
    @Override
    public String toString() {
        return "BaseTickItem{" +
                "transactionStatus='" + transactionStatus + '\'' +
                ", transactionTime='" + transactionTime + '\'' +
                ", singleVolume='" + singleVolume + '\'' +
                ", transactionPrice='" + transactionPrice + '\'' +
                '}';
    }
}
