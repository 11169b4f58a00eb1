/*
 * Builds a request for function 10011 carrying an original application number, product code and
 * prodta_no; the class has only the sending constructor.
 */
package com.wellebex.armo.sdk.common.busi.trade.contract;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按原申请编号提交的请求  
 */
public class OriginalAppnoRequest extends TradeBusiness {

    /**
     * 用于发送请求
     */
	public OriginalAppnoRequest() {
		super(10011);
    }

	/**
	 * 原申请编号
	 */
	public void setOriginalAppno(java.lang.String originalAppno) {
		if(dataset!=null) {
			dataset.addColumn("original_appno");
			// Each setter appends a row only when none exists, so the three setters may run in any
			// order and add at most one row.
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("original_appno",originalAppno);
		}
	}

	/**
	 * 商品编号
	 */
	public void setProdCode(java.lang.String prodCode) {
		if(dataset!=null) {
			dataset.addColumn("prod_code");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_code",prodCode);
		}
	}

	/**
	 * 产品TA编号
	 */
	public void setProdtaNo(java.lang.String prodtaNo) {
		if(dataset!=null) {
			dataset.addColumn("prodta_no");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("prodta_no",prodtaNo);
		}
	}

}
