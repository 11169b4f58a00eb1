/*
 * The page's presenter reads the code, stock type, term name, price and amount from the page. It
 * writes back field values, quick-entry texts, the available amount, three dates, the bottom
 * summary and a confirm prompt for a built request. It also pushes the result or a mistake dialog,
 * and resets the form.
 */
package com.wellebex.trade.general.bond.view;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * The national-debt (reverse repo) order page as its presenter drives it.
 */
public interface NationalDebtEntrustView {
	Context getContext();

	void dismissProgressDialog();

	String getCode();

	int getStockType();

	String getDaysName();

	String getPrice();

	String getAmount();

	void setPrice(String price, boolean isRequestFocus);

	void setAmount(String amount);

	void setPriceQuickText(String text);

	void setAmountQuickText(String text);

	void setEnableAmount(String enableAmount);

	void setHintVisibility(int visibility);

	void setThreeDate(String date1, String date2, String date3);

	void setBottomData(String day, String time, String capital);

	void showAlterBeforeTradeSubmit(BizDataPacket request);

	void showEntrustResult(boolean result, String content);

	void showMistakeDialog(String msg);

	void reset(boolean isEntrust);
}
