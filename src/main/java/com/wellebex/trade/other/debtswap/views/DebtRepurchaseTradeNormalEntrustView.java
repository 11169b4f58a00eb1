/*
 * Adds an available-funds line to the normal entrust view and hides its price row. Once code info
 * loads, it sends a fund balance query for money type "0". The reply, function 405, arrives
 * through processOtherData, and its enable balance is written to moneyTv. Clearing the data also
 * blanks that line.
 */
package com.wellebex.trade.other.debtswap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

/**
 * 债券质押式回购 委托部件界面
 * 
 */
public class DebtRepurchaseTradeNormalEntrustView extends
		HsTradeNormalEntrustView {
	public DebtRepurchaseTradeNormalEntrustView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DebtRepurchaseTradeNormalEntrustView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public DebtRepurchaseTradeNormalEntrustView(Context context) {
		super(context);
	}

	private TextView moneyTv;

	@Override
	protected void inflate(Context context) {
		// loadViews looks up moneyTv and priceRow, so this layout must contain both ids.
		inflate(context, R.layout.trade_debt_repurchase_entrust_view, this);
		loadViews();
	}

	@Override
	protected void loadViews() {
		super.loadViews();
		moneyTv = (TextView) findViewById(R.id.money_tv);
		// With the price row hidden, checkPrice always returns true, so validation never blocks on
		// a price the user cannot enter.
		findViewById(R.id.priceRow).setVisibility(View.GONE);
	}

	@Override
	public void doClearData(boolean changeCode) {
		super.doClearData(changeCode);
		moneyTv.setText("");
	}

	@Override
	protected void onCodeInfoLoaded() {
		super.onCodeInfoLoaded();
		// 查询余额
		queryMoney();
	}

	private void queryMoney() {
		FundBalanceQuery query = new FundBalanceQuery();
		query.setMoneyType("0");
		TradeRequests.sendDefault(query, mHandler);
	}

	@Override
	protected void processOtherData(INetworkEvent event) {
		if (event.getFunctionId() == 405) {
			final String money = new FundBalanceQuery(event.getMessageBody())
					.getEnableBalance();
			// The text update is posted through mHandler so that it runs on that handler's thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					moneyTv.setText(money);
				}
			});
		}
	}

	@Override
	public boolean checkPrice() {
		return true;
	}

}
