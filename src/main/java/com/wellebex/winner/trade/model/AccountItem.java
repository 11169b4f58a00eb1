package com.wellebex.winner.trade.model;

import com.wellebex.winner.trade.utils.AccountUtils;

/**
 * One shareholder account of the session (a row of getStockAccounts: exchange type, stock account).
 */
public class AccountItem {
	private final String stockAccount;
	private final String exchangeType;

	public AccountItem(String stockAccount, String exchangeType) {
		this.stockAccount = stockAccount;
		this.exchangeType = exchangeType;
	}

	public String getStockAccount() {
		return stockAccount;
	}

	public String getAccountId() {
		return stockAccount;
	}

	public String getAccountCode() {
		return stockAccount;
	}

	public String getExchangeType() {
		return exchangeType;
	}

	public String getMarketCode() {
		return exchangeType;
	}

	public String getMarketNo() {
		return exchangeType;
	}

	/** The exchange type, matched against a security's extra (its exchange). */
	public String getAccountKey() {
		return exchangeType;
	}

	/** "market-account"; AccountUtils.extractAccount reads the account back. */
	public String getPickerViewText() {
		return AccountUtils.joinWithDash(AccountUtils.getMarketName(exchangeType).toString(), stockAccount);
	}
}
