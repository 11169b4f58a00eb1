/*
 * Builds a request for function 8111 with an entrust balance, product code and prodta_no, and
 * reads a serial number from a response built from a byte array.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按委托金额提交的交易请求 
 */
public class EntrustBalanceRequest extends TradeBusiness {
	
	/**
	 * 用于接收应答
	 */
	public EntrustBalanceRequest(byte[] data) {
		super(data);
		// Set after super(data) so that the response object carries the same id 8111 that the
		// sending constructor passes to super.
		this.setFunctionId(8111);
    }

    /**
     * 用于发送请求
     */
	public EntrustBalanceRequest() {
		super(8111);
    }

	/**
	 * 委托金额
	 */
	public void setEntrustBalance(java.lang.String entrustBalance) {
		if(dataset!=null) {
			dataset.addColumn("entrust_balance");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_balance",entrustBalance);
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

	/**
	 * 传回参:序列号
	 */
	public java.lang.String getSerialNo() {
		if(dataset!=null) {
			return dataset.getString("serial_no");
		}
		// Returned when there is no dataset, so callers get an empty string instead of null.
		return "";
	}

}
