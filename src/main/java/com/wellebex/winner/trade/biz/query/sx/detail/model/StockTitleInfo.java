package com.wellebex.winner.trade.biz.query.sx.detail.model;

/**
 * Holds the stock name, code, price and change percent shown in the holdings detail header.
 * TradeHoldDetailActivity.setTitleView shows "--" for any null or empty value and wraps price and
 * percent in one pair of parentheses.
 */
public class StockTitleInfo {
	private String stockName;
	private String stockCode;
	private String price;
	private String percent;
	/**
	 * 获取stockName.
	 * @return 返回stockName.
	 */
	public String getStockName() {
		return stockName;
	}
	/**
	 * 设置属性stockName的值，并覆盖原值.
	 *
	 */
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	/**
	 * 获取stockCode.
	 * @return 返回stockCode.
	 */
	public String getStockCode() {
		return stockCode;
	}
	/**
	 * 设置属性stockCode的值，并覆盖原值.
	 *
	 */
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	/**
	 * 获取price.
	 * @return 返回price.
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * 设置属性price的值，并覆盖原值.
	 *
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * 获取percent.
	 * @return 返回percent.
	 */
	public String getPercent() {
		return percent;
	}
	/**
	 * 设置属性percent的值，并覆盖原值.
	 *
	 */
	public void setPercent(String percent) {
		this.percent = percent;
	}
}
