/*
 * Extends StockLite with a term (daysName and day), two return strings, a price and earningDays.
 * The only constructor sets the name, day, code and codeType, and starts earningDays at -1.
 */
package com.wellebex.common.model;

public class DebtInfo extends StockLite {

	private String daysName;
	private int day;
	private String nhReturn;
	private String whReturn;
	private double price;
	private int earningDays;
	@Override
	public String toString() {
		// Only nhReturn appears after the fixed label; the other fields are left out.
		return "年化收益率:" + nhReturn;
	}

	public DebtInfo(String daysName,int day,String code,int codeType) {
		this.daysName = daysName;
		this.day = day;
		this.setCode(code);
		this.setCodeType(codeType);
		// Starting at -1 rather than 0 lets a caller tell a value never set apart from a real zero
		// day count.
		earningDays = -1;
	}

	public int getEarningDays() {
		return earningDays;
	}

	public void setEarningDays(int earningDays) {
		this.earningDays = earningDays;
	}

	public String getDaysName() {
		return daysName;
	}

	public void setDaysName(String daysName) {
		this.daysName = daysName;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getNhReturn() {
		return nhReturn;
	}

	public void setNhReturn(String nhReturn) {
		this.nhReturn = nhReturn;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}

	public String getWhReturn() {
		return whReturn;
	}

	public void setWhReturn(String whReturn) {
		this.whReturn = whReturn;
	}
}
