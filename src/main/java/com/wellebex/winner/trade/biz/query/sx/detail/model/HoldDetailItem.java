package com.wellebex.winner.trade.biz.query.sx.detail.model;

/**
 * 
 * <p/>
 * 类描述：详情页展示item model类
 */
public class HoldDetailItem {
	// 股票名称
	private String name;
	// 股票代码
	private String code;
	// 现价
	private String price;
	// 市值
	private String amount;

	/**
	 * Kept next to code because a stock is passed on by its code together with an exchange type.
	 */
	private String exchangeType;

	/**
	 * Plain int that defaults to 0 when never set. Unlike the text fields, it is never null.
	 */
	private int position;

	/**
	 * 获取name.
	 * 
	 * @return 返回name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置属性name的值，并覆盖原值.
	 * 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取code.
	 * 
	 * @return 返回code.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 设置属性code的值，并覆盖原值.
	 * 
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 获取price.
	 * 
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
	 * 获取amount.
	 * 
	 * @return 返回amount.
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * 设置属性amount的值，并覆盖原值.
	 * 
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * 获取exchangeType.
	 * 
	 * @return 返回exchangeType.
	 */
	public String getExchangeType() {
		return exchangeType;
	}

	/**
	 * 设置属性exchangeType的值，并覆盖原值.
	 * 
	 */
	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
