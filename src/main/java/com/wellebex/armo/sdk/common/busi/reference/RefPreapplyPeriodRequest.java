/*
 * Represents function 9014, built empty or from a byte array, and collects a period query in the
 * inherited dataset: start and end dates, entrust_amount, refpreapply_mode, ref_term,
 * exchange_type and stock_code, with refpreapply_id readable through a getter. Every setter adds
 * its column and appends a row only when the dataset is empty, so the first setter called creates
 * the single row and the rest add none. A null dataset makes the setters no-ops and the getter
 * return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 预约流水查询
 * @filename RefPreapplyPeriodRequest.java
 */
public class RefPreapplyPeriodRequest extends BusinessRequest {
	
	/**
	 * 构造函数
	 * @param request
	 */
	public RefPreapplyPeriodRequest(byte[] request) {
		// Because setFunctionId runs after super(request), an object built from bytes carries
		// 9014, just like one from the no-argument constructor.
		super(request);
		setFunctionId(9014);
	}

    /**
     * 回购预约统计截止日期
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
     * 委托可用余额
     * @param entrustAmount
     *
     */
    public void setEntrustAmount(String entrustAmount) {
        // The amount is stored as the caller's string; nothing here parses or validates it.
        if(dataset != null) {
            dataset.addColumn("entrust_amount");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("entrust_amount", entrustAmount);
        }
    }

    /**
     * 回购高级保证金方式
     *
     */
    public void setRefpreapplyMode(String isQryHisData) {
        // The isQryHisData argument is written unchanged into refpreapply_mode.
        if(dataset != null) {
            dataset.addColumn("refpreapply_mode");
            if(dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("refpreapply_mode",isQryHisData);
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
	 * Follows the same append-if-empty pattern as the other setters, writing the term into
	 * ref_term.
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
     * 构造函数
     */
    public RefPreapplyPeriodRequest() {
        super(9014);
    }

    /**
     * 回购预约开始日期
     */
	public void setStartDate(String startDate) {
        if(dataset != null) {
            dataset.addColumn("start_date");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("start_date", startDate);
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

    /**
     * 待购回证券代码
     */
	public void setStockCode(String stockCode) {
        if(dataset != null) {
            dataset.addColumn("stock_code");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("stock_code", stockCode);
        }
    }
	
}
