/*
 * Plain data holder for one quick-trade request: a request id, account, stock code, amount and
 * date, all kept as strings, plus an integer count. It has getters and setters only, with no
 * checks.
 */
package com.wellebex.trade.other.quick;

public class QuickTradeRequest {

	private String requestId;
	private String accountCode;
	private String stockCode;
	private String amount;
	private String date;
	/**
	 * Stays 0 until setCount is called, while the string fields stay null until set.
	 */
	private int count;

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
