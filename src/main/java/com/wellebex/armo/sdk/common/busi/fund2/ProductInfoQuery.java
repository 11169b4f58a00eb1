/*
 * Looks up data under function 10300 with prod_code as its single input column. Every other method
 * reads one column of the inherited dataset and returns it as an unparsed string, or an empty
 * string when the dataset is null. prod_code is both written by setProdCode and read by
 * getProdCode, so the getter returns whatever is in that column at the time of the call.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 产品信息查询
 */
public class ProductInfoQuery extends TradeBusiness {
	/**
	 * Hands the byte array to TradeBusiness and then sets the id to 10300, the same one the no-arg
	 * constructor uses.
	 */
	public ProductInfoQuery(byte[] handler) {
		super(handler);
		setFunctionId(10300);
	}

	/**
	 * 产品管理人
	 * @return String
	 */
	public String getProdcompanyName() {
		return (this.dataset != null) ? this.dataset.getString("prodcompany_name") : "";
	}


	/**
	 * 清盘日
	 * @return String
	 */
	public String getProdEndDate() {
		return (this.dataset != null) ? this.dataset.getString("prod_end_date") : "";
	}


	/**
	 * 产品名称
	 * @return String
	 */
	public String getProdName() {
		return (this.dataset != null) ? this.dataset.getString("prod_name") : "";
	}


	/**
	 * 收益预估
	 * @return String
	 */
	public String getProdpreRatio() {
		return (this.dataset != null) ? this.dataset.getString("prodpre_ratio") : "";
	}


	/**
	 * 风险级别
	 * @return String
	 */
	public String getProdriskLevel() {
		return (this.dataset != null) ? this.dataset.getString("prodrisk_level") : "";
	}


	/**
	 * 承销点
	 * @return String
	 */
	public String getProdtaNo() {
		return (this.dataset != null) ? this.dataset.getString("prodta_no") : "";
	}



	/**
	 * 产品代码
	 */
	public void setProdCode(String value) {
		// Column and row are created on demand, so this setter can be the first call as long as
		// the dataset exists.
		if (this.dataset != null) {
			this.dataset.addColumn("prod_code");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("prod_code", value);
		}
	}

	/**
	 * 限制份额标识
	 * @return String
	 */
	public String getAllotLimitshare() {
		return (this.dataset != null) ? this.dataset.getString("allot_limitshare") : "";
	}


	/**
	 * E证通协议内容
	 * @return String
	 */
	public String getEcontractContent() {
		// Returns the content column as a plain string with no parsing.
		return (this.dataset != null) ? this.dataset.getString("econtract_content") : "";
	}


	/**
	 * E证通标志
	 * @return String
	 */
	public String getEcontractFlag() {
		return (this.dataset != null) ? this.dataset.getString("econtract_flag") : "";
	}


	/**
	 * 最小认购额（认）
	 * @return String
	 */
	public String getMinShare() {
		// min_share, min_share2 and minsize are three distinct columns, each returned as text; no
		// comparison or numeric conversion happens here.
		return (this.dataset != null) ? this.dataset.getString("min_share") : "";
	}


	/**
	 * 最小追加份额（追）
	 * @return String
	 */
	public String getMinShare2() {
		return (this.dataset != null) ? this.dataset.getString("min_share2") : "";
	}


	/**
	 * 最小份额（申）
	 * @return String
	 */
	public String getMinsize() {
		return (this.dataset != null) ? this.dataset.getString("minsize") : "";
	}


	/**
	 * 开放份额标识
	 * @return String
	 */
	public String getOpenShare() {
		return (this.dataset != null) ? this.dataset.getString("open_share") : "";
	}


	/**
	 * 机构追加份额
	 * @return String
	 */
	public String getOrgAppendBalance() {
		return (this.dataset != null) ? this.dataset.getString("org_append_balance") : "";
	}


	/**
	 * 机构最低保留余额
	 * @return String
	 */
	public String getOrgLowlimitBalance() {
		return (this.dataset != null) ? this.dataset.getString("org_lowlimit_balance") : "";
	}


	/**
	 * 产品代码
	 * @return String
	 */
	public String getProdCode() {
		return (this.dataset != null) ? this.dataset.getString("prod_code") : "";
	}


	public ProductInfoQuery() {
		super(10300);
	}
}
