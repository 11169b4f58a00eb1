/*
 * Table component that lists products from a BondInfoQuery and gives each row a "购买" option.
 * Choosing it opens route "1-21-23-1-1" with the row's component_code under the "component_code"
 * key, the key SZBjhgBuyBusiness reads at VIEW_INIT. The withdraw hooks send nothing of their own:
 * function id 0, a null result and an empty handler.
 */
package com.wellebex.trade.other.szbjhg;

import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fundaccount.BondInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 
* @ClassName: SZBjhgBuyList 
* @Description: 交易买入列表
*
 */
public class SZBjhgBuyList extends BaseTradeComponent implements ITradeWithdraw {

	public SZBjhgBuyList(AbstractTradePage tPage) {
		super(tPage);
	}
	
	@Override
	public BizDataPacket onCreatePacket() {
		return new BondInfoQuery();
	}

	@Override
	public void onSubmit(int viewId) {
		// The page is cast to WinnerTradeTablePage, so another page type throws here.
		ColumnIndexBusiness set = ((WinnerTradeTablePage)getPage()).getDataSet(viewId);
		Intent intent = new Intent();
		intent.putExtra("component_code", set.getString("component_code"));
		ActivityRouter.openActivity(getContext(), "1-21-23-1-1", intent);
	}
	
	@Override
	public TradeOptionAdapter onCreateOptionAdapter() {
		TradeOptionAdapter options = new TradeOptionAdapter(getContext());
		options.setOptionText("购买");
		return options;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return "确定购买？";
	}
	
	@Override
	public int getWithdrawFunctionId() {
		// 0 is returned because choosing a row opens a page rather than sending a request.
		return 0;
	}

	@Override
	public String handleWithDrawEvent(INetworkEvent event) {
		return null;
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

}
