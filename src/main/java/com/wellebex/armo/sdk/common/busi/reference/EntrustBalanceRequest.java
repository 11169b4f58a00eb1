/*
 * Represents function 9013, built empty or from a byte array, collecting a start and end date,
 * entrust_balance, money_type, ref_term and refpreapply_mode in the inherited dataset and exposing
 * refpreapply_id through a getter. Each setter adds its column, appends a row only when the
 * dataset is empty and then writes the string, so whichever setter is called first creates the
 * row. A null dataset makes the setters no-ops and the getter return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 在某一时间段内委托可用金额计算
 * @filename EntrustBalanceRequest.java
 */
public class EntrustBalanceRequest extends BusinessRequest {
	
	/**
	 * 构造函数
	 * @param request
	 */
	public EntrustBalanceRequest(byte[] request) {
		// The function id is assigned after super(request), so 9013 holds for this object just as
		// it does for the no-argument constructor.
		super(request);
		setFunctionId(9013);
	}
    /**
     * 回购预约截止日期
     * @param endDate
     */
    public void setEndDate(String endDate) {
        if(dataset != null) {
            dataset.addColumn("end_date");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("end_date", endDate);
        }
    }
    /**
     *回购账户可用资金
     * @param entrustBalance
     */
    public void setEntrustBalance(String entrustBalance) {
        // The balance is kept as a string; no numeric conversion or range check happens here.
        if(dataset != null) {
            dataset.addColumn("entrust_balance");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("entrust_balance", entrustBalance);
        }
    }
    /**
     *币种
     * @param moneyType
     */
    public void setMoneyType(String moneyType) {
        if(dataset != null) {
            dataset.addColumn("money_type");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("money_type", moneyType);
        }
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
    /**
     *回购高级保证金记录
     * @param isQryHisData
     */
    public void setRefpreapplyMode(String isQryHisData) {
        // The isQryHisData argument is written unchanged into refpreapply_mode.
        if(dataset != null) {
            dataset.addColumn("refpreapply_mode");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("refpreapply_mode", isQryHisData);
        }
    }
    /**
     *回购期限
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
     *回购预约开始日期
     * @param startDate
     */
    public void setStartDate(String startDate) {
        // start_date and end_date are independent columns; the code does not require both or
        // compare them.
        if(dataset != null) {
            dataset.addColumn("start_date");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("start_date", startDate);
        }
    }

    /**
     *构造函数
     *
     */
    public EntrustBalanceRequest() {
        super(9013);
    }

}
