/*
 * Declares what the presenter needs from the screen: rendering of accounts, lookups, amounts and
 * results, plus the current account, stock and entrust property it reads back.
 */
package com.wellebex.trade.other.zhuanguhuishou;

import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.List;

public interface DebtToEquityViewAction {
	void initAccountView(List<AccountItem> data);
	
	List<AccountItem> getAccounts();
	
	/**
	 * Checked first in every presenter callback.
	 */
	boolean isAlive();
	
	/**
	 * Receives an index into the list passed to initAccountView.
	 */
	void showCodeLinkageAccount(int index);
	
	void showToast(String message);
	
	String getCurrentStockAccount();
	
	void showCodeQueryResult(List<SecurityItem> codes);
	
	String getEntrustProp();
	
	void showSelectStock(SecurityItem stock);
	
	SecurityItem getCurrentStock();
	
	void showEnableAmount(String amount);
	
	void showEntrustResultDialog(boolean success,String error);

	public String getCodeInputLabel();

	public String getAmountInputLabel();

	public String getEnableAmountLabel();

	public String getEntrustLabel();
}
