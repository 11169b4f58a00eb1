/*
 * Holds two kinds of data for a combination strategy. The first is the rule fields that the 9103
 * reply fills in CombinationPresenter: whether end date, underlying and contract unit must match,
 * and for each leg the option type, hold type, exercise price level and options per group. The
 * second is the fields of one picked leg. Every value stays the string the server sent, and
 * nothing here parses or checks it. As a subclass of ExpiryItem it can go into the same picker,
 * but it shows its value text rather than an expiry month.
 */
package com.wellebex.option.combinationstrategy.model;

public class CombinationDetail extends ExpiryItem {
	
	/**
	 * The three same-flags are copied unchanged from enddate_same_flag, underly_same_flag and
	 * unit_same_flag; how they are read is left to the page that receives the detail.
	 */
	private String endDateSameFlag;//到期日是否相同
	
	private String underlySameFlag;//标的是否相同
	
	private String unitSameFlag;//合同单位是否相同
	
	private String firstOptionType;//第一腿期权购权类别
	
	private String firstOptHoldType;//第一腿保持类型
	
	/**
	 * Stays the server's string, so any numeric comparison of price levels must parse it first.
	 */
	private String firstExePriceNum;//第一腿行权价格档次序号
	
	private String firstPerOptAmount;//第一腿每组期权数量
	
	private String secondOptionType;//第二腿期权购权类别
	
	private String secondOptHoldType;//第二腿保持类型
	
	private String secondExePriceNum;//第二腿行权价格档次序号
	
	private String secondPerOptAmount;//第二腿每组期权数量

	public String getFirstOptionType() {
		return firstOptionType;
	}

	public void setFirstOptionType(String firstOptionType) {
		this.firstOptionType = firstOptionType;
	}

	public String getFirstOptHoldType() {
		return firstOptHoldType;
	}

	public void setFirstOptHoldType(String firstOptHoldType) {
		this.firstOptHoldType = firstOptHoldType;
	}

	public String getSecondOptionType() {
		return secondOptionType;
	}

	public void setSecondOptionType(String secondOptionType) {
		this.secondOptionType = secondOptionType;
	}

	public String getSecondOptHoldType() {
		return secondOptHoldType;
	}

	public void setSecondOptHoldType(String secondOptHoldType) {
		this.secondOptHoldType = secondOptHoldType;
	}

	public String getFirstExePriceNum() {
		return firstExePriceNum;
	}

	public void setFirstExePriceNum(String firstExePriceNum) {
		this.firstExePriceNum = firstExePriceNum;
	}

	public String getSecondExePriceNum() {
		return secondExePriceNum;
	}

	public void setSecondExePriceNum(String secondExePriceNum) {
		this.secondExePriceNum = secondExePriceNum;
	}


	public String getEndDateSameFlag() {
		return endDateSameFlag;
	}


	public void setEndDateSameFlag(String endDateSameFlag) {
		this.endDateSameFlag = endDateSameFlag;
	}


	public String getUnderlySameFlag() {
		return underlySameFlag;
	}


	public void setUnderlySameFlag(String underlySameFlag) {
		this.underlySameFlag = underlySameFlag;
	}


	public String getUnitSameFlag() {
		return unitSameFlag;
	}


	public void setUnitSameFlag(String unitSameFlag) {
		this.unitSameFlag = unitSameFlag;
	}


	public void setFirstPerOptAmount(String firstPerOptAmount) {
		this.firstPerOptAmount = firstPerOptAmount;
	}


	public void setSecondPerOptAmount(String secondPerOptAmount) {
		this.secondPerOptAmount = secondPerOptAmount;
	}


	/**
	 * Overrides ExpiryItem's month formatting: the picker shows whatever setValue stored in the
	 * inherited field, or null when nothing was set, and expDate is ignored here.
	 */
	@Override
	public String getPickerViewText() {
		return getValue();
	}

	/*
	 * A leg picked on the build / split pages (one row of the option holding or contract query):
	 * underlying, option code / name / type (C/P), hold type, exercise date and price, contract
	 * unit, and the combination id the leg belongs to.
	 */
	private String stockCode, optionCode, optionName, optionType, optHoldType, exerciseDate, exercisePrice,
			amountPerHand, combinationId;

	/**
	 * These leg fields are separate from the first/second rule fields above, so one object can
	 * carry a rule and a picked leg at once; the 9103 path in CombinationPresenter fills only the
	 * rule side.
	 */
	public String getStockCode() { return stockCode; }
	public void setStockCode(String stockCode) { this.stockCode = stockCode; }
	public String getOptionCode() { return optionCode; }
	public void setOptionCode(String optionCode) { this.optionCode = optionCode; }
	public String getOptionName() { return optionName; }
	public void setOptionName(String optionName) { this.optionName = optionName; }
	public String getOptionType() { return optionType; }
	public void setOptionType(String optionType) { this.optionType = optionType; }
	public String getOptHoldType() { return optHoldType; }
	public void setOptHoldType(String optHoldType) { this.optHoldType = optHoldType; }
	public void setExerciseDate(String exerciseDate) { this.exerciseDate = exerciseDate; }
	public String getExercisePrice() { return exercisePrice; }
	public void setExercisePrice(String exercisePrice) { this.exercisePrice = exercisePrice; }
	public void setAmountPerHand(String amountPerHand) { this.amountPerHand = amountPerHand; }
	/** The leg's market as the build / split orders send it: its hold type (first_opthold_type / second_opthold_type). */
	public String getOptionMarket() { return optHoldType; }
	public String getCombinationId() { return combinationId; }
	public void setCombinationId(String combinationId) { this.combinationId = combinationId; }
}
