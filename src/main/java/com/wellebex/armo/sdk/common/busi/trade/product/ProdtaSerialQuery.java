/*
 * Builds a request for function 8120 keyed by prodta_no, and reads the serial number from a
 * response built from a byte array.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 流水号查询 
 */
public class ProdtaSerialQuery extends TradeBusiness {
	
	/**
	 * 用于接收应答
	 */
	public ProdtaSerialQuery(byte[] data) {
		super(data);
		// Gives the response object the same id 8120 that the sending constructor passes to super.
		this.setFunctionId(8120);
    }

    /**
     * 用于发送请求
     */
	public ProdtaSerialQuery() {
		super(8120);
    }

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
	 * 传回参:流水号
	 */
	public java.lang.String getSerialNo() {
		if(dataset!=null) {
			return dataset.getString("serial_no");
		}
		return "";
	}

}
