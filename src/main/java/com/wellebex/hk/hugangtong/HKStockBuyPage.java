/*
 * Runs the buy order screen. initViews asks for the spread table, and the 7761 reply is cached in
 * spreadInfo. calcMaxAmount sends a price-based query and passes spreadInfo with the price to the
 * entrust view; the 7763 reply sets the lot size and the buyable amount, rounded down to whole
 * lots. submitOrder validates and hands off to the entrust view, submit builds the buy amount
 * request for confirmSubmit, and handleEntrustResult shows a result dialog whose button closes it
 * and refreshes the account.
 */
package com.wellebex.hk.hugangtong;

import android.app.Dialog;
import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustPriceRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.FundAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.SpreadQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hk.R;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustBuyPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 沪港通买入股票界面
 */
public class HKStockBuyPage extends TradeStockEntrustBuyPage {

	public HKStockBuyPage(Context context,TabViewPagerController controller) {
		super(context,controller);
	}

	@Override
	protected void inflateView() {
		inflate(getContext(), R.layout.trade_stock_hk_buy_layout, this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		//打开界面时即发送价差
		SpreadQueryRequest spreadQueryRequest = new SpreadQueryRequest();
		spreadQueryRequest.setSpreadType("2");
		TradeRequests.sendDefault(spreadQueryRequest, networkHandler);
	}

	@Override
	protected void refreshAccountInfo() {
		// stockHoldFuncId is set to 7766 first; this page limits the fund account request to
		// exchange type "G".
		stockHoldFuncId = 7766;
		FundAccountRequest fundAccountRequest = new FundAccountRequest();
		fundAccountRequest.setExchangeType("G");
		TradeRequests.sendDecorated(fundAccountRequest, networkHandler, true);
	}

	@Override
	protected void submitOrder() {
		if (!entrustView.validate())
			return;
		((TradeHKEntrustView)entrustView).setTabPage(this);
		((TradeHKEntrustView)entrustView).submitEntrust();
	}

	@Override
	public void submit() {
		// Set before confirmSubmit, so it already holds 7764 when confirmation starts; entrust_bs
		// "1" marks the buy side, and no odd_flag is added.
		entrustFunctionId = 7764;
		EntrustAmountRequest amountRequest = new EntrustAmountRequest();
		amountRequest.setExchangeType(entrustView.getExchangeType());
		amountRequest.setStockCode(entrustView.getCode());
		amountRequest.setEntrustAmount(entrustView.getAmount());
		amountRequest.setEntrustPrice(entrustView.getPrice());
		amountRequest.setEntrustBs("1");
		amountRequest.setStockAccount(entrustView.getStockAccount());
		amountRequest.setEntrustProp(entrustView.getEntrustProp());
		confirmSubmit(amountRequest);
	}

	@Override
	protected void calcMaxAmount(String price) {
		String code = entrustView.getCode();
		// With no code there is nothing to price, so the method returns without the toast that a
		// missing account gets.
		if (code == null || "".equals(code)) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if (stockAccount == null || stockAccount.length() <= 0) {
            ToastUtil.showShortToast(context.getString(R.string.hs_hk_gudong_code_no_exist));
			return;
		}
		// 价格为空或不是数字时不查询。
		if (CommonUtils.isBlank(price) || !CommonUtils.isFloatString(price))
			return;
		// Unlike the sell pages, this query carries the entered price; after sending, the price,
		// already accepted by isFloatString, is parsed and passed to setSpread with spreadInfo,
		// which may still be null.
		EntrustPriceRequest request = new EntrustPriceRequest();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockAccount(stockAccount);
		request.setStockCode(entrustView.getCode());
		request.setEntrustPrice(price);
		request.setEntrustProp(entrustView.getEntrustProp());
		TradeRequests.sendDefault(request, networkHandler);
		((TradeHKEntrustView) entrustView).setSpread(spreadInfo, Double
				.parseDouble(price));
	}

	/**
	 * Cached spread reply, filled only for accounts where isAccountTypeOne() holds; it is null
	 * until then.
	 */
	private SpreadQueryRequest spreadInfo;
	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {
		// A 7763 reply is handled here only for account type one; for other account types it falls
		// through to super.handleOtherEvent, as does every 7761 reply after it is cached.
		if (7763 == event.getFunctionId() && TradeAccountUtils.isAccountTypeOne()){
			EnableAmountQuery2 enableAmountQuery = new EnableAmountQuery2(event.getMessageBody());
			loadStockStatus(enableAmountQuery);
			handleEnableAmount(enableAmountQuery);
			return true;
		}
		if (7761 == event.getFunctionId()){
			if(TradeAccountUtils.isAccountTypeOne())
				spreadInfo = new SpreadQueryRequest(event.getMessageBody());
		}
		return super.handleOtherEvent(event);
	}

	@Override
	protected void handleEnableAmount(EnableAmountQuery2 enableAmountQuery2) {
		// A null query changes nothing; otherwise the lot size is set first, even when the reply
		// carries an error.
		if (enableAmountQuery2 == null)
			return;
		((TradeHKEntrustView) entrustView).setMeishougushu(enableAmountQuery2
				.getString("amount_per_hand"));
		String errorNo = enableAmountQuery2.getErrorNo();
		if (CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
			String amount;
			// Any decimal part is cut off, so "1250.00" becomes "1250".
			if (enableAmountQuery2.getEnableAmount().contains("."))
				amount = enableAmountQuery2.getEnableAmount().substring(0,
						enableAmountQuery2.getEnableAmount().indexOf("."));
			else
				amount = enableAmountQuery2.getEnableAmount();
			try {
				// Integer division rounds down to whole lots: 1250 with amount_per_hand 400 gives
				// 1250 / 400 = 3, and 3 * 400 = 1200.
				entrustView.setEnableAmount(""
						+ Integer.valueOf(amount)
								.intValue()
						/ Integer.valueOf(
								enableAmountQuery2.getString("amount_per_hand"))
								.intValue()
						* Integer.valueOf(
								enableAmountQuery2.getString("amount_per_hand"))
								.intValue());
			} catch (Exception e) {
				// If either number fails to parse or the lot size is 0, the truncated amount is
				// shown unrounded, for example "1250".
				entrustView.setEnableAmount(amount);
			}
			return;
		} else {
			// On error a toast is shown only when error info exists; the buyable amount keeps its
			// previous value.
			if (!CommonUtils.isBlank(enableAmountQuery2.getErrorInfo())) {
				ToastUtil.showShortToast(enableAmountQuery2.getErrorInfo());
			}
		}

	}

	@Override
	protected void setPriceLimits(float upStop, float downStop) {
		super.setPriceLimits(upStop, downStop);
	}

	@Override
	protected void handleEntrustResult(INetworkEvent event) {
		TradeBusiness business = new TradeBusiness(event.getMessageBody());
		// A blank or "0" error number counts as success: the form is cleared, and the entrust_no,
		// when present, is appended to the success text.
		if (CommonUtils.isBlank(business.getErrorNo()) || "0".equals(business.getErrorNo())) {
			// 清除代码、价格及数量
			clearStock(true);
			String contractId = business.getString("entrust_no");
			String message;
			if(!CommonUtils.isBlank(contractId)){
				message = context.getResources().getString(R.string.hs_hk_commend_id) + contractId ;
			}else{
				message = "" ;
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
			// All three dialogs use a single right-hand button that runs onEntrustDone, refreshes
			// the account and dismisses the dialog; the failure dialogs differ only in showing the
			// server's error info or the generic failure text.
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
				String errorInfo = business.getErrorInfo() ;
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
}
