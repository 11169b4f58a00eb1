/*
 * Represents function 9010, built empty or from a byte array, writing refpreapply_mode, ref_term,
 * stock_code and exchange_type into the inherited dataset and reading high_amount back. The
 * setters share one row, because each appends a row only while the dataset has none. With a null
 * dataset the setters change nothing and the getter returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 回购高级保证金查询
 * @filename PreapplyHighAmountRequest.java
 */
public class PreapplyHighAmountRequest extends BusinessRequest {
	
	/**
	 * 构造函数
	 * @param request
	 */
	public PreapplyHighAmountRequest(byte[] request) {
		// setFunctionId follows super(request), so the object ends up with 9010, as with the
		// no-argument constructor.
		super(request);
		setFunctionId(9010);
	}

    /**
     * 回购高级保证金方式
     * @param isQryHisData
     */
    public void setRefpreapplyMode(String isQryHisData) {
        if(dataset != null) {
            dataset.addColumn("refpreapply_mode");
            if(dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("refpreapply_mode",isQryHisData);
        }
    }

    /**
     * 牵头方回购期限
     * @param refTerm
     */
    public void setRefTerm(String refTerm) {
        if(dataset != null) {
            dataset.addColumn("ref_term");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("ref_term", refTerm);
        }
    }

    /**
     * 待购回号码
     * @param stockCode
     */
    public void setStockCode(String stockCode) {
        if(dataset != null) {
            dataset.addColumn("stock_code");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("stock_code", stockCode);
        }
    }
    /**
     * 构造函数
     */
    public PreapplyHighAmountRequest() {
        super(9010);
    }
    /**
     * 获取 可回购标的最大值
     */
	public String getHighAmount() {
        // Returns the high_amount column as a string, so callers must convert it themselves if
        // they need a number.
        if (dataset != null) {
            return dataset.getString("high_amount");
        } else {
            return "";
        }
    }
	@Override
	public void setExchangeType(String exchangeType) {
        if(dataset != null) {
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType );
        }
    }

}
