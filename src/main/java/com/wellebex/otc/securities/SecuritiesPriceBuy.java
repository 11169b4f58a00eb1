/*
 * Handles the bid buy entrust screen. View actions either fill fields or send queries, and
 * handleEvent writes each reply back into page fields by function id. Products arriving from
 * another screen are taken from ActivityRouter on VIEW_INIT, and the sender is then cleared.
 * Replies for the "ifs" channel (834023, 834024) and the other channel (10491, 10492) are handled
 * side by side, while onListQuery chooses the product list by the trade_otc_aisle setting. Orders
 * are sent with business type "OB0".
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.BuyAmountRequest;
import com.wellebex.armo.sdk.common.busi.ifs.entrust.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.entrust.ProdInfoRequest;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.R;
import com.wellebex.otc.view.ThridMarketBuyEntrustView;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

/**
 * 竞价买入实现类
 */
public class SecuritiesPriceBuy extends EntrustBusiness implements ITradeEntrust {
	public SecuritiesPriceBuy(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		getEntrustPage().setSubmitButtonStyle(0, "买入");
		return new ThridMarketBuyEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(Action action) {
		// 进入时请求串传递
		if (action == Action.VIEW_INIT) {
			// 通过getSender判断界面间的跳转
			BizDataPacket prodInfo = ActivityRouter.getSender();
			// A product passed from another screen pre-fills code and name. The sender is cleared
			// afterwards either way, so a later entry does not reuse it.
			if (null != prodInfo) {
				String code = prodInfo.getString("prod_code");
				getEntrustPage().setValue(Label.code, code);
				getEntrustPage().setValue(Label.name, prodInfo.getString("prod_name"));

			}

			// 没用了需要清空
			ActivityRouter.setSender(null);
		}
		// 查代码
		else if (action == Action.QUERY_CODE) {
			// Only the name is set from the selected list row; the code is already in the page
			// field.
			if (getEntrustPage().getListTradeQuery() != null) {
				getEntrustPage().setValue(Label.name, getEntrustPage().getListTradeQuery().getString("prod_name"));
			}
		}
		// 查资金可用余额
		else if (action == Action.QUERY_AVAILABLE_FUNDS) {
			// Sends the available-funds query with "0"; its 405 reply fills available_funds.
			TradeRequests.queryAvailableFunds("0", getHandler());
		} else if (action == Action.QUERY_AVAILABLE_BUY_AMOUNT) {

			String prodcode = getEntrustPage().getValue(Label.code);
			// The TA number comes from the selected list row, and the price, code and "OB0" go
			// with it to the buy-amount query.
			String prodtano = getEntrustPage().getListTradeQuery().getString("prodta_no");
			TradeRequests.sendOtcCode(getEntrustPage().getValue(Label.price), prodcode, prodtano, "OB0", getHandler());
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {

		// 查资金可用余额
		if (405 == event.getFunctionId()) {
			FundBalanceQuery request405 = new FundBalanceQuery(event.getMessageBody());

			getEntrustPage().setValue(Label.available_funds, request405.getEnableBalance());

		} else if (10491 == event.getFunctionId()) {
			com.wellebex.armo.sdk.common.busi.trade3.BuyEntrustRequest countRequest = new com.wellebex.armo.sdk.common.busi.trade3.BuyEntrustRequest(
					event.getMessageBody());
			getEntrustPage().setValue(Label.available_buy_amount, countRequest.getEnableBuyAmount());

		} else if (834023 == event.getFunctionId()) {
			BuyAmountRequest buyAmountRequest = new BuyAmountRequest(event.getMessageBody());
			getEntrustPage().setValue(Label.available_buy_amount, buyAmountRequest.getEnableBuyAmount());

		}
		// 委托买入
		else if (10492 == event.getFunctionId()) {
			// 委托成功
			com.wellebex.armo.sdk.common.busi.trade.otc.EntrustDetailRequest request = new com.wellebex.armo.sdk.common.busi.trade.otc.EntrustDetailRequest(
					event.getMessageBody());
			// The 10492 and 834024 replies both show the success text followed by the entrust
			// number, then call onSubmitEx on the page.
			String success = getContext().getString(R.string.hs_otc_commend_sus_id);

			DialogHelper.showMessage(getContext(), success + request.getEntrustNo());

			getEntrustPage().onSubmitEx();
		} else if (834024 == event.getFunctionId()) {
			EntrustDetailRequest request = new EntrustDetailRequest(event.getMessageBody());// 委托成功
			String success = getContext().getString(R.string.hs_otc_commend_sus_id);

			DialogHelper.showMessage(getContext(), success + request.getEntrustNo());

			getEntrustPage().onSubmitEx();

		}
	}

	@Override
	public void onSubmit() {
		String prodcode = getEntrustPage().getValue(Label.code);

		String transactionAmt = getEntrustPage().getValue(Label.amount);

		// Only price, amount, product code and "OB0" are filled in; every other argument is an
		// empty string.
		TradeRequests.sendOtcBig("", "", getEntrustPage().getValue(Label.price), transactionAmt, prodcode, "", "OB0",
				"", "", "", getHandler());
	}

	@Override
	public BizDataPacket onListQuery() {
		// otc是"ifs"
		if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
			// "ifs" lists products through ProdInfoRequest and the other channel lists current
			// holdings. getListParam names prod_code as the key field for that list.
			return new ProdInfoRequest();
		} else {
			return new CurrentHoldingQuery();// 持仓查询
		}
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		return null;
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}

}
