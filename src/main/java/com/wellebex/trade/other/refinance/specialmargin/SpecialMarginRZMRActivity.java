/*
 * Drives a special margin-financing buy screen on top of BuyEntrustActivity with a
 * TradeMarketEntrustView. Applying a price or changing the entrust prop runs onPriceApplied, which
 * sends an EntrustDebitRequest for the loaded stock and account. A reply that reaches
 * handleOtherEvent with function id 702 either sets the available amount or toasts the error text.
 * onOkClicked builds a DebitRequest for the confirm dialog after validateInput, refreshData sends
 * a StockCodeRequest2, and getEntrustNo reads the order number from the reply.
 */
package com.wellebex.trade.other.refinance.specialmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.DebitRequest;
import com.wellebex.armo.sdk.common.busi.request2.EntrustDebitRequest;
import com.wellebex.armo.sdk.common.busi.request2.StockCodeRequest2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.biz.stock.BuyEntrustActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

/**
 * 
 * 专项融资买入界面
 * 
 */
public class SpecialMarginRZMRActivity extends BuyEntrustActivity {

	private TradeMarketEntrustView marketView;

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.trade_stock_marketbuy_activity, this.getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		listFunctionId = 715;
		priceInputAllowed = false;

		marketView = (TradeMarketEntrustView) entrustView;
		marketView.setAddProp0(true);
		marketView.setEntrustPropAdapter("1");
		marketView.setPriceRowVisibility(View.VISIBLE);
		queryFunctionId = 704;
	}

	@Override
	protected void onPriceApplied(String price) {
		// Nothing is sent until a stock is loaded into the inherited stock field.
		if (stock == null)
			return;
		String stockAccount = entrustView.getStockAccount();
		if (null != stockAccount && stockAccount.length() > 0) {
			String entrustProp = entrustView.getEntrustProp();
			// Any non-blank prop other than flagZero sends the fixed price "1". A blank or
			// flagZero prop needs a float price, or nothing is sent, and is then sent as flagZero.
			if (!CommonUtils.isBlank(entrustProp) && !TradeConstants.flagZero.equals(entrustProp)) {
				price = "1";
			} else {
				if (CommonUtils.isBlank(price) || !CommonUtils.isFloatString(price))
					return;
				entrustProp = TradeConstants.flagZero.toString();
			}

			EntrustDebitRequest request = new EntrustDebitRequest();
			request.setStockAccount(stockAccount);
			request.setExchangeType(entrustView.getExchangeType());
			request.setStockCode(stock.getCode());
			request.setEntrustPrice(price);
			request.setEntrustProp(entrustProp);
			request.setEntrustType("6");
			request.setDebitSource("1");

			TradeRequests.sendEntrustDebit(request, networkHandler);
		} else {
			ToastUtil.showToastById(R.string.hs_tother_gudong_code_unexist);
		}
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {

		if (null == event) {
			return false;
		}

		if (702 == event.getFunctionId()) {

			updateEnableAmount(new EntrustDebitRequest(event.getMessageBody()));

		} else
			return super.handleOtherEvent(event);

		return true;
	}

	private void updateEnableAmount(EntrustDebitRequest request) {
		// A blank or "0" error number counts as success. Any other value leaves the available
		// amount unchanged and toasts errorInfo when it is present.
		if (CommonUtils.isBlank(request.getErrorNo4()) || "0".equals(request.getErrorNo4())) {
			entrustView.setEnableAmount(request.getEnableAmount());
		} else {
			if (!CommonUtils.isBlank(request.getErrorInfo()))
				ToastUtil.showShortToast(request.getErrorInfo());
		}
	}

	@Override
	protected void refreshData() {
		StockCodeRequest2 request2 = new StockCodeRequest2();
		TradeRequests.sendDecorated(request2, networkHandler, true);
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
		request.setEntrustType("6");
		request.setEntrustBs("1");
		// Only the limit-order entry sends the typed price; every other prop sends "1".
		if (TradeConstants.limitOrder.equals(marketView.getEntrustPropName()))
			request.setEntrustPrice(entrustView.getPrice());
		else
			request.setEntrustPrice("1");

		request.setEntrustProp(marketView.getEntrustProp());
		request.setDebitSource("1");
		showConfirmDialog(request);
	}

	@Override
	protected String getEntrustNo(INetworkEvent event) {
		DebitRequest request = new DebitRequest(event.getMessageBody());
		return request.getEntrustNo();
	}

	@Override
	public void onEntrustPropChanged(String entrustProp) {
		// With a null price, onPriceApplied returns early unless a non-blank prop other than
		// flagZero is selected. So only those props trigger a fresh available-amount query on
		// change.
		onPriceApplied((String) null);
	}

	@Override
	protected boolean applyFontScale() {
		return true;
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "专项融资买入";
	}
}
