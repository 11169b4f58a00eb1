/*
 * Reads one row of the function 10300 reply. Each getter fetches a product field by key and
 * returns it as text, including rates, dates, bank name and minimum and step amounts.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财产品信息查询 (10300): one row per product.
 */
public class ProductInfoQuery extends TradeBusiness {

	public ProductInfoQuery() {
		// Passes only the function id to the parent, without 103.
		super(10300);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public ProductInfoQuery(byte[] data) {
		super(data);
		setFunctionId(10300);
	}

	public String getProductNo() {
		return getString("prod_no");
	}

	public String getProductName() {
		return getString("prod_name");
	}

	public String getProductCode() {
		return getString("prod_code");
	}

	/**
	 * Getter names differ from keys: profit rate reads prodpre_ratio, income rate
	 * prod_income_ratio, due date prod_end_date, deadline deadline_date.
	 */
	public String getProfitRate() {
		return getString("prodpre_ratio");
	}

	public String getIncomeRate() {
		return getString("prod_income_ratio");
	}

	public String getDueDate() {
		return getString("prod_end_date");
	}

	public String getBankName() {
		return getString("bank_name");
	}

	public String getTargetRate() {
		return getString("target_rate");
	}

	public String getDeadline() {
		return getString("deadline_date");
	}

	public String getFirstMinAmount() {
		return getString("pfirst_min_balance");
	}

	public String getMinAmount() {
		return getString("pmin_balance");
	}

	public String getStepAmount() {
		return getString("pstep_balance");
	}

	/**
	 * Inst getters read the o-prefixed keys, while getFirstMinAmount, getMinAmount and
	 * getStepAmount read the p-prefixed keys.
	 */
	public String getInstFirstMinAmount() {
		return getString("ofirst_min_balance");
	}

	public String getInstMinAmount() {
		return getString("omin_balance");
	}

	public String getInstStepAmount() {
		return getString("ostep_balance");
	}
}
