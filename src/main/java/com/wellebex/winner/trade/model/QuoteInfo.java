/*
 * Mutable quote snapshot for one code. The code is fixed in the constructor. Prices, volume and
 * count keep their 0 default until their setters run, and nothing here checks how they relate to
 * each other.
 */
package com.wellebex.winner.trade.model;

public class QuoteInfo {

	/** 代码 */
	private String code;
	/** 当前 */
	private double lastPrice;
	private double open;
	private double high;
	private double low;
	private double close;


	private double prevClose;
	/** 量 */
	private double volume;
	
	private int count;

	/**
	 * Write-only in this class: setType stores it and no getter returns it.
	 */
	private TypeName type;


	/**
	 * The code has no setter, so it cannot change after construction.
	 */
	public QuoteInfo(String code) {
		this.code = code;
	}

	public double getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(double lastPrice) {
		this.lastPrice = lastPrice;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public double getClose() {
		return close;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public void setPrevClose(double prevClose) {
		this.prevClose = prevClose;
	}

	public double getPrevClose() {
		return prevClose;
	}

	public String getCode() {
		return code;
	}

	public void setType(TypeName type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
