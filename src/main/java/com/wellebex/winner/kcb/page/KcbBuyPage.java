/*
 * Buy tab: validates the form, runs an eligibility match whose business kind depends on the
 * account type, then builds a buy EntrustOrder and shows it for confirmation. A price change sends
 * a query for the maximum buyable amount. Its 301 reply is parsed as one of two packet types,
 * chosen by account type, and yields the alert text, the stock warning fields and the enable
 * amount. For EnableAmountQuery2 replies that amount is rounded down to whole lots.
 */
package com.wellebex.winner.kcb.page;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.order.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.trade.request.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.CommonConstants;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.kcb.R;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.newstock.base.AbstractNewTradeStockEntrustPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

public class KcbBuyPage extends AbstractNewTradeStockEntrustPage {
	public KcbBuyPage(Context context, TabViewPagerController controller) {
		super(context, controller);

	}

	/**
	 * Alert text from the last 301 reply, with each '#' turned into a line break.
	 */
	private String alertInfo;


	@Override
	protected void initViews() {
		super.initViews();
		// Marks this page as the buy side for the base class.
		entrustBsType = "1";
	}

	@Override
	protected void onPageShow() {
		super.onPageShow();
		// A dialog still open from before is closed every time the page is shown.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	protected boolean isCdrEnabled() {

		// 控制是否支持存托凭证交易
		String hasCDRTrade = ConfigManager2.getInstance().getPreferences().getString("is_support_cdr_trade");
		// True only when is_support_cdr_trade is exactly "0".
		return hasCDRTrade.equals("0");
	}

	@Override
	protected void inflateBuyPage() {
		// Picks one of two layouts for the same form, depending on the config check.
		if(CommonUtils.isConfigValueEmptyE()) {
			inflate(getContext(), R.layout.ht_kcb_trade_stock_buystock_page, this);
		} else {
			inflate(getContext(), R.layout.kcb_trade_stock_buystock_page, this);
		}
	}

	/**
	 * 买入前先进行适当性匹配
	 */
	@Override
	protected void doSubmit() {
		if (entrustView.validate()) {
			String exchangeType = entrustView.getExchangeType();
			String stockAccount = entrustView.getStockAccount();
			String entrustProp = entrustView.getEntrustProp();
			String stockCode = entrustView.getCode();
			MatchResult matchresult = new MatchResult(true, stockCode, exchangeType, stockAccount, entrustProp);
			// Account type 1 is matched under business kind "0224"; every other type is matched
			// under "0226".
			if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 1) {
				eligProcess.setEnEligBusiKind("0224");
			} else {
				eligProcess.setEnEligBusiKind("0226");
			}
			eligProcess.start(matchresult);
		}
	}

	@Override
	public void continueEntrust() {
		refreshIfExpired();
	}




	/**
	 * 组装委托并弹出委托确认
	 */
	private void refreshIfExpired() {
		// When trading is not allowed, the confirm is still shown, with a null order.
		EntrustOrder order = null ;

		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getUserInfo().isTradeAllowed()) {
			order = new EntrustOrder();
			order.setStockAccount(entrustView.getStockAccount());
			order.setStockCode(entrustView.getCode());
			order.setEntrustPrice(entrustView.getPrice());
			order.setEntrustAmount(entrustView.getAmount());
			order.insertString("market_flag", "1");
			order.setExchangeType(entrustView.getExchangeType());
			order.setEntrustProp("");
			order.setEntrustBs("1");
			order.setConfirmFlag("1");
			order.insertString("registe_sure_flag", "1");
		}
		showSubmitConfirm(order);
	}

	@Override
	protected boolean isRiskCheckEnabled() {
		return true ;
	}

	@Override
	protected void applyPrice(String price) {
		// No query is sent without a selected stock; when the stock account is missing, a toast is
		// shown instead.
		if (currentStock == null) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if (stockAccount == null || stockAccount.length() <= 0) {
			ToastUtil.showShortToast(this.getContext().getString(R.string.hs_kcb_gudong_code_no_exist));
			return ;
		}
		String entrustProp = entrustView.getEntrustProp();
		// For a blank or zero entrust property the typed price must be a number, and the property
		// is set to zero; for any other property the price sent is "1".
		if (CommonUtils.isBlank(entrustProp) || CommonConstants.flagZero.equals(entrustProp)) {
			if (CommonUtils.isBlank(price) || !CommonUtils.isFloatString(price)) {
				return ;
			}
			entrustProp = CommonConstants.flagZero.toString();
		} else {
			price = "1";
		}
		EnableAmountQuery2 eq = new EnableAmountQuery2();
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// Account type 3 sets sub-system number 112 on the query.
		if(clientSession != null && clientSession.getAccountTypeValue().getType() == 3) {
			eq.setSubSystemNo(112);
		}
		eq.setStockAccount(stockAccount);
		eq.setExchangeType(entrustView.getExchangeType());
		eq.setStockCode(currentStock.getCode());
		eq.setEntrustPrice(price);
		eq.setEntrustProp("");
		eq.setEntrustBs("1");
		TradeRequests.sendDefault(eq, networkHandler);
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {

		// A null event is not consumed; when there is no session, the event is consumed and
		// ignored.
		if (event == null) {
			return false ;
		}
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if(clientSession == null) {
			return true;
		}
		// Account type one parses a 301 reply as EnableAmountQuery2 and type three as
		// EntrustOrderRequest; other types fall through unhandled.
		if(301 == event.getFunctionId() && TradeAccountUtils.isAccountTypeOne()) {
			EnableAmountQuery2 eq = new EnableAmountQuery2(event.getMessageBody());
			alertInfo = eq.getString("alert_info");
			alertInfo = alertInfo.replace("#", "\n");
			parseStockInfo(eq);
			handleMaxAmount(eq);
			return true;
		}
		if(301 == event.getFunctionId() && TradeAccountUtils.isAccountTypeThree()) {
			EntrustOrderRequest er = new EntrustOrderRequest(event.getMessageBody());

			alertInfo = er.getString("alert_info");
			alertInfo = alertInfo.replace("#", "\n");
			parseStockInfo(er);
			handleMaxAmount(er);
			return true;
		}
		return false;
	}

	private void handleMaxAmount(EnableAmountQuery2 packet) {
		String errorNo = packet.getErrorNo();
		// A blank or "0" error number means success; otherwise the server's error text, if there
		// is any, is shown as a toast.
		if (CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
			String unit = packet.getString("amount_per_hand");
			String amountPer = packet.getEnableAmount();
			if (!CommonUtils.isBlank(unit)) {

				int minUnit = ParseUtils.parseInt(unit, 1);
				long maxLong = ParseUtils.parseLong(amountPer, 0l);
				// 按每手数量取整
				if (minUnit != 0) {
					// Integer division rounds down to whole lots: with 100 per lot, 1050 becomes
					// 1050 / 100 * 100 = 1000.
					amountPer = String.valueOf(maxLong / minUnit * minUnit);
				}
			}
			entrustView.setEnableAmount(amountPer);
		} else {
			String infoString = packet.getErrorInfo();
			if (!CommonUtils.isBlank(infoString)) {
				ToastUtil.showShortToast(infoString);
			}
		}
	}

	/**
	 * Left empty; the confirmation goes through showSubmitConfirm instead.
	 */
	@Override
	protected void showEntrustDialog(String stockCode, String price, String amount, String exchangeType,
			String enterpriseAttr) {

	}

	@Override
	protected void parseStockInfo(BizDataPacket packet) {
		// Only a reply with rows updates the warning fields; otherwise the previous values stay.
		if (packet != null && packet.getRowCount() > 0) {

			stockPlate = packet.getString("stock_plate");
			delistDate = packet.getString("delist_date");
			residualDays = packet.getString("residual_days");
			warningInfo = packet.getString("warning_info");
		}
	}

	/**
	 * 处理返回结果里的最大买入数量
	 *
	 * @param eReq
	 *            返回的数据包
	 */
	private void handleMaxAmount(EntrustOrderRequest eReq) {
		// Same success test as the other overload but based on getErrorNo6, and the amount is not
		// rounded to lots.
		String str = eReq.getErrorNo6() ;
		if (CommonUtils.isBlank(str) || "0".equals(str)) {
			str = eReq.getEnableAmount() ;
			entrustView.setEnableAmount(str);
		} else {
			String infoString = eReq.getErrorInfo();
			if (!CommonUtils.isBlank(infoString)) {
				ToastUtil.showShortToast(infoString);
			}
		}
	}
}
