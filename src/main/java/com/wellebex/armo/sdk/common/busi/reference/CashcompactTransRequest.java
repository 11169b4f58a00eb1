/*
 * Represents function 9020, built empty or from a byte array, and fills the inherited dataset
 * through setters for cashcompact_id, ref_term, trans_amount and trans_flag while reading
 * refpreapply_id back. Setters may run in any order because each one creates the single row only
 * if the dataset has none.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 现金约定转让确认
 * @filename CashcompactTransRequest.java
 */
public class CashcompactTransRequest extends BusinessRequest {
	
	/**
	 * 构造函数
	 * @param request
	 */
	public CashcompactTransRequest(byte[] request) {
		// Calling setFunctionId after super(request) leaves 9020 as the id, matching the
		// no-argument constructor.
		super(request);
		setFunctionId(9020);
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
     * Stores the term as a string in ref_term; a null dataset means the call has no effect.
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
   * 转让金额
     * @param transAmount
     */
    public void setTransAmount(String transAmount) {
        if(dataset != null) {
            dataset.addColumn("trans_amount");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("trans_amount", transAmount);
        }
    }
    /**
     * 构造函数
     */
    public CashcompactTransRequest() {
        super(9020);
    }
    /**
     * 回购预约编码
     */
	public String getRefpreapplyId() {
        if (dataset != null) {
            return dataset.getString("refpreapply_id");
        } else {
            return "";
        }
    }
	/**
	 * The radioIds argument is written unchanged into the trans_flag column.
	 */
	public void setTransFlag(String radioIds) {
        if(dataset != null) {
            dataset.addColumn("trans_flag");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("trans_flag",radioIds);
        }
    }
}
