/*
 * Runs the sell order screen whose status query sends odd_flag "0". On opening it requests the
 * spread table and caches the 7761 reply in spreadInfo. Once a five-character code is entered, the
 * keyboard listener calls calcMaxAmount, and its 7762 reply fills in the sellable amount and the
 * lot size. submitOrder validates and hands off to the entrust view, submit builds the sell amount
 * request for confirmSubmit, and handleEntrustResult shows the outcome with a button that
 * refreshes the account.
 */
package com.wellebex.hk.hugangtong;

import android.app.Dialog;
import android.content.Context;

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

/**
 * 沪港通卖出股票界面
 */
public class HKStockSellPage extends TradeStockEntrustSellPage {

	public HKStockSellPage(Context context,TabViewPagerController controller) {
		super(context,controller);
	}

	@Override
	protected void inflateView() {
		inflate(getContext(), R.layout.trade_stock_hk_buy_layout, this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setEntrustBsType("2");
		// Shows "--" as the sellable amount until the first 7762 reply sets a value; the casts
		// require the layout to supply a TradeHKEntrustView.
		entrustView.setEnableAmountLabel("--");
		((TradeHKEntrustView)entrustView).setBuyOrSell(false);
		((TradeHKEntrustView)entrustView).setEnableLable("可卖:");
		//打开界面时即发送价差
		SpreadQueryRequest spreadQueryRequest = new SpreadQueryRequest();
		spreadQueryRequest.setSpreadType("2");
		TradeRequests.sendDefault(spreadQueryRequest, networkHandler);
	}

	@Override
	protected void submitOrder() {
		// A failed validation stops the submit; otherwise the page registers itself with the view
		// right before the view's submitEntrust runs.
		if (!entrustView.validate())
			return;
		((TradeHKEntrustView) entrustView).setTabPage(this);
		((TradeHKEntrustView)entrustView).submitEntrust();
	}

	@Override
	public void submit() {
		// Set before confirmSubmit, so it holds 7764 when confirmation starts; entrust_bs "2" is
		// the sell side, and unlike HKFractionSellPage no odd_flag is added.
		entrustFunctionId = 7764;
		EntrustAmountRequest amountRequest = new EntrustAmountRequest();
		amountRequest.setExchangeType(entrustView.getExchangeType());
		amountRequest.setStockCode(entrustView.getCode());
		amountRequest.setEntrustAmount(entrustView.getAmount());
		amountRequest.setEntrustPrice(entrustView.getPrice());
		amountRequest.setEntrustBs("2");
		amountRequest.setStockAccount(entrustView.getStockAccount());
		amountRequest.setEntrustProp(entrustView.getEntrustProp());
		confirmSubmit(amountRequest);
	}

	@Override
	protected void refreshAccountInfo() {
		// stockHoldFuncId becomes 7766 first; the fund account request carries no exchange type.
		stockHoldFuncId = 7766;
		TradeRequests.sendDecorated(new FundAccountRequest(), networkHandler, true);
	}

	@Override
	protected void submitEntrust(BizDataPacket bdp) {
		// The packet is sent unchanged with the default send, not the decorated send used for
		// account refreshes.
		TradeRequests.sendDefault(bdp, networkHandler);
	}

	@Override
	protected void calcMaxAmount(String price) {
		// With no selected stock there is no code to query; a missing stock account shows a toast
		// instead of sending.
		if (stock == null) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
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
		// odd_flag "0" separates this query from HKFractionSellPage, which sends "1"; after
		// sending, the price, already accepted by isFloatString, is parsed and passed to setSpread
		// with spreadInfo, which may still be null.
		request.insertString("odd_flag", "0");
		TradeRequests.sendDefault(request, networkHandler);
		((TradeHKEntrustView) entrustView).setSpread(spreadInfo, Double
				.parseDouble(price));
	}

	/**
	 * Cached spread reply, set only when isAccountTypeOne() holds at the time the 7761 reply
	 * arrives.
	 */
	private SpreadQueryRequest spreadInfo;
	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {
		// A 7762 reply sets the sellable amount and the lot size and is reported as handled; other
		// events return false without reaching super.
		if (7762 == event.getFunctionId()){
			EntrustOrderRequest orderRequest = new EntrustOrderRequest(event.getMessageBody());
			setSellableAmount(orderRequest);
			((TradeHKEntrustView) entrustView).setMeishougushu(orderRequest
					.getString("amount_per_hand"));
			return true;
		}
		if (7761 == event.getFunctionId()){
			if(TradeAccountUtils.isAccountTypeOne())
				spreadInfo = new SpreadQueryRequest(event.getMessageBody());
		}
		return false;
	}

	@Override
	protected void setupKeyboardListener() {
		// Recalculates only for codes exactly five characters long, using the price currently in
		// the view.
		if (entrustView.getCode().length() == 5) {
			calcMaxAmount(entrustView.getPrice());
		}
	}

	@Override
	protected void handleEntrustResult(INetworkEvent event) {
		TradeBusiness business = new TradeBusiness(event.getMessageBody());
		// Success is a blank or "0" error number; the form is cleared, and the entrust_no, when
		// present, follows the success text.
		if (CommonUtils.isBlank(business.getErrorNo()) || "0".equals(business.getErrorNo())) {
			// 清除代码、价格及数量
			clearStock(true);
			String contractId = business.getString("entrust_no");
			String message;
			if(!CommonUtils.isBlank(contractId)){
				message = getContext().getResources().getString(R.string.hs_hk_commend_id) + contractId;
			}else{
				message = "";
			}
			DialogHelper.showEntrustResultDialog(getContext(), true, message, "", null, "确定", new EntrustResultDialog.OnResultClickListener() {
				@Override
				public void OnClick(Dialog dialog) {
					onEntrustDone();
					refreshAccountInfo();
					dialog.dismiss();
				}
			});
		}else{
			// Every dialog uses one right-hand button that runs onEntrustDone, refreshes the
			// account and dismisses the dialog; failures show the server's error info or, when
			// that is blank, the generic failure text.
			if (CommonUtils.isBlank(business.getErrorInfo())) {
				String message = context.getResources().getString(R.string.hs_hk_commend_fail);
				DialogHelper.showEntrustResultDialog(getContext(), false, message, "", null, "确定", new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						onEntrustDone();
						refreshAccountInfo();
						dialog.dismiss();
					}
				});
			} else {
				String errorInfo = business.getErrorInfo();
				DialogHelper.showEntrustResultDialog(getContext(), false, errorInfo, "", null, "确定", new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						onEntrustDone();
						refreshAccountInfo();
						dialog.dismiss();
					}
				});
			}
		}
	}

	private void setSellableAmount(EntrustOrderRequest entrustOrderRequest) {
		if (entrustOrderRequest == null)
			return;
		// Only the first row is read, and only when rows exist and the error number is blank or
		// "0"; any other reply shows "0" as the sellable amount.
		String errorNo = entrustOrderRequest.getErrorNo();
		int rowCount = entrustOrderRequest.getRowCount();
		if (rowCount > 0 && (CommonUtils.isBlank(errorNo) || "0".equals(errorNo))) {
			entrustOrderRequest.setIndex(0);
			entrustView.setEnableAmount(entrustOrderRequest.getEnableAmount());
		} else {
			entrustView.setEnableAmount("0");
		}
	}

	/**
	 * Empty override, so the base class's price limit handling does not run on this page.
	 */
	@Override
	protected void setPriceLimits(float upLimit, float downLimit) {
	}

}
