/*
 * Exposes read-only balance fields for function id 7767, each fetched by column name from the
 * inherited dataset. Every getter that reads dataset directly returns an empty string when dataset
 * is null, and none of them can set a value.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BalanceQueryRequest extends TradeBusiness {
    
    /**
     * Values come back as strings exactly as stored; no number parsing is done here, so callers
     * convert them themselves.
     */
    public String getAssetBalance() {
        if(dataset != null) {
            return dataset.getString("asset_balance");
        }
        else {
            return "";
        }
    }
    
    public String getCurrentBalance() {
        if(dataset != null) {
            return dataset.getString("current_balance");
        }
        else {
            return "";
        }
    }
    
    public String getEnableBalance() {
        if(dataset != null) {
            return dataset.getString("enable_balance");
        }
        else {
            return "";
        }
    }
    
    /**
     * Reads a different column from getEnableBalance, so the two results can differ.
     */
    public String getEnableBalanceG() {
        if(dataset != null) {
            return dataset.getString("enable_balance_g");
        }
        else {
            return "";
        }
    }
    
    public String getEntrustFrozenBalance() {
        if(dataset != null) {
            return dataset.getString("entrust_frozen_balance");
        }
        else {
            return "";
        }
    }
    
    public String getFetchBalance() {
        if(dataset != null) {
            return dataset.getString("fetch_balance");
        }
        else {
            return "";
        }
    }
    
    public String getMarketValue() {
        if(dataset != null) {
            return dataset.getString("market_value");
        }
        else {
            return "";
        }
    }
    
    public String getMoneyType() {
        if(dataset != null) {
            return dataset.getString("money_type");
        }
        else {
            return "";
        }
    }
    
    /**
     * setFunctionId runs after super(buffer), so an object built from bytes still carries id 7767.
     */
    public BalanceQueryRequest(byte[] buffer) {
        super(buffer);
        this.setFunctionId(7767);
    }
    
    public BalanceQueryRequest() {
        super(7767);
    }

	/**
	 * Goes through the inherited getString, so what a missing dataset yields depends on that
	 * helper, not on the empty-string branch used above.
	 */
	public String getFrozenBalance() {
		return getString("frozen_balance");
	}

	public String getHkEnableBalance() {
		return getString("hk_enable_balance");
	}
}
