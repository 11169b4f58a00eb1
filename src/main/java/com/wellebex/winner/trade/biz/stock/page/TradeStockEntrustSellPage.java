/*
 * Sell-side order entry page that routes amount lookups and submission through a SellSeatHandler,
 * which can spread one amount over several seats. calcMaxAmount asks the handler for the sellable
 * amount. handleOtherEvent shows the 300 and 819206 replies, and for bond pledge repo also the
 * real interest days. submitOrder allocates the amount and calls confirmSubmit with no packet,
 * while submitEntrust places the sell from view fields. Picking a holding row sets the seat filter
 * and clearStock resets it. Both the check and confirm messages gain a note when several seats are
 * involved.
 */
package com.wellebex.winner.trade.biz.stock.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.asset.status.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.request3.stock.SellAmountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.model.SellSeatHandler;

/**
 * 卖出委托界面
 */
@SuppressLint("ViewConstructor")
public class TradeStockEntrustSellPage extends AbstractTradeStockEntrustPage {
	protected TradeStockEntrustSellPage(Context context,
			TabViewPagerController controller) {
		super(context, controller);
	}

	/**
	 * After any handler function result, account info is refreshed and entry is re-enabled.
	 */
	protected SellSeatHandler seatHandler = new SellSeatHandler(context) {
		@Override
		protected void onFunctionResult(int funId) {
			refreshAccountInfo();
			setEntrustEnable(true);
		}
	};

	@Override
	protected void initViews() {
		super.initViews();
		// "2" marks the sell direction; the button, direction text and amount label are set to
		// match.
		entrustBsType = "2";
		setSubmitButton(1, "卖出");
		tradeDirection = "委托卖出";
		entrustView.setEnableAmountLabel("可卖股数");
		entrustView.setBuyOrSell(entrustBsType);
	}


	@Override
	protected void setQuotePrices(String currentPrice, String minBuy,
			String maxSell, String openPrice, String closePrice) {
		// 只有委托价格为空的时候设置委托价格
		if (CommonUtils.isBlank(entrustView.getPrice())) {
			try {
				// The current price is tried first here, then ask, open and close.
				// Float.parseFloat throws on bad text, and the catch then skips every fallback, so
				// "abc" as current price leaves the price empty.
				float f1 = CommonUtils.isBlank(currentPrice) ? 0 : Float.parseFloat(currentPrice);
				float f2 = CommonUtils.isBlank(maxSell) ? 0 : Float.parseFloat(maxSell);
				float f3 = CommonUtils.isBlank(openPrice) ? 0 : Float.parseFloat(openPrice);
				float f4 = CommonUtils.isBlank(closePrice) ? 0 : Float.parseFloat(closePrice);
				if (!CommonUtils.isBlank(currentPrice) && (f1 > 0.00001)) {
					String price = currentPrice;
					entrustView.setPriceAndFocusAmount(price);
				} else if (!CommonUtils.isBlank(maxSell) && (f2 > 0.00001)) {
					String price = maxSell;
					entrustView.setPriceAndFocusAmount(price);
				} else if (!CommonUtils.isBlank(openPrice) && (f3 > 0.00001)) {
					String price = openPrice;
					entrustView.setPriceAndFocusAmount(price);
				} else if (!CommonUtils.isBlank(closePrice) && (f4 > 0.00001)) {
					String price = closePrice;
					entrustView.setPriceAndFocusAmount(price);
				}
			} catch (Exception e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {
		if(300 == event.getFunctionId()){
			SellAmountQuery request = new SellAmountQuery(event.getMessageBody());
			String errNo = request.getErrorNo();
			// Row 0 is read. Repo-eligible stocks do not take their enable amount from this reply.
			request.setIndex(0);
			if (!isEligibleStock(stock)) {
				entrustView.setEnableAmount(request.getEnableAmount());
			}

			/*用于债券质押式回购交易*/
			String challenge = ConfigManager2.getInstance().getPreferences().getString("is_show_bond_pledge_repo");
			// Days are shown only when the preference is "1" and the stock is eligible. The bond
			// term is the number in the last three characters of the stock name: a name ending
			// "007" gives 7, so "N天" is shown, while 28 hides the row.
			if ("1".equals(challenge) && isEligibleStock(stock)) {
				// 实时计息天数
				String deferDays = request.getString("fund_used_days");

				if (TextUtils.isEmpty(deferDays)) {
					entrustView.setRealUsedDayLLVisiable(View.GONE);
				} else {
					int iDay;
					String stockName = stock.getStockName();
					if (TextUtils.isEmpty(stockName)) {
						entrustView.setRealUsedDayLLVisiable(View.GONE);
						iDay = 0;
					} else {
						iDay = Integer.valueOf(stockName.substring(stockName.length() - 3, stockName.length()));
					}
					if (iDay <= 14) {
						entrustView.setRealUsedDayLLVisiable(View.VISIBLE);
						entrustView.setRealUsedDayTv(deferDays + "天");
					} else {
						entrustView.setRealUsedDayLLVisiable(View.GONE);
					}
				}
			}
			// An empty or failed reply resets the days text to "--" and shows the error info.
			if (request.getRowCount() <= 0 || (!CommonUtils.isBlank(errNo) && !"0".equals(errNo))) {
				entrustView.setRealUsedDayTv("--");
				ToastUtil.showShortToast(request.getErrorInfo());
			}
			return true;
		}
		//可用余额/可卖数量
		else if (819206 == event.getFunctionId()) {
			EnableAmountRequest enableAmountQuery = new EnableAmountRequest(event.getMessageBody());
			// The error number comes from the event, not the packet; any non-zero value shows an
			// amount of "0".
			String errNo = event.getErrorNo();
			//股票可卖
			if (CommonUtils.isBlank(errNo) || "0".equals(errNo)) {
				entrustView.setEnableAmount(enableAmountQuery.getEnableAmount());
			}
			else if (!CommonUtils.isBlank(errNo)) {
				entrustView.setEnableAmount("0");
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void submitOrder() {
		if (entrustView.validate()) {
			seatHandler.allocateAmount(entrustView.getAmount());
			seatHandler.setEntrustType(entrustView.getEntrustProp());
			// No packet is built here; submitEntrust below ignores its argument and reads the view
			// instead.
			BizDataPacket request = null;
			confirmSubmit(request);
		}
	}

	@Override
	protected void submitEntrust(BizDataPacket request) {
		seatHandler.submitSell(entrustView.getExchangeType(), entrustView.getCode(),
				entrustView.getAmount(), entrustView.getPrice(),
				entrustView.getStockAccount());
		// On success the stock is cleared, which also resets the seat filter.
		seatHandler.setSuccessListener(new SellSeatHandler.SuccessListener() {
			@Override
			public void success() {
				clearStock(true);
			}
		});
	}

	@Override
	protected void calcMaxAmount(String price) {
		// Every max-amount query goes through the seat handler using this page's network handler.
		seatHandler.requestSeatSell(networkHandler, entrustView, entrustView.getCode(),
				entrustView.getStockAccount(), entrustView.getExchangeType(),
				entrustView.getEntrustProp(), price);
	}

	@Override
	protected void clearStock(boolean isClear) {
		super.clearStock(isClear);
		entrustView.setRealUsedDayLLVisiable(View.GONE);
		// Clearing the filter stops later queries from staying limited to the previous holding's
		// seat.
		seatHandler.setSeatFilter((String) null);
	}

	@Override
	protected String getPriceCheckMessage(String price) {
		// The multiple-seat note stands alone or follows existing text after a newline.
		String message = super.getPriceCheckMessage(price);
		if (seatHandler.hasMultipleSeats()) {
			if (CommonUtils.isBlank(message)) {
				message = getContext().getString(R.string.trade_more_entrust);
			} else {
				message += "\n" + getContext().getString(R.string.trade_more_entrust);
			}
		}
		return message;
	}
	
	@Override
	protected String getSubmitConfirmMessage() {
		String message = super.getSubmitConfirmMessage();
		if (seatHandler.hasMultipleSeats()) {
			return message + "\r\n"
					+ getContext().getString(R.string.trade_more_entrust);
		}

		return message;
	}

	@Override
	protected void onStockAccountChanged(String oldAccount) {
		// Recalculation runs only for a price that parses above 0.00001: "" and "0" return early,
		// "9.8" recalculates.
		String price = entrustView.getPrice();
		float fp = 0;
		try {
			fp = Float.parseFloat(price);
		} catch (Exception e) {
			return;
		}
		if (0.00001 > fp) {
			return;
		}
		setupKeyboardListener();
	}

	protected void setupKeyboardListener() {
		// Queries run only for six-character codes with a non-null price.
		if (entrustView.getCode().length() == 6
				&& entrustView.getPrice() != null) {
			calcMaxAmount(entrustView.getPrice());
		}
	}

	@Override
	protected void onItemSelected(int pos) {
		super.onItemSelected(pos);
		// The seat of the chosen holding row narrows later seat queries.
		String seat = holdInfo.getString("seat");
		seatHandler.setSeatFilter(seat);
	}

	private boolean isEligibleStock(Stock stock) {
		if (stock == null) {
			return false;
		}
		// Property "b" is never eligible. Otherwise only account type 1 holding a bond repo stock
		// qualifies.
		if (entrustView.getEntrustProp().equals("b")) {
			return false;
		}
		ClientSession clientSession = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();

		if (clientSession.getAccountTypeValue().getType() == 1
				&& CommonUtils.isBondRepo(stock))
			return true;
		return false;
	}
}
