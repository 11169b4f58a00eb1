/*
 * Represents function 9015 with the same members as the 9016 query request: cashcompact_id and
 * entrust_amount setters plus a refpreapply_id getter over the inherited dataset.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 现金约定资金冻结
 * @filename CashcompactEntrustRequest.java
 */
public class CashcompactEntrustRequest extends BusinessRequest {
	
	/**
	 * 构造函数
	 * @param request
	 */
	public CashcompactEntrustRequest(byte[] request) {
		// The id is set after the superclass has processed the bytes, leaving 9015 in place as in
		// the no-argument constructor.
		super(request);
		setFunctionId(9015);
	}

    /**
     * 现金约定号
     * @param cashcompactId
     */
    public void setCashcompactId(String cashcompactId) {
        if(dataset != null) {
            dataset.addColumn("cashcompact_id");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("cashcompact_id", cashcompactId);
        }
    }

    /**
     * 购回金额
     * @param entrustAmount
     */
    public void setEntrustAmount(String entrustAmount) {
        // The appendRow guard keeps the dataset at one row when several setters run; with a null
        // dataset the value is dropped without error.
        if(dataset != null) {
            dataset.addColumn("entrust_amount");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("entrust_amount", entrustAmount);
        }
    }

    /**
     * 构造函数
     */
    public CashcompactEntrustRequest() {
        super(9015);
    }
	/**
	 * 获取 回购预约编码
	 */
	public String getRefpreapplyId() {
        if (dataset != null) {
            return dataset.getString("refpreapply_id");
        } else {
            return "";
        }
    }

}
