package com.wellebex.trade.general.ipo.views;

import com.wellebex.trade.general.ipo.model.IpoPaymentItem;

import java.util.List;

/** The "my purchases" page as its presenter fills it. */
public interface IMyPurchaseView {
	void setLuckyStockNum(int stockNum);

	void setBankMoney(String money);

	void setLuckyBalance(String balance);

	void refreshStockPaymentList(List<IpoPaymentItem> data);
}
