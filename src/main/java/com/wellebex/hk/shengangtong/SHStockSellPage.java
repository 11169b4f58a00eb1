/*
 * A whole-lot sell tab for exchange type "S". Its status query carries odd_flag "0", and its order
 * carries no flag. In initViews it sends a spread query, and the 7761 reply is kept for account
 * type one. A five-character code makes calcMaxAmount send the status query; the 7762 reply sets
 * the sellable amount and the lot size. After validation the view confirms, submit builds a sell
 * ("2") order under id 7764, and handleEntrustResult shows the outcome.
 */
package com.wellebex.hk.shengangtong;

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
import com.wellebex.hk.views.TradeSHEntrustView;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustSellPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 深港通卖出页面
 * 
 */
public class SHStockSellPage extends TradeStockEntrustSellPage {
	/**
	 * Last spread reply. It stays null until a 7761 reply arrives for account type one, and is
	 * passed to setSpread with each valid price.
	 */
	private SpreadQueryRequest spreadInfo;

	public SHStockSellPage(Context context,
			TabViewPagerController pagerController) {
		super(context, pagerController);
	}

	@Override
	protected void inflateView() {
		inflate(getContext(), R.layout.trade_stock_sh_buy_layout, this);
	}
	@Override
	protected void initViews() {
		super.initViews();
		// Sets the entrust side to "2", the same sell code that submit writes into entrust_bs.
		setEntrustBsType("2");
		entrustView.setEnableAmountLabel("--");
		((TradeSHEntrustView)entrustView).setBuyOrSell(false);
		((TradeSHEntrustView)entrustView).setEnableLable("可卖:");
		// Spread query of type "2". The reply returns through handleOtherEvent under id 7761.
		SpreadQueryRequest spreadQueryRequest = new SpreadQueryRequest();
		spreadQueryRequest.setSpreadType("2");
		TradeRequests.sendDefault(spreadQueryRequest,networkHandler);
	}
	@Override
	protected void setPriceLimits(float buyx, float sellx) {
		// Returns without calling super, so the base class's price-limit handling does not run
		// here.
		return;
	}
	@Override
	protected void submitOrder() {
		// setTabPage runs on every valid submit, so the view holds this page before confirmSubmit.
		if (entrustView.validate()) {			
			((TradeSHEntrustView)entrustView).setTabPage(this);
			((TradeSHEntrustView)entrustView).confirmSubmit();

		}
	}
	@Override
	public void submit() {
		// Sets entrustFunctionId to 7764 before building the order.
		entrustFunctionId = 7764;
		EntrustAmountRequest entrustAmountRequest = new EntrustAmountRequest();
		entrustAmountRequest.setExchangeType(entrustView.getExchangeType());
		entrustAmountRequest.setStockCode(entrustView.getCode());
		entrustAmountRequest.setEntrustAmount(entrustView
				.getAmount());
		entrustAmountRequest.setEntrustPrice(entrustView
				.getPrice());
		entrustAmountRequest.setEntrustBs("2");// 委托方向1：买入，2：卖出
		entrustAmountRequest.setStockAccount(entrustView
				.getStockAccount());
		entrustAmountRequest.setEntrustProp(entrustView
				.getEntrustProp());
		// No odd_flag is added, unlike the order on the odd-lot sell page.
		confirmSubmit(entrustAmountRequest);
	}
	@Override
	protected void refreshAccountInfo() {
		// Sets the hold function id to 7766, then sends a fund account query for "S" through the
		// decorated sender, with its flag true.
		stockHoldFuncId = 7766;
		
		FundAccountRequest request = new FundAccountRequest();
		
		request.setExchangeType("S");
		TradeRequests.sendDecorated(request, networkHandler,true);
	}
	@Override
	protected void submitEntrust(BizDataPacket rqst) {
		// Sends the order with sendDefault and this page's networkHandler.
		TradeRequests.sendDefault(rqst,networkHandler);
	}
	
	@Override
	protected void calcMaxAmount(String price) {
		
		// With no stock selected there is no code to query, so nothing is sent.
		if (stock == null) {
			return;
		}
		String account = entrustView.getStockAccount();
		// A null or empty shareholder account stops here with a toast.
		if (account == null || account.length() <= 0) {
			ToastUtil.showToastById(R.string.hs_hk_gudong_code_no_exist);
			return;
		}
		{
			// Only a non-blank price that passes isFloatString is used, which Double.parseDouble
			// below depends on.
			if (!CommonUtils.isBlank(price)
					&& CommonUtils.isFloatString(price)) {
				EntrustStatusRequest statusRequest = new EntrustStatusRequest();
				statusRequest.setExchangeType(entrustView.getExchangeType());
				statusRequest.setStockAccount(account);
				statusRequest.setStockCode(stock.getCode());
				statusRequest.setEntrustProp(entrustView.getEntrustProp());
				// "0" here, where the odd-lot sell page sends "1"; this flag is the only
				// difference between the two pages' status queries.
				statusRequest.insertString("odd_flag",
						"0");//零股标志
				TradeRequests.sendDefault(statusRequest,networkHandler);
				
				((TradeSHEntrustView)entrustView).setSpread(spreadInfo,Double.parseDouble(price));
			}
		}
	}
	@Override
	protected boolean handleOtherEvent(INetworkEvent message) {
		 // A 7762 reply is consumed. A 7761 reply only stores the spread for account type one and
		 // returns false, as does any other id, and super is not called.
		 if (7762==message.getFunctionId()) {
			EntrustOrderRequest entrustOrderRequest = new EntrustOrderRequest(message.getMessageBody());
		    setSellableAmount(entrustOrderRequest);
		    ((TradeSHEntrustView)entrustView).setMeishougushu(entrustOrderRequest.getString("amount_per_hand"));
				return true;
			}else if (7761==message.getFunctionId()) {
				if (TradeAccountUtils.isAccountTypeOne()) {
					spreadInfo = new SpreadQueryRequest(message.getMessageBody());
				}
			}
	  return false;
	}
	@Override
	protected void setupKeyboardListener() {	
		{
			String code = entrustView.getCode();
			// Only a five-character code such as "00700" starts the sellable-amount query.
			if (code.length() == 5) {
				String price = entrustView.getPrice();
				calcMaxAmount(price);
			}
		}
	}
	@Override
	protected void handleEntrustResult(INetworkEvent message) {
		TradeBusiness tradeBusiness = new TradeBusiness(message
				.getMessageBody());

		String errorNo = tradeBusiness.getErrorNo();
		String title;

		// A blank or "0" error number counts as success: the stock is cleared, and the title shows
		// the entrust number if one came back. All three branches use one "确定" button that runs
		// onEntrustDone, refreshes the account and then dismisses the dialog.
		if (CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
			clearStock(true);
			String entrustNo = tradeBusiness.getString("entrust_no");
			title = "";
			if (!CommonUtils.isBlank(entrustNo)) {
				title = getContext().getResources().getString(
						R.string.hs_hk_commend_id)
						+ entrustNo;
			}
				

						DialogHelper.showEntrustResultDialog(getContext(), true,
								title, "", null, "确定", new EntrustResultDialog.OnResultClickListener(){
								public void OnClick(Dialog dialog) {
									onEntrustDone();
									refreshAccountInfo();
									dialog.dismiss();
								}
						});

		} else {
			if (!CommonUtils.isBlank(tradeBusiness.getErrorInfo())) {
				title = tradeBusiness.getErrorInfo();
				

						DialogHelper.showEntrustResultDialog(getContext(), false,
								title, "", null, "确定", new EntrustResultDialog.OnResultClickListener(){
								public void OnClick(Dialog dialog) {
									onEntrustDone();
									refreshAccountInfo();
									dialog.dismiss();
								}
						});

			} else {
				// Generic failure text, used when there is an error number but no error info.
				title = context.getResources().getString(R.string.hs_hk_commend_fail);
				

						DialogHelper.showEntrustResultDialog(getContext(), false,
								title, "", null, "确定", new EntrustResultDialog.OnResultClickListener(){
								public void OnClick(Dialog dialog) {
									onEntrustDone();
									refreshAccountInfo();
									dialog.dismiss();
								}
						});
			}

		}
	}
	/**
	 * 显示用户可卖数量
	 * @param entrustOrderRequest 可卖数量查询结果
	 */
	private void setSellableAmount(EntrustOrderRequest entrustOrderRequest) {
		if (entrustOrderRequest == null) {
			return;
		}
		String errorNo = entrustOrderRequest.getErrorNo();
		int rowCount = entrustOrderRequest.getRowCount();
		// Row 0 is read only when at least one row came back with a blank or "0" error; anything
		// else shows 0 as sellable.
		if (rowCount > 0 && (CommonUtils.isBlank(errorNo) || "0".equals(errorNo))) {
			entrustOrderRequest.setIndex(0);
			
			entrustView.setEnableAmount(entrustOrderRequest.getEnableAmount());
		} else {
			entrustView.setEnableAmount("0");
		}
	}
}
