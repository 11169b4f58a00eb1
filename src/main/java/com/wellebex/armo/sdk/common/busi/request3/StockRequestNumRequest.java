/*
 * Deprecated request numbered 403 that sends stock_code and request_num with insertString. It
 * reads fund account, stock code, stock account and enable amount back, and each getter returns
 * null when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 查询股东的有效才数
 */
@Deprecated
public class StockRequestNumRequest extends TradeBusiness {
    public StockRequestNumRequest() {
        super(103,
                403);
    }

    public StockRequestNumRequest(byte[] srcBuffer) {
        super(srcBuffer);
        // Fixes function id 403 after the buffer super call, matching the no-argument constructor.
        setFunctionId(403);
    }

    @Override
    public String getFundAccount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("fund_account");
        }
        return null;
    }

    public void setStockCode(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("stock_code", value);
        }
    }

    /**
     * request_num is sent as a String and not checked here; a null dataset drops it silently.
     */
    public void setRequestNum(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("request_num", value);
        }
    }

    public String getStockCode() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("stock_code");
        }
        return null;
    }

    public String getStockAccount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("stock_account");
        }
        return null;
    }

    /**
     * enable_amount is only read; no setter in this class writes it.
     */
    public String getEnableAmount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("enable_amount");
        }
        return null;
    }

}
