/*
 * Represents function 9011 with one setter, refpreapply_mode, and one getter, high_balance, both
 * on the inherited dataset; the setter appends a row only if the dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 回购账户高级保证金查询
 * @filename PreapplyHighBalanceRequest.java
 */
public class PreapplyHighBalanceRequest extends BusinessRequest {

	/**
	 * 构造函数
	 * @param request
	 */
	public PreapplyHighBalanceRequest(byte[] request) {
		// Setting the id after super(request) keeps it at 9011 for objects built from bytes too.
		super(request);
		setFunctionId(9011);
	}


    /**
     * 获取账户可回购的最大值
     * @return
     *
     */
	public String getHighBalance() {
        // Falls back to an empty string rather than null when no dataset exists.
        if (dataset != null) {
            return dataset.getString("high_balance");
        } else {
            return "";
        }
    }
	/**
     * 构造函数
     */
    public PreapplyHighBalanceRequest() {
        super(9011);
    }
    /**
     * 回购高级保证金方式
     *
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
}
