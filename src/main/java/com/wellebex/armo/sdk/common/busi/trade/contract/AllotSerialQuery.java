/*
 * Builds a request for function 10012 with an allot number and product code, and reads the serial
 * number from a response built from a byte array.
 */
package com.wellebex.armo.sdk.common.busi.trade.contract;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 配股流水号查询  
 */
public class AllotSerialQuery extends TradeBusiness {
	
	/**
	 * 用于接收应答
	 */
	public AllotSerialQuery(byte[] data) {
		super(data);
		this.setFunctionId(10012);
    }

    /**
     * 用于发送请求
     */
	public AllotSerialQuery() {
		super(10012);
    }

	/**
	 * 配股编号
	 */
	public void setAllotNo(java.lang.String allotNo) {
		if(dataset!=null) {
			dataset.addColumn("allot_no");
			// A row is appended only while the dataset is empty, so the setters, called in any
			// order, append at most one row between them.
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("allot_no",allotNo);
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
	 * 传回参:流水号
	 */
	public java.lang.String getSerialNo() {
		if(dataset!=null) {
			return dataset.getString("serial_no");
		}
		return "";
	}

}
