/*
 * Runs a sell order screen whose amount and status queries carry odd_flag "1". On opening it
 * requests the spread table, and the 7761 reply is cached in spreadInfo. Once a five-character
 * code is entered, the keyboard listener calls calcMaxAmount, which sends a status query and
 * passes spreadInfo with the price to the entrust view; the 7762 reply fills in the sellable
 * amount and the lot size. submitOrder validates and hands off to the entrust view, submit builds
 * the amount request for confirmSubmit, and handleEntrustResult shows the outcome and refreshes
 * the account.
 */
package com.wellebex.hk.hugangtong;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustStatusRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.FundAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.SpreadQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hk.R;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustSellPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

public class HKFractionSellPage extends TradeStockEntrustSellPage {

	/**
	 * Cached spread reply, which stays null until a 7761 response arrives while
	 * TradeAccountUtils.isAccountTypeOne() holds; calcMaxAmount passes it to setSpread even when
	 * it is null.
	 */
	private SpreadQueryRequest spreadInfo;

	public HKFractionSellPage(Context context,TabViewPagerController controller){
		super(context,controller);
	}

	@Override
	protected void inflateView() {
		inflate(getContext(), R.layout.trade_stock_hk_buy_layout, this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Marks the page as a sell page with entrust type "2", matching the entrust_bs set later
		// in submit; the casts below require the inflated layout to supply a TradeHKEntrustView.
		setEntrustBsType("2");
		((TradeHKEntrustView)entrustView).setBuyOrSell(false);
		((TradeHKEntrustView)entrustView).setTabPage(this);
		((TradeHKEntrustView)entrustView).setEnableLable("可卖:");
		((TradeHKEntrustView)entrustView).setSplitGroupVisibility(View.GONE);
		// The spread query is sent once per initViews call, so spreadInfo stays null until its
		// reply is handled in handleOtherEvent.
		SpreadQueryRequest spreadQueryRequest = new SpreadQueryRequest();
		spreadQueryRequest.setSpreadType("2");
		TradeRequests.sendDefault(spreadQueryRequest, networkHandler);
	}

	/**
	 * Empty override, so the base class's price limit handling does not run for this page.
	 */
	@Override
	protected void setPriceLimits(float upLimit, float downLimit) {
	}

	@Override
	protected void submitOrder() {
		// A failed validation stops here, so nothing is submitted.
		if (!entrustView.validate())
			return;
		((TradeHKEntrustView)entrustView).submitEntrust();
	}

	@Override
	public void submit() {
		// Set before confirmSubmit runs, so the field already holds 7764 when confirmation starts.
		entrustFunctionId = 7764;
		EntrustAmountRequest amountRequest = new EntrustAmountRequest();
		amountRequest.setExchangeType(entrustView.getExchangeType());
		amountRequest.setStockCode(entrustView.getCode());
		amountRequest.setEntrustAmount(entrustView.getAmount());
		amountRequest.setEntrustPrice(entrustView.getPrice());
		amountRequest.setEntrustBs("2");
		amountRequest.setStockAccount(entrustView.getStockAccount());
		amountRequest.setEntrustProp(entrustView.getEntrustProp());
		// odd_flag "1" is what separates this request from HKStockSellPage.submit, which adds no
		// odd_flag.
		amountRequest.insertString("odd_flag", "1");
		confirmSubmit(amountRequest);
	}

	@Override
	protected void submitEntrust(BizDataPacket bdp) {
		// Sends the packet unchanged with the default send, not the decorated send used in
		// refreshAccountInfo.
		TradeRequests.sendDefault(bdp, networkHandler);
	}

	@Override
	protected void refreshAccountInfo() {
		// stockHoldFuncId is set to 7766 before the request; this FundAccountRequest carries no
		// exchange type, unlike HKStockBuyPage, which sets "G".
		stockHoldFuncId = 7766;
		TradeRequests.sendDecorated(new FundAccountRequest(), networkHandler , true );
	}

	@Override
	protected void calcMaxAmount(String price) {
		// Without a selected stock there is no code to query, so nothing is sent.
		if (stock == null) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		// An empty or missing stock account shows a toast and stops before any request.
		if(stockAccount == null || stockAccount.length() <= 0){
			ToastUtil.showToastById(R.string.hs_hk_gudong_code_no_exist);
			return;
		}
		// 价格为空或不是数字时不查询。
		if (CommonUtils.isBlank(price)
				|| !CommonUtils.isFloatString(price))
			return;
		EntrustStatusRequest request = new EntrustStatusRequest();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockAccount(stockAccount);
		request.setStockCode(stock.getCode());
		request.setEntrustProp(entrustView.getEntrustProp());
		// odd_flag "1" here versus "0" in HKStockSellPage.calcMaxAmount; the 7762 reply is handled
		// in handleOtherEvent.
		request.insertString("odd_flag", "1");
		// After sending, the price is parsed and passed with spreadInfo to setSpread; parsing is
		// reached only after isFloatString accepted the string, and spreadInfo may be null if the
		// spread reply has not arrived yet.
		TradeRequests.sendDefault(request, networkHandler);
		((TradeHKEntrustView) entrustView).setSpread(spreadInfo, Double
				.parseDouble(price));
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {
		// A 7762 reply sets the sellable amount and the lot size, and returning true marks the
		// event as handled here.
		if (7762 == event.getFunctionId()){
			EntrustOrderRequest orderRequest = new EntrustOrderRequest(event.getMessageBody());
			setSellableAmount(orderRequest);
			((TradeHKEntrustView) entrustView).setMeishougushu(orderRequest
					.getString("amount_per_hand"));
			return true;
		}
		// The spread reply is kept only for accounts where isAccountTypeOne() holds; either way
		// the method returns false, and no event is passed to super.
		if (7761 == event.getFunctionId()) {
            if (TradeAccountUtils.isAccountTypeOne())
                spreadInfo = new SpreadQueryRequest(event.getMessageBody());
		}
		return false;
	}

	@Override
	protected void setupKeyboardListener() {
		// Recalculates only when the code is exactly five characters long, using the price
		// currently in the view.
		if (entrustView.getCode().length() == 5) {
			calcMaxAmount(entrustView.getPrice());
		}
	}

	@Override
	protected void handleEntrustResult(INetworkEvent event) {
		String message = "" ;
		String btnLeft = "" ;
		EntrustResultDialog.OnResultClickListener onLeftClickListener = null ;
		String btnRight = "" ;
		EntrustResultDialog.OnResultClickListener onRightClickListener = null ;
		boolean success = false ;

		TradeBusiness business = new TradeBusiness(event.getMessageBody());
		// A blank or "0" error number counts as success: the form is cleared, and a right-hand
		// confirm button runs onEntrustDone and then refreshAccountInfo.
		if (CommonUtils.isBlank(business.getErrorNo()) || "0".equals(business.getErrorNo())) {
			// 清除代码、价格及数量
			clearStock(true);
			String contractId = business.getString("entrust_no");
			if(!CommonUtils.isBlank(contractId)){
				// The entrust_no is appended to the resource text only when present; otherwise the
				// message stays empty.
				message = context.getString(R.string.hs_hk_commend_id) + contractId ;
			}
			onRightClickListener = new EntrustResultDialog.OnResultClickListener() {
				@Override
				public void OnClick(Dialog dialog) {
					onEntrustDone();
					refreshAccountInfo();
				}
			};

			btnRight = "确认" ;
			success = true ;

		}else{
			// On failure the server's error info is shown when present, otherwise the generic
			// failure text; both failure paths put the button on the left and only refresh the
			// account.
			if (CommonUtils.isBlank(business.getErrorInfo())) {
				message = context.getString(R.string.hs_hk_commend_fail);
				onLeftClickListener = new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						refreshAccountInfo();
					}
				};
			} else {
				message = business.getErrorInfo() ;
				onLeftClickListener = new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						refreshAccountInfo();
					}
				};
			}

			btnLeft = "确认" ;
			success = false ;
		}
		// Only one side has a label and a listener: the right side on success, the left side on
		// failure.
		DialogHelper.showEntrustResultDialog(getContext(), success, message, btnLeft, onLeftClickListener, btnRight, onRightClickListener);
	}

	private void setSellableAmount(EntrustOrderRequest entrustOrderRequest) {
		if (entrustOrderRequest == null)
			return;
		// Only the first row is read, and only when at least one row came back with a blank or "0"
		// error number; any other reply shows "0" as the sellable amount.
		String errorNo = entrustOrderRequest.getErrorNo();
		int rowCount = entrustOrderRequest.getRowCount();
		if (rowCount > 0 && (CommonUtils.isBlank(errorNo) || "0".equals(errorNo))) {
			entrustOrderRequest.setIndex(0);
			entrustView.setEnableAmount(entrustOrderRequest.getEnableAmount());
		} else {
			entrustView.setEnableAmount("0");
		}
	}
}
