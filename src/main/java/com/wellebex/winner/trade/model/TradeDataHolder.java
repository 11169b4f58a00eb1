/*
 * Plain holder for one order record. Every field is a String, including price, quantity and time.
 * The class does no parsing, formatting or validation, and each field stays null until it is set.
 */
package com.wellebex.winner.trade.model;

public class TradeDataHolder {

	private String stockCode;// 股票代码
	private String stockName;// 股票名称
	private String direction;// 方向
	/**
	 * Price and quantity are kept as text, so callers must parse them before doing arithmetic.
	 */
	private String price;// 价格
	private String quantity;// 数量
	private String status;// 状态
	/**
	 * Stored as given; no date format is imposed here.
	 */
	private String tradeDate;// 挂单时间
	private String entrustNo;// 委托编号

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getEntrustNo() {
		return entrustNo;
	}

	public void setEntrustNo(String entrustNo) {
		this.entrustNo = entrustNo;
	}

}
