/*
 * Drives a special securities-lending sell screen on top of SellEntrustActivity, using a
 * TradeMarketEntrustView with a visible price row and a single limit-order choice.
 * onWellebexInitPage sets the view options and ids, and refreshData sends a client-fund query.
 * Each price change sends a DebitQueryRequest; a reply that reaches handleOtherEvent with function
 * id 703 fills the available amount. onOkClicked validates input and builds a DebitRequest for the
 * confirm dialog, and getEntrustNo reads the entrust number back from the reply body.
 */
package com.wellebex.trade.other.refinance.specialmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.reference.ClientFundQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.DebitQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.DebitRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.biz.stock.SellEntrustActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 专项融券卖出
 * 
 * 
 */
public class SpecialMarginRQMCActivity extends SellEntrustActivity {

	private TradeMarketEntrustView marketView;

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.trade_stock_marketbuy_activity, this.getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		this.setEntrustBsType("2");

		listFunctionId = 9019;
		priceInputAllowed = true;

		// The cast requires the inflated layout to supply a TradeMarketEntrustView; any other
		// entrust view throws ClassCastException here.
		marketView = (TradeMarketEntrustView) entrustView;
		marketView.setAddProp0(true);
		marketView.setAutoSetEntrustProp(false);
		marketView.setPriceRowVisibility(View.VISIBLE);
		queryFunctionId = 704;

		// Must run after marketView is assigned, because setupEntrustPropAdapter writes into it.
		setupEntrustPropAdapter();
	}

	private void setupEntrustPropAdapter() {
		List<CharSequence> entrustPropNames = new ArrayList<CharSequence>();
		// With this single entry, the adapter offers no choice other than the limit order.
		entrustPropNames.add(TradeConstants.limitOrder);

		ArrayAdapter<CharSequence> entrustPropAdapter = new ArrayAdapter<CharSequence>(this, R.layout.trade_mktbuy_item, entrustPropNames);
		entrustPropAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		marketView.setEntrustPropAdapter(entrustPropAdapter);
	}

	@Override
	protected void onPriceChanged(String price) {
		// A blank price clears the available amount and sends no query, so a removed price leaves
		// no stale amount on screen.
		if (CommonUtils.isBlank(price)) {
			entrustView.setEnableAmount("");
		} else {
			DebitQueryRequest request = new DebitQueryRequest();
			request.setExchangeType(entrustView.getExchangeType());
			request.setStockCode(entrustView.getCode());
			request.setEntrustProp(entrustView.getEntrustProp());
			request.setStockAccount(entrustView.getStockAccount());
			// The price is read back from marketView rather than taken from the argument. If it is
			// not a float string it is left off the request, but the query is still sent.
			if (CommonUtils.isFloatString(marketView.getPrice()))
				request.setEntrustPrice(marketView.getPrice());
			request.setDebitSource("1");

			TradeRequests.sendDebitQuery(request, networkHandler);
		}

	}

	@Override
	protected void refreshData() {
		ClientFundQueryRequest request = new ClientFundQueryRequest();

		TradeRequests.sendDecorated(request, networkHandler, true);
	}

	@Override
	protected void onOkClicked() {
		if (!validateInput())
			return;
		DebitRequest request = new DebitRequest();
		request.setStockAccount(entrustView.getStockAccount());
		request.setStockCode(entrustView.getCode());
		request.setExchangeType(entrustView.getExchangeType());
		request.setEntrustAmount(entrustView.getAmount());
		request.setEntrustType("7");
		request.setEntrustBs("2");
		if (TradeConstants.limitOrder.equals(marketView.getEntrustPropName()))
			request.setEntrustPrice(entrustView.getPrice());
		else
			request.setEntrustPrice("1");

		request.setEntrustProp(entrustView.getEntrustProp());
		request.setDebitSource("1");
		showConfirmDialog(request);
	}

	@Override
	protected String getEntrustNo(INetworkEvent event) {
		DebitRequest request = new DebitRequest(event.getMessageBody());
		return request.getEntrustNo();
	}

	private void updateEnableAmount(DebitQueryRequest request) {
		if (request == null)
			return;

		// An empty result shows 0 rather than blank; otherwise the first row's enable amount is
		// used.
		if (request.getRowCount() <= 0)
			entrustView.setEnableAmount("0");
		else {
			request.setIndex(0);
			entrustView.setEnableAmount(request.getEnableAmount());
		}

	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {

		if (703 == event.getFunctionId()) {
			updateEnableAmount(new DebitQueryRequest(event.getMessageBody()));
		} else
			return false;

		return true;
	}

	@Override
	protected boolean applyFontScale() {
		return true;
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "专项融券卖出";
	}
}
