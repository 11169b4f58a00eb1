package com.wellebex.winner.trade.model;

import com.wellebex.winner.trade.utils.AccountUtils;

/**
 * A shareholder account row: exchange type and stock account, then four columns of the query it
 * came from (holder status, rights, kind, main flag for the holder query; the amounts for the
 * transfer-share query).
 */
public class Account {
	private final String exchangeType;
	private final String stockAccount;
	private final String holderStatus;
	private final String holderRights;
	private final String holderKind;
	private final String mainFlag;

	public Account(String exchangeType, String stockAccount, String holderStatus, String holderRights,
			String holderKind, String mainFlag) {
		this.exchangeType = exchangeType;
		this.stockAccount = stockAccount;
		this.holderStatus = holderStatus;
		this.holderRights = holderRights;
		this.holderKind = holderKind;
		this.mainFlag = mainFlag;
	}

	public String getExchangeType() {
		return exchangeType;
	}

	public String getStockAccount() {
		return stockAccount;
	}

	public String getAccountId() {
		return stockAccount;
	}

	public String getAccountNo() {
		return stockAccount;
	}

	public String getAccount() {
		return stockAccount;
	}

	public String getAccountCode() {
		return stockAccount;
	}

	public String getHolderRights() {
		return holderRights == null ? "" : holderRights;
	}

	public String getStockRights() {
		return getHolderRights();
	}

	public String getAccountStatus() {
		return holderStatus;
	}

	/** "market-account", as shown in the account spinner and the confirm dialog. */
	public String getDisplayText() {
		return AccountUtils.joinWithDash(AccountUtils.getMarketName(exchangeType).toString(), stockAccount);
	}

	public String getDisplayName() {
		return getDisplayText();
	}

	public String getAccountText() {
		return getDisplayText();
	}

	public String getAccountLabel() {
		return getDisplayText();
	}

	public String getAccountDisplayName() {
		return getDisplayText();
	}
}
