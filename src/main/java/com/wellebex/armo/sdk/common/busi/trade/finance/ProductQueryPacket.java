/*
 * Builds a 10300 request through the one-argument TradeBusiness constructor, or parses a reply and
 * then sets its id. Each getter reads one field of the product row as text.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品信息查询 (10300): one row per product.
 */
public class ProductQueryPacket extends TradeBusiness {

	public ProductQueryPacket() {
		super(10300);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public ProductQueryPacket(byte[] data) {
		super(data);
		setFunctionId(10300);
	}

	public String getProdCode() {
		return getString("prod_code");
	}

	public String getProdName() {
		return getString("prod_name");
	}

	/**
	 * Returns the product end date, read from prod_end_date.
	 */
	public String getProdDate() {
		return getString("prod_end_date");
	}

	public String getProdYield() {
		return getString("prodpre_ratio");
	}

	public String getProdtaNo() {
		return getString("prodta_no");
	}

	public String getEcontractFlag() {
		return getString("econtract_flag");
	}

	public String getEcontractContent() {
		return getString("econtract_content");
	}

	public String getProdriskLevel() {
		return getString("prodrisk_level");
	}

	/**
	 * The amount returned here is the min_share field.
	 */
	public String getPurchaseAmount() {
		return getString("min_share");
	}
}
