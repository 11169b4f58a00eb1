/*
 * Declares the contract for a quotation-transfer trading screen. Boolean switches say which
 * optional fields and queries to display, and getters supply the current list flag, entrust option
 * and product property. Show methods push lists, balances, stock data, toasts and dialogs back to
 * the view, and lifecycle hooks are forwarded through the same interface.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.view;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.otc.new_otc.security.quotationTransfer.model.QuotationStock;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;

import java.util.List;

/**
 * 行情转让View用到接口
 */
public interface QuotationTransferViewAction {
	public boolean isAlive(); // Activity是否存活

	public void onItemLinkageCode(String code);// 联动个股

	public boolean displayEnableBalance();// 显示可用余额

	public boolean displaySellableEnableAmount();// 显示可卖数量

	public boolean displayConferNo();// 是否需要合同号输入

	public boolean displayLumpFlag();// 显示需要母单标志

	public boolean displayRelationInfo();// 显示关联数据查询

	public String getCurrentListFlag();// 获取查询数据标志

	public String getEntrustLable();// 获取委托选项

	public String getProdProp();// 获取產品屬性

	/**
	 * The title name, column layout and rows arrive in one call, so a single table is rendered
	 * from them.
	 */
	public void showList(String titleName, TitleColumns title,
			List<QueryItem> items);

	public void showToast(String content);

	public void showEnableBalance(String content);

	public void showSellableEnableAmount(String content);

	public void showQueryStock(QuotationStock stock);

	public void showEntrustConfirmDialog();

	public void showEntrustResultDialog(boolean success, String errorNo);

	public void onDestroy();

	/**
	 * Takes the same parameters as Activity.onActivityResult, so a result can be passed through
	 * unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Returns the base Activity type, so callers depend on no concrete screen class.
	 */
	public Activity getActivityContext();
}
