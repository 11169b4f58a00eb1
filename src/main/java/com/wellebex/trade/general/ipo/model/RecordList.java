package com.wellebex.trade.general.ipo.model;

/**
 * A row of the "listing soon" calendar: name, code, market, issue price, date, value; the
 * purchase button shows on the row marked by setLast.
 */
public class RecordList {
	private final String name;
	private final String code;
	private final String market;
	private final String price;
	private final String date;
	private final String value;
	private boolean last;

	public RecordList(String name, String code, String market, String price, String date, String value) {
		this.name = name;
		this.code = code;
		this.market = market;
		this.price = price;
		this.date = date;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getMarket() {
		return market;
	}

	public String getPrice() {
		return price;
	}

	public String getDate() {
		return date;
	}

	public String getValue() {
		return value;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public boolean isButtonShown() {
		return last;
	}
}
