/*
 * Lets the user choose stocks and share counts for a top-up. It queries holdings (function id 403)
 * for the "exchange_type" extra and shows them through HoldEditAdapter, which is seeded with the
 * "shizhi" market value, under three column titles. Before the parent sets up its views, every
 * entry in the shared RepurchaseNormalEntrustPage.editValues must be blank or an integer.
 * Otherwise a toast appears and setup stops.
 */
package com.wellebex.trade.other.stockrepurchase;

import com.wellebex.armo.sdk.common.busi.request3.PositionQueryRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.HoldEditAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.Map;

public class RepurchaseBucangAddActivity extends RepurchaseNormalAddActivity {
	
	@Override
	protected String[] sendQuery() {
		return new String[]{"代码/名称", "库存/需补", "补充股数"};// 表格标题
	}

	@Override
	protected void initQueryViews() {
		if( RepurchaseNormalEntrustPage.editValues != null ) {
			for (Map.Entry<Integer, String> entry : RepurchaseNormalEntrustPage.editValues.entrySet()) {
				int i = entry.getKey();
				String currentValue = entry.getValue();
				// 空值或整数可以通过，否则提示股数须为整数
				if (CommonUtils.isBlank(currentValue) || CommonUtils.isIntegerString(currentValue))
				{
					// Blank and integer values pass, so one bad entry ends the whole check.
					continue;
				}else {
					ToastUtil.showShortToast(getString(R.string.hs_tother_stock_num_is_integer));
					return;
				}
			}
		}
		super.initQueryViews();
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "选择补仓";
	}
	
	@Override
	protected void getTableModel() {
		showProgressDialog();
		// 设置查询股票库存的功能号
		queryFunctionId = 403;
		PositionQueryRequest request = new PositionQueryRequest();
		request.setPositionStr("");

		if( getIntent() != null)
			request.setExchangeType( getIntent().getStringExtra("exchange_type") );
		// 发送数据包
		TradeRequests.sendDecorated(request, messageHandler, true);
	}


	@Override
	protected void createAdapter2() {
		// Without an intent, the adapter is built without a market value.
		if(getIntent() != null)
			adapter2 = new HoldEditAdapter( this, getIntent().getStringExtra("shizhi"));
		else
			adapter2 = new HoldEditAdapter( this );
	}
	
	/**
	 * Left empty, so the parent's list binding does not run for this screen.
	 */
	@Override
	protected void bindList() {
	}
}
