/*
 * Builds a request for function 8100 keyed by product code, and reads the product end date, name,
 * prodpre_ratio and prodta_no from a response built from a byte array. Each getter returns an
 * empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 商品截止日期查询 
 */
public class ProdEndDateQuery extends TradeBusiness {
	
	/**
	 * 用于接收应答
	 */
	public ProdEndDateQuery(byte[] data) {
		super(data);
		this.setFunctionId(8100);
    }

    /**
     * 用于发送请求
     */
	public ProdEndDateQuery() {
		super(8100);
    }

	public void setProdCode(java.lang.String prodCode) {
		if(dataset!=null) {
			dataset.addColumn("prod_code");
			// Appends the row only when the dataset is empty, so a repeated call does not add a
			// second row.
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_code",prodCode);
		}
	}

	/**
	 * 传回参:商品截止日期
	 */
	public java.lang.String getProdEndDate() {
		if(dataset!=null) {
			return dataset.getString("prod_end_date");
		}
		return "";
	}

	/**
	 * 传回参:商品名称
	 */
	public java.lang.String getProdName() {
		if(dataset!=null) {
			return dataset.getString("prod_name");
		}
		return "";
	}

	public java.lang.String getProdpreRatio() {
		if(dataset!=null) {
			return dataset.getString("prodpre_ratio");
		}
		return "";
	}

	public java.lang.String getProdtaNo() {
		if(dataset!=null) {
			return dataset.getString("prodta_no");
		}
		return "";
	}

}
