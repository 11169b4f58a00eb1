/*
 * Immutable record of one allotment, filled once by the constructor and read through getters. The
 * only logic is isLucky, which turns the text amount into a yes-or-no answer. getPurchaseDate
 * returns the stored Calendar itself, so any change a caller makes to it shows in this item.
 */
package com.wellebex.trade.general.ipo.model;

import java.util.Calendar;

/**
 * A new-share (or convertible bond) allotment: the numbers allotted and whether it was drawn.
 */
public class LuckyStockItem {
	private final String stockCode;
	private final String stockName;
	private final Calendar purchaseDate;
	private final String serialNo;
	private final String peihaoAmount;
	private final String luckyAmount;
	private final boolean convertibleBond;

	public LuckyStockItem(String stockCode, String stockName, Calendar purchaseDate, String serialNo,
			String peihaoAmount, String luckyAmount, boolean convertibleBond) {
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.purchaseDate = purchaseDate;
		this.serialNo = serialNo;
		this.peihaoAmount = peihaoAmount;
		this.luckyAmount = luckyAmount;
		this.convertibleBond = convertibleBond;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public Calendar getPurchaseDate() {
		return purchaseDate;
	}

	public String getSerialNo() {
		return serialNo;
	}

	/** Number of allotment numbers given. */
	public String getPeihaoAmount() {
		return peihaoAmount;
	}

	public String getLuckyAmount() {
		return luckyAmount;
	}

	public boolean isConvertibleBond() {
		return convertibleBond;
	}

	/** Drawn: some amount was allotted. */
	public boolean isLucky() {
		// "0" or "0.00" gives false and "1000" gives true. Null, empty or non-numeric text makes
		// parseDouble throw, and the catch reads that as not drawn.
		try {
			return Double.parseDouble(luckyAmount) > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
