/*
 * Carries one option order from the page that builds it to the split-order page, as a Serializable
 * object so it can travel in an Intent or Bundle. Apart from the list of split amounts every field
 * is a String that is stored and returned unchanged, with no parsing or checks, and any field left
 * unset reads as null.
 */
package com.wellebex.option.splitbill;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An option order to be sent as several orders of the split amounts (passed to the split-order page).
 */
public class OptionSplitEntrustObject implements Serializable {
	private String exchangeType;
	private String optionAccount;
	private String optionCode;
	/**
	 * Amount and price stay text, so whatever format the caller set is what the split page reads
	 * back.
	 */
	private String entrustAmount;
	private String entrustPrice;
	private String entrustBs;
	private String entrustOc;
	private String coveredFlag;
	private String entrustProp;
	private String entrustBsOcName;
	private String fundAccount;
	/**
	 * One element per order to send; declared as ArrayList, which is Serializable, so the list is
	 * written along with the object.
	 */
	private ArrayList<Integer> splitAmountList;

	public String getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	public String getOptionAccount() {
		return optionAccount;
	}

	public void setOptionAccount(String optionAccount) {
		this.optionAccount = optionAccount;
	}

	public String getOptionCode() {
		return optionCode;
	}

	public void setOptionCode(String optionCode) {
		this.optionCode = optionCode;
	}

	public String getEntrustAmount() {
		return entrustAmount;
	}

	public void setEntrustAmount(String entrustAmount) {
		this.entrustAmount = entrustAmount;
	}

	public String getEntrustPrice() {
		return entrustPrice;
	}

	public void setEntrustPrice(String entrustPrice) {
		this.entrustPrice = entrustPrice;
	}

	public String getEntrustBs() {
		return entrustBs;
	}

	public void setEntrustBs(String entrustBs) {
		this.entrustBs = entrustBs;
	}

	public String getEntrustOc() {
		return entrustOc;
	}

	public void setEntrustOc(String entrustOc) {
		this.entrustOc = entrustOc;
	}

	public String getCoveredFlag() {
		return coveredFlag;
	}

	public void setCoveredFlag(String coveredFlag) {
		this.coveredFlag = coveredFlag;
	}

	public String getEntrustProp() {
		return entrustProp;
	}

	public void setEntrustProp(String entrustProp) {
		this.entrustProp = entrustProp;
	}

	public String getEntrustBsOcName() {
		return entrustBsOcName;
	}

	public void setEntrustBsOcName(String entrustBsOcName) {
		this.entrustBsOcName = entrustBsOcName;
	}

	public String getFundAccount() {
		return fundAccount;
	}

	public void setFundAccount(String fundAccount) {
		this.fundAccount = fundAccount;
	}

	public ArrayList<Integer> getSplitAmountList() {
		return splitAmountList;
	}

	/**
	 * Keeps the caller's list itself, so changes made to it afterwards show through
	 * getSplitAmountList.
	 */
	public void setSplitAmountList(ArrayList<Integer> splitAmountList) {
		this.splitAmountList = splitAmountList;
	}
}
