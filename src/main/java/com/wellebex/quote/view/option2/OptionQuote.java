/*
 * Holds one option contract's market figures: open, high, low and latest prices, volume, position,
 * previous settlement, best bid and ask with their counts, a type character and a ladder status.
 * The contract's CodeInfo is fixed at construction; the other fields keep Java defaults (zero, the
 * null character or null) until their setters run. A second set of methods, such as setNewPrice,
 * getAmount and getCallPut, forward to the primary accessors, so both names read and write the
 * same field.
 */
package com.wellebex.quote.view.option2;

import com.wellebex.common.model.CodeInfo;

/**
 * 期权行情
 * 
 *
 */
public class OptionQuote {

	private CodeInfo codeInfo;

	/** 标的合约名称 */
	private String name;

	/** 行情信息类型， 期权看涨 */
	private char type;

	/**
	 * Written by setStatus and by its alias setLadderItem; both store into this one field.
	 */
	private LadderItem status;

	/** 今开 */
	private float openPrice;

	/** 最高 */
	private float highPrice;

	/** 最低 */
	private float lowPrice;

	/** 成交量 */
	private long volume;

	/** 最新 */
	private float latestPrice;

	/** 持仓量 */
	private long position;

	/** 昨收 */
	private long preSettle;
	


	/**
	 * The only place the code info is set; no setter exists for it.
	 */
	public OptionQuote(CodeInfo codeInfo) {
		super();
		this.codeInfo = codeInfo;
	}

	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public String getName() {
		return name;
	}

	public char getType() {
		return type;
	}

	public void setType(char type) {
		this.type = type;
	}

	public void setStatus(LadderItem status) {
		this.status = status;
	}

	public void setLadderItem(LadderItem item) {
		setStatus(item);
	}

	public float getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(float openPrice) {
		this.openPrice = openPrice;
	}

	public float getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(float highPrice) {
		this.highPrice = highPrice;
	}

	public float getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(float lowPrice) {
		this.lowPrice = lowPrice;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public float getLatestPrice() {
		return latestPrice;
	}

	public void setLatestPrice(float latestPrice) {
		this.latestPrice = latestPrice;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public long getPreSettle() {
		return preSettle;
	}

	public void setPreSettle(long preSettle) {
		this.preSettle = preSettle;
	}

	/** Best bid / ask of the contract. */
	private float buyPrice;
	private float sellPrice;
	/**
	 * Quantities at the best bid and ask, paired with buyPrice and sellPrice.
	 */
	private long buyCount;
	private long sellCount;

	public float getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(float buyPrice) {
		this.buyPrice = buyPrice;
	}

	public float getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}

	public long getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(long buyCount) {
		this.buyCount = buyCount;
	}

	public long getSellCount() {
		return sellCount;
	}

	public void setSellCount(long sellCount) {
		this.sellCount = sellCount;
	}

	// Names of the same figures used by the option screens.

	public void setNewPrice(float price) {
		// Writes latestPrice, so getLatestPrice returns the price passed here.
		setLatestPrice(price);
	}

	/** Traded volume. */
	public long getAmount() {
		// Reads volume, so a value given to setVolume is what this returns.
		return getVolume();
	}

	/** 'C' call or 'P' put (the contract type). */
	public char getCallPut() {
		// Type and call/put are one field: after setType('P') this returns 'P'.
		return getType();
	}

	public void setCallPut(char callPut) {
		setType(callPut);
	}

	public void setPrevSettlementPrice(float price) {
		// The float is cast to long because preSettle is stored as a long, and getPreSettle
		// returns that long.
		setPreSettle((long) price);
	}
}
