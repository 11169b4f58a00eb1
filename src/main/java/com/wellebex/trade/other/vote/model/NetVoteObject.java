/*
 * Mutable bean filled field by field through setters from a meeting row and handed to the vote
 * page. Because it is Serializable, it can travel whole in an Intent or Bundle. Every field is a
 * String with no default, so any value never set stays null, and dates and status are kept as the
 * query's text.
 */
package com.wellebex.trade.other.vote.model;

import java.io.Serializable;

/**
 * One shareholder meeting open for online voting (a row of the meeting query); passed to the vote page.
 */
public class NetVoteObject implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
	 * or renaming fields changes it, and forms serialized before the change no longer deserialize.
	 */
	private String exchangeType;
	private String meetingName;
	private String meetingSeq;
	private String dealStatus;
	private String beginDate;
	private String endDate;
	private String companyCode;
	private String companyName;
	private String stockCode;
	private String stockName;

	public String getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	public String getMeetingName() {
		return meetingName;
	}

	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	public String getMeetingSeq() {
		return meetingSeq;
	}

	public void setMeetingSeq(String meetingSeq) {
		this.meetingSeq = meetingSeq;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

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

}
