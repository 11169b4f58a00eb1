/*
 * Immutable holder of the product a special suitability check runs for: its code, company, name
 * and kind. The kind is one of the TYPE_* ints, 0 to 6, but neither constructor checks it.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

/**
 * The product a special suitability check is run for, and its kind (TYPE_*).
 */
public class STAHelperData {
	public static final int TYPE_FUND = 0;
	public static final int TYPE_FUND_A = 1;
	public static final int TYPE_FUND_n = 2;
	public static final int TYPE_TIANTIAN = 3;
	public static final int TYPE_XIANJINBAO = 4;
	public static final int TYPE_XINJINBAO = 5;
	public static final int TYPE_XIANJINBAO_FUNDCOMPANY_SIGN = 6;

	private final String code;
	private final String company;
	private final String name;
	private final int type;

	public STAHelperData(String code, String company, String name, int type) {
		this.code = code;
		this.company = company;
		this.name = name;
		this.type = type;
	}

	/**
	 * Leaves the name as the empty string rather than null.
	 */
	public STAHelperData(String code, String company, int type) {
		this(code, company, "", type);
	}

	public String getCode() {
		return code;
	}

	public String getCompany() {
		return company;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
