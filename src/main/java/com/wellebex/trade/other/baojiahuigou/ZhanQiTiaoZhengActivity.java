/*
 * A buttoned list page built on TDEntrustQueryActivity, with the row button labelled "操作". It
 * loads its rows through TradeRequests.queryZhanQiList.
 */
package com.wellebex.trade.other.baojiahuigou;

import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 展期调整
 * 
 */
public class ZhanQiTiaoZhengActivity extends TDEntrustQueryActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7727;
		useButtonView = true;
		groupKey = "1-21-11-5";
	}

	@Override
	protected boolean requestData() {
		// 发送查询请求
		TradeRequests.queryZhanQiList(networkHandler);
		return true;
	}

	@Override
	public String getButtonName() {
		return "操作";
	}

}
