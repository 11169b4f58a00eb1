/*
 * Builds and submits an ETF subscription order on top of ETFMainActivity. Init sets the query
 * function id and confirm text, locks price input and casts the shared entrustView to the
 * subscription view. When OK is clicked and input validates, an eligibility check with business
 * kind "0225" starts. entruest shows a confirm dialog for a fresh packet from getPacket, and
 * sendRequest refreshes the view's balance once the parent has sent.
 */
package com.wellebex.winner.etffund.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.winner.etffund.views.TradeETFrengouView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;

/**
 * 认购委托
 */
public class RenGouActivity extends ETFMainActivity {
	private TradeETFrengouView rengouView;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_stock_rengou_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		queryFunctionId = 302;

		confirmMessage = "\u8ba4\u8d2d";
		priceInputAllowed = false;//不可输入
		// The cast relies on the parent's entrustView being a TradeETFrengouView; any other view
		// type throws ClassCastException here.
		rengouView = (TradeETFrengouView) entrustView;

	}

	@Override
	public BizDataPacket getPacket() {

		EntrustOrder request = new EntrustOrder();

		request.setExchangeType(rengouView.getExchangeType());

		request.setStockCode(rengouView.getCode()); // etf代码

		request.setStockAccount(rengouView.getStockAccount()); // 股东代码

		request.setEntrustAmount(rengouView.getAmount()); // 委托数量

		request.setEntrustPrice(rengouView.getPrice()); //委托价格

		// Direction "1", property "3" from getBusinessFlag and type "0" are fixed, so every packet
		// from this screen carries the same three values.
		request.setEntrustBs("1"); // 买卖方向


		request.setEntrustProp(getBusinessFlag());
		request.setEntrustType("0"); // 委托类型

		return request;
	}

	@Override
	protected void sendRequest(BizDataPacket request) {
		super.sendRequest(request);
		// The refresh runs as soon as the parent's send returns, not when a reply arrives.
		rengouView.refreshBalance();
	}

	@Override
	public void entruest() {
		super.entruest();
		showConfirmDialog(getPacket()); // 弹出确认委托对话框
	}

	@Override
	protected void onOkClicked() {
		if (validateInput()) {
			MatchResult result = new MatchResult(true, rengouView.getCode(), rengouView.getExchangeType(), rengouView.getStockAccount(), rengouView.getEntrustProp());
			eligProcessService.setEnEligBusiKind("0225");
			eligProcessService.start(result);
		}
	}

	private String getBusinessFlag() {
		return "3";
	}
}//end class
