package com.wellebex.trade.other.yaoyueshougou.model;

/**
 * A tender-offer code found by the code query: the code, its related (offer) code, name, exchange
 * type and market (the stock type the query reports; blank when the code has none).
 */
public class CodeInfo2 {
	private final String stockCode;
	private final String relativeCode;
	private final String stockName;
	private final String exchangeType;
	private final String market;

	public CodeInfo2(String stockCode, String relativeCode, String stockName, String exchangeType, String market) {
		this.stockCode = stockCode;
		this.relativeCode = relativeCode;
		this.stockName = stockName;
		this.exchangeType = exchangeType == null ? "" : exchangeType;
		this.market = market == null ? "" : market;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getRelativeCode() {
		return relativeCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getExchangeType() {
		return exchangeType;
	}

	public String getMarket() {
		return market;
	}
}
