/*
 * Builds a request for function 8112 carrying an allot number, product code and prodta_no; the
 * class has only the sending constructor.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按配股编号提交的商品请求 
 */
public class AllotProdRequest extends TradeBusiness {

	/**
	 * 用于发送请求
	 */
    public AllotProdRequest() {
        super(8112);
    }

	/**
	 * 配股编号
	 */
	public void setAllotNo(java.lang.String allotNo) {
		if(dataset!=null) {
			dataset.addColumn("allot_no");
			// The row is appended only while the dataset has none, so whichever setter runs first
			// creates it and the others skip appending. If dataset is null, the value is dropped
			// silently.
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
