/*
 * Mutable holder of twenty-one string slots plus an int, filled and read through setters and
 * getters with no parsing or validation. Besides the numbered accessors, named accessors write the
 * same fields, so a record can be filled either way and read back through either. The named
 * setters do not follow the trade labels on the fields, so a slot's meaning depends on which path
 * filled it.
 */
package com.wellebex.sx.finance.model;

public class FinanceRecord {
	/**
	 * Slots are plain strings: amounts, rates and dates stay as text, and any slot never set reads
	 * as null.
	 */
	private String value1; // 交易时间
	private String value2; // 交易类型
	private String value3; // 业务名称
	private String value4; // 产品名称
	private String value5; // 期限
	private String value6; // 预期年化收益率(%)
	private String value7; // 投资金额(元)
	private String value8; // 到期金额(元)
	private String value9; // 业务状态
	private String value10; // 投资期限
	private String value11; // 委托单号
	private String value12; // 合同编号
	private String value13; // 币种
	private String value14; // 批次
	private String value15; //实际年化收益率（%）
	private String value16; //委托数量
	private String value17; //委托金额（元）
	private String value18; //可卖（撤）数量
	private String value19; //进度
	private String value20; //提示
	private String value21; //交易所
	/**
	 * This int counter is separate from the string slots and is 0 until set.
	 */
	private int number;
	
	public String getValue11() {
		return value11;
	}
	public void setValue11(String value11) {
		this.value11 = value11;
	}
	public String getValue14() {
		return value14;
	}
	public void setValue14(String value14) {
		this.value14 = value14;
	}
	public String getValue15() {
		return value15;
	}
	public String getValue13() {
		return value13;
	}
	public void setValue13(String value13) {
		this.value13 = value13;
	}
	public String getValue10() {
		return value10;
	}
	public void setValue10(String value10) {
		this.value10 = value10;
	}
	public String getValue5() {
		return value5;
	}
	public void setValue5(String value5) {
		this.value5 = value5;
	}
	public String getValue6() {
		return value6;
	}
	public void setValue6(String value6) {
		this.value6 = value6;
	}
	public String getValue7() {
		return value7;
	}
	public void setValue7(String value7) {
		this.value7 = value7;
	}
	public String getValue8() {
		return value8;
	}
	public void setValue8(String value8) {
		this.value8 = value8;
	}
	public String getValue9() {
		return value9;
	}
	public void setValue9(String value9) {
		this.value9 = value9;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getValue18() {
		return value18;
	}
	public void setValue18(String value18) {
		this.value18 = value18;
	}
	public String getValue19() {
		return value19;
	}
	public void setValue19(String value19) {
		this.value19 = value19;
	}
	public String getValue20() {
		return value20;
	}
	public void setValue20(String value20) {
		this.value20 = value20;
	}
	public String getValue21() {
		return value21;
	}
	public void setValue21(String value21) {
		this.value21 = value21;
	}
	public String getValue2() {
		return value2;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public String getValue1() {
		return value1;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public String getValue4() {
		return value4;
	}
	public void setValue4(String value4) {
		this.value4 = value4;
	}
	public String getValue16() {
		return value16;
	}
	public void setValue16(String value16) {
		this.value16 = value16;
	}
	public String getValue17() {
		return value17;
	}
	public void setValue17(String value17) {
		this.value17 = value17;
	}
	public String getValue12() {
		return value12;
	}
	public void setValue12(String value12) {
		this.value12 = value12;
	}

	// Named views of the slots, in the order the holding adapters (Bank/Secu/FundAdapter) read them:
	// 1 name, 2 code, 3 holding, 5 type, 6 net value, 7 yield, 8 term, 9 end date, 10 income date,
	// 16 fund market value, 17 income, 21 amount / market value.
	public String getProdCode() {
		// getProdCode and getValue2 read the same field, as do the pairs getTerm/getValue8 and
		// getFundMarketValue/getValue16.
		return value2;
	}
	public void setProdCode(String v) {
		value2 = v;
	}
	/**
	 * setProdName writes value1, the slot labelled as trade time above, so that slot means
	 * different things in a holding record and a trade record.
	 */
	public void setProdName(String v) {
		value1 = v;
	}
	public void setHoldAmount(String v) {
		value3 = v;
	}
	public void setProdType(String v) {
		value5 = v;
	}
	public void setNav(String v) {
		value6 = v;
	}
	public void setYieldRate(String v) {
		value7 = v;
	}
	public String getTerm() {
		return value8;
	}
	public void setTerm(String v) {
		value8 = v;
	}
	public void setEndDate(String v) {
		value9 = v;
	}
	public void setIncomeDate(String v) {
		value10 = v;
	}
	public String getFundMarketValue() {
		return value16;
	}
	/**
	 * A value written here is visible through getValue16, and a value set through setValue16 is
	 * visible through getFundMarketValue.
	 */
	public void setFundMarketValue(String v) {
		value16 = v;
	}
	public void setIncomeBalance(String v) {
		value17 = v;
	}
	/**
	 * setAmount and setMarketValue both write value21, so the last call wins. For example,
	 * setAmount("100") followed by setMarketValue("250") leaves getValue21() returning "250".
	 */
	public void setAmount(String v) {
		value21 = v;
	}
	public void setMarketValue(String v) {
		value21 = v;
	}
}
