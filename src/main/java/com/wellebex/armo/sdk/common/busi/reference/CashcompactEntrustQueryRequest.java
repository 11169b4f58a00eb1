/*
 * Represents function 9016, built either empty or from a byte array, with setters for
 * cashcompact_id and entrust_amount and a getter for refpreapply_id, all working on the inherited
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 现金约定资金冻结查询
 * @filename CashcompactEntrustQueryRequest.java
 */
public class CashcompactEntrustQueryRequest extends BusinessRequest {
	
	/**
	 * 构造函数
	 * @param request
	 */
	public CashcompactEntrustQueryRequest(byte[] request) {
		// setFunctionId runs after super(request), so this object ends up with 9016, the same id
		// the no-argument constructor passes.
		super(request);
		setFunctionId(9016);
	}

    /**
     * 现金约定号
     * @param cashcompactId
     *
     */
    public void setCashcompactId(String cashcompactId) {
        // A null dataset makes this call a no-op; otherwise the column is added and a row is
        // appended only if none exists yet, so a second setter does not append another row.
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
    public CashcompactEntrustQueryRequest() {
        super(9016);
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
