/*
 * Plain data holder for one row of the magical wave series: trading day, close price and sign, all
 * kept as strings with no parsing or checks.
 */
package com.wellebex.quote.base.model.magicwave;

/**
 * @desc 神奇9转
 */
public class MagicalWaveModel {
    
	/** 交易日期*/
	private String tradingDay;
	
	/** 收盘价 */
	private String closePrice;
	
	/** 标识 */
	private String sign;

	public String getTradingDay() {
		return tradingDay;
	}

	public void setTradingDay(String tradingDay) {
		this.tradingDay = tradingDay;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
