/*
 * Wraps function 10070. It writes prod_code and prod_type as inputs and reads back the product's
 * name, type, dates, prodpre_ratio, risk level and prodta_no. Most getters read the dataset
 * directly and return an empty string when it is null, while the last four go through the
 * inherited getString.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ProductInfoQuery extends TradeBusiness {
	public ProductInfoQuery(byte bytes[]) {
		super(bytes);
		setFunctionId(10070);
	}

	public ProductInfoQuery() {
		super(10070);
	}

	public void setProdCode(String s) {
		if (dataset != null) {
			dataset.addColumn("prod_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_code", s);
		}
	}

	public void setProdType(String s) {
		if (dataset != null) {
			dataset.addColumn("prod_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_type", s);
		}
	}

	public String getIpoBeginDate() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("ipo_begin_date");
		}
		return s;
	}

	public String getIpoEndDate() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("ipo_end_date");
		}
		return s;
	}

	public String getProdEndDate() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("prod_end_date");
		}
		return s;
	}

	public String getProdName() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("prod_name");
		}
		return s;
	}

	public String getProdpreRatio() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("prodpre_ratio");
		}
		return s;
	}

	public String getProdriskLevel() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("prodrisk_level");
		}
		return s;
	}

	/**
	 * Reads the prodta_no column. getProdTaNo below reads a differently named column, prod_ta_no,
	 * so the two methods are not interchangeable.
	 */
	public String getProdtaNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("prodta_no");
		}
		return s;
	}

	/**
	 * Reads prod_type back from the same column that setProdType writes.
	 */
	public String getProdType() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("prod_type");
		}
		return s;
	}

	/**
	 * These four delegate to the inherited getString, so what they return with a null dataset
	 * depends on that method rather than on a local guard.
	 */
	public String getProdDate() {
		return getString("prod_date");
	}

	public String getProdRate() {
		return getString("prod_rate");
	}

	public String getProdRiskLevel() {
		return getString("prod_risk_level");
	}

	public String getProdTaNo() {
		return getString("prod_ta_no");
	}
}
