/*
 * A sell-order tab for exchange type "S" that tags both its status query and its order with
 * odd_flag "1". In initViews it sends a spread query, and the 7761 reply is kept in spreadInfo for
 * account type one. A five-character code makes calcMaxAmount send a status query; the 7762 reply
 * fills the sellable amount and the lot size (amount_per_hand). After validation the entrust view
 * confirms, submit() builds the order under id 7764, and handleEntrustResult shows the outcome in
 * a dialog whose button refreshes the account.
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
public class SHFractionSellPage extends TradeStockEntrustSellPage {
	/**
	 * Last spread reply. It stays null until a 7761 reply arrives while account type one is
	 * active, and is passed as is to setSpread each time a valid price is used.
	 */
	private SpreadQueryRequest spreadInfo;

	public SHFractionSellPage(Context context,
			TabViewPagerController pagerController) {
		super(context, pagerController);
	}

	@Override
	protected void inflateView() {
		// Shares the layout with the buy page, and every cast of entrustView to TradeSHEntrustView
		// in this class relies on it.
		inflate(getContext(), R.layout.trade_stock_sh_buy_layout, this);
	}
	@Override
	protected void initViews() {
		super.initViews();
		// Sets the entrust side to "2", the same sell code that submit writes into entrust_bs.
		setEntrustBsType("2");
		((TradeSHEntrustView)entrustView).setBuyOrSell(false);
		((TradeSHEntrustView)entrustView).setTabPage(this);
		((TradeSHEntrustView)entrustView).setEnableLable("可卖:");
		((TradeSHEntrustView) entrustView).setSplitGroupVisibility(GONE);
		// Spread query of type "2". The reply returns through handleOtherEvent under id 7761 and
		// is stored only for account type one.
		SpreadQueryRequest spreadQueryRequest = new SpreadQueryRequest();
		spreadQueryRequest.setSpreadType("2");
		TradeRequests.sendDefault(spreadQueryRequest,networkHandler);
	}
	@Override
	protected void setPriceLimits(float buyx, float sellx) {
		// Returns without calling super, so the base class's price-limit handling does not run on
		// this page.
		return;
	}
	@Override
	protected void submitOrder() {
		// Only a view that passes validate() reaches confirmSubmit; invalid input sends nothing.
		if (entrustView.validate()) {

			((TradeSHEntrustView)entrustView).confirmSubmit();

		}
	}
	@Override
	public void submit() {
		// Sets entrustFunctionId to 7764 before building the order; all three entrust pages here
		// use the same id.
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
		// This flag marks the order as odd-lot. The whole-lot sell page sends no flag on its order
		// and "0" on its status query.
		entrustAmountRequest.insertString(
				"odd_flag",
				"1");
		confirmSubmit(entrustAmountRequest);
	}
	@Override
	protected void submitEntrust(BizDataPacket rqst) {
			// Sends the order with sendDefault and this page's networkHandler, so the reply
			// reaches this page's handlers.
			TradeRequests.sendDefault(rqst,networkHandler);

	}
	@Override
	protected void refreshAccountInfo() {
		// Sets the hold function id to 7766, then sends a fund account query for exchange type "S"
		// through the decorated sender, with its flag true.
		stockHoldFuncId = 7766;
		FundAccountRequest fundAccountRequest = new FundAccountRequest();
		fundAccountRequest.setExchangeType("S");
		TradeRequests.sendDecorated(fundAccountRequest,networkHandler,true);
	}


	@Override
	protected void calcMaxAmount(String price) {

		// With no stock selected there is no code for the status query, so nothing is sent.
		if (stock == null) {
			return;
		}
		String account = entrustView.getStockAccount();
		// A null or empty shareholder account stops here with a toast, and no query is sent.
		if (account == null || account.length() <= 0) {
			ToastUtil
					.showToastById(R.string.hs_hk_gudong_code_no_exist);
			return;
		}
		{
			// Only a non-blank price that passes isFloatString is used, which is what
			// Double.parseDouble below depends on. Any other price skips both the query and the
			// spread update.
			if (!CommonUtils.isBlank(price)
					&& CommonUtils.isFloatString(price)) {
				EntrustStatusRequest statusRequest = new EntrustStatusRequest();
				statusRequest.setExchangeType(entrustView.getExchangeType());
				statusRequest.setStockAccount(account);
				statusRequest.setStockCode(stock.getCode());
				statusRequest.setEntrustProp(entrustView.getEntrustProp());
				statusRequest.insertString("odd_flag",
						"1");//零股标志
				// The reply comes back as id 7762 in handleOtherEvent, which sets the sellable
				// amount and the lot size.
				TradeRequests.sendDefault(statusRequest,networkHandler);
				
				((TradeSHEntrustView)entrustView).setSpread(spreadInfo,Double.parseDouble(price));
			}
		}
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent message) {
		 // A 7762 reply is consumed and returns true. A 7761 reply only stores the spread for
		 // account type one and still returns false, as does every other id, and super is never
		 // called.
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
			// Only a five-character code starts the query; for example "00700" does and "0070"
			// does not.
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
		String leftBtnLabel;
		EntrustResultDialog.OnResultClickListener leftListener;
		EntrustResultDialog.OnResultClickListener rightListener;
		String rightBtnLabel;
		boolean success;
		// A blank or "0" error number counts as success: the stock is cleared, and the title shows
		// the entrust number if one came back. On success only the right "确认" button is set. On
		// failure only the left one is set, and the title is the server's error text or a generic
		// failure string.
		if (CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
			clearStock(true);
			String entrustNo = tradeBusiness.getString("entrust_no");
			if (!CommonUtils.isBlank(entrustNo)) {
				title = context.getString(R.string.hs_hk_commend_id)
						+ entrustNo;
			} else {
				title = "";
			}
			success = true;
			leftBtnLabel = "";
			leftListener = null;
			rightListener = new EntrustResultDialog.OnResultClickListener() {
				public void OnClick(Dialog dialog) {
					// Success runs onEntrustDone and then refreshes the account; both failure
					// buttons only refresh.
					onEntrustDone();
					refreshAccountInfo();
				}
			};
			rightBtnLabel = "确认";

		} else {

			success = false;
			if (!CommonUtils.isBlank(tradeBusiness.getErrorInfo())) {
				title = tradeBusiness.getErrorInfo();
				leftBtnLabel = "确认";
				leftListener = new EntrustResultDialog.OnResultClickListener() {

					public void OnClick(Dialog dialog) {
						refreshAccountInfo();

					};
				};
				rightListener = null;
				rightBtnLabel = "";
			} else {
				title = context.getString(R.string.hs_hk_commend_fail);
				leftBtnLabel = "确认";
				leftListener = new EntrustResultDialog.OnResultClickListener() {

					public void OnClick(Dialog dialog) {
						refreshAccountInfo();

					};
				};
				rightListener = null;
				rightBtnLabel = "";
			}
		}
		DialogHelper.showEntrustResultDialog(this.getContext(), success, title,
				leftBtnLabel, leftListener, rightBtnLabel, rightListener);
	}
	/**
	 * 显示用户可卖数量
	 * @param entrustOrderRequest 可卖数量查询结果
	 */
	private void setSellableAmount(EntrustOrderRequest entrustOrderRequest) {
		// A null reply leaves the shown amount unchanged.
		if (entrustOrderRequest == null) {
			return;
		}
		String errorNo = entrustOrderRequest.getErrorNo();
		int rowCount = entrustOrderRequest.getRowCount();
		// Row 0 is read only when at least one row came back and the error number is blank or "0";
		// in every other case the view shows 0 as sellable.
		if (rowCount > 0 && (CommonUtils.isBlank(errorNo) || "0".equals(errorNo))) {
			entrustOrderRequest.setIndex(0);
			entrustView.setEnableAmount(entrustOrderRequest.getEnableAmount());
			
		} else {
			entrustView.setEnableAmount("0");
		}
	}
}
