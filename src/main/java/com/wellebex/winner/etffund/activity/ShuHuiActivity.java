/*
 * Builds an ETF redemption order on ETFMainActivity. Init sets the query function id and confirm
 * text, locks price input and casts entrustView to the redemption view. getPacket copies market,
 * account, code and amount into a ShuhuiRequest and sends no price.
 */
package com.wellebex.winner.etffund.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.etf.ShuhuiRequest;
import com.wellebex.winner.etffund.views.TradeETFshuhuiView;
import com.wellebex.winner.fund.R;

/* 赎回委托
 */
public class ShuHuiActivity extends ETFMainActivity {
	/**
	 * Assigned only in onWellebexInitPage, and getPacket dereferences it, so getPacket must not
	 * run before init.
	 */
	TradeETFshuhuiView shuhuiView;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_stock_shuhui_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		queryFunctionId = 7710;

		confirmMessage = "\u8d4e\u56de";
		priceInputAllowed = false;//不可输入
		shuhuiView = (TradeETFshuhuiView) entrustView;
	}

	//赎回
	@Override
	public BizDataPacket getPacket() {
		ShuhuiRequest request = new ShuhuiRequest();
		request.setExchangeType(shuhuiView.getExchangeType()); //交易市场
		request.setStockAccount(shuhuiView.getStockAccount()); //股东代码
		request.setStockCode(shuhuiView.getCode()); //证券代码
		request.setEntrustAmount(shuhuiView.getAmount()); //委托数量
		return request;
	}
}// end class
