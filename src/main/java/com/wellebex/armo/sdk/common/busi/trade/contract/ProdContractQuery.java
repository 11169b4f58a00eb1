/*
 * Builds a request for function 10000 keyed by product code, and reads contract details from the
 * response: content, flag, issue price, name, term and prodta_no. The byte-array constructor wraps
 * a received response and tags it with the same function id. Every getter returns an empty string
 * rather than null when the dataset is absent.
 */
package com.wellebex.armo.sdk.common.busi.trade.contract;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 商品合同信息查询 
 */
public class ProdContractQuery extends TradeBusiness {
	
	/**
	 * 用于接收应答
	 */
	public ProdContractQuery(byte[] data) {
		super(data);
		// Matches the id that the sending constructor passes to super, so both forms of the object
		// carry 10000.
		this.setFunctionId(10000);
    }

    /**
     * 用于发送请求
     */
	public ProdContractQuery() {
		super(10000);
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
	 * 传回参:合同内容
	 */
	public java.lang.String getEcontractContent() {
		if(dataset!=null) {
			return dataset.getString("econtract_content");
		}
		return "";
	}

	/**
	 * 传回参:合同标志
	 */
	public java.lang.String getEcontractFlag() {
		if(dataset!=null) {
			return dataset.getString("econtract_flag");
		}
		return "";
	}

	/**
	 * 传回参:发行价格
	 */
	public java.lang.String getIssuePrice() {
		if(dataset!=null) {
			return dataset.getString("issue_price");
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

	/**
	 * 产品TA编号
	 */
	public java.lang.String getProdtaNo() {
		if(dataset!=null) {
			return dataset.getString("prodta_no");
		}
		return "";
	}

	/**
	 * 传回参:商品期限
	 */
	public java.lang.String getProdTerm() {
		if(dataset!=null) {
			return dataset.getString("prod_term");
		}
		return "";
	}

}
