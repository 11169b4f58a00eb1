/*
 * Handles the bid sell entrust screen. View actions fill fields and ask for the maximum sellable
 * amount, and handleEvent writes replies into the page by function id. On VIEW_INIT a product
 * passed through ActivityRouter also pre-fills price and amount, and the sender is then cleared.
 * Every query and order uses business type "OS0". The "ifs" and other channels have separate reply
 * ids (834022/834024 versus 10490/10492), and the product list comes from holdings or product info
 * according to trade_otc_aisle.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.ifs.entrust.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.entrust.ProdInfoRequest;
import com.wellebex.armo.sdk.common.busi.entrust.SellAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade3.EnableAmountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.R;
import com.wellebex.otc.view.ThridMarketSaleEntrustView;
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
 * 竞价卖出实现类
 */
public class SecuritiesPriceSale extends EntrustBusiness implements ITradeEntrust {
	public SecuritiesPriceSale(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		
		getEntrustPage().setSubmitButtonStyle(1, "卖出");
		return new ThridMarketSaleEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(Action action) {
		// 进入时请求串传递
		if (action == Action.VIEW_INIT) {
			// 通过getSender判断界面间的跳转
			BizDataPacket prodInfo = ActivityRouter.getSender();
			// Price and amount come from the passed packet's entrust_price and entrust_amount. The
			// sellable-amount query is sent here with an empty TA number, because no list row is
			// selected yet.
			if (null != prodInfo) {
				String code = prodInfo.getString("prod_code");
				getEntrustPage().setValue(Label.code, code);
				getEntrustPage().setValue(Label.name, prodInfo.getString("prod_name"));

				getEntrustPage().setValue(Label.price, prodInfo.getString("entrust_price"));
				getEntrustPage().setValue(Label.amount, prodInfo.getString("entrust_amount"));
				// 委托卖出写死的OS0
				TradeRequests.sendOtcSaleQuery(code, "", "OS0", getHandler());
			}

			// 没用了需要清空
			ActivityRouter.setSender(null);
		}
		// 查代码
		else if (action == Action.QUERY_CODE) {
			ColumnIndexBusiness dataSet = getEntrustPage().getListTradeQuery();
			// Nothing happens when no list row is selected. Otherwise the name is set before the
			// length check, so it updates even for short codes.
			if (dataSet != null) {
				getEntrustPage().setValue(Label.name, dataSet.getString("prod_name"));

				String prodcode = getEntrustPage().getValue(Label.code);
				// A null code or one shorter than 6 characters, for example "12345", sends no
				// sellable-amount query.
				if (null == prodcode || prodcode.length() < 6)
					return;
				// 委托卖出写死的OS0
				TradeRequests.sendOtcSaleQuery(getEntrustPage().getValue(Label.code), dataSet.getString("prodta_no"), "OS0",
						getHandler());
			}
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {

		// 查最大可卖数量
		if (10490 == event.getFunctionId()) {
			// 竞价卖出
			EnableAmountQuery response490 = new EnableAmountQuery(event.getMessageBody());

			// The 10490 and 834022 replies both fill available_sale_amount, each parsed with its
			// channel's packet type.
			getEntrustPage().setValue(Label.available_sale_amount, response490.getEnableAmount());
		} else if (834022 == event.getFunctionId()) {
			SellAmountRequest sellAmountRequest = new SellAmountRequest(event.getMessageBody());

			getEntrustPage().setValue(Label.available_sale_amount, sellAmountRequest.getEnableAmount());// 可用数量
		}
		// 委托卖出
		else if (10492 == event.getFunctionId()) {

			com.wellebex.armo.sdk.common.busi.trade.otc.EntrustDetailRequest request = new com.wellebex.armo.sdk.common.busi.trade.otc.EntrustDetailRequest(
					event.getMessageBody());
			// The 10492 and 834024 replies both show the success text with the entrust number,
			// then call onSubmitEx on the page.
			String success = getContext().getString(R.string.hs_otc_commend_sus_id);

			DialogHelper.showMessage(getContext(), success + request.getEntrustNo());

			getEntrustPage().onSubmitEx();

		} else if (834024 == event.getFunctionId()) {
			EntrustDetailRequest request = new EntrustDetailRequest(event.getMessageBody());
			// 委托成功
			String success = getContext().getString(R.string.hs_otc_commend_sus_id);

			DialogHelper.showMessage(getContext(), success + request.getEntrustNo());

			getEntrustPage().onSubmitEx();

		}

	}

	@Override
	public void onSubmit() {
		// The order carries only price, amount, code and "OS0"; the remaining arguments are empty
		// strings.
		String prodcode = getEntrustPage().getValue(Label.code);

		String amount = getEntrustPage().getValue(Label.amount);

		// 写死的OS0 走.
		TradeRequests.sendOtcBig("", "", getEntrustPage().getValue(Label.price), amount, prodcode, "", "OS0", "", "",
				"", getHandler());
	}

	@Override
	public BizDataPacket onListQuery() {
		// 分渠道：ifs与其他。

		String otcAisle = ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle");

		// "ifs" lists products through ProdInfoRequest and any other channel lists current
		// holdings. getListParam names prod_code as the key field for that list.
		if (otcAisle.equals("ifs")) {
			return new ProdInfoRequest();
		} else {
			// 持仓查询
			return new CurrentHoldingQuery();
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
