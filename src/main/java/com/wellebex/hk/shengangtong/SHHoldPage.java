/*
 * A holdings tab for exchange type "S". refreshHoldData reads the session's holder account,
 * reloads the asset summary and sends a fund account query. filterByExchangeType removes every
 * stock row outside one code-type group, and showDetailDialog opens a reusable detail dialog that
 * can link to the row's trade history when a preference allows it.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.request2.FundAccountRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hk.R;
import com.wellebex.hk.hugangtong.TradeHKZiChanView;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.stock.page.TradeStockHoldPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeDetailDialog;

public class SHHoldPage extends TradeStockHoldPage {
	private TradeHKZiChanView assetView;
	/**
	 * Holder account for "S" at index 0 of the current session, read again on every refresh; null
	 * is stored as an empty string.
	 */
	private String savedValue;
	public SHHoldPage(Context context, TabViewPagerController pagerController) {
		super(context, pagerController);
	}
	@Override
	protected void inflateView() {
		inflate(getContext(), R.layout.hk_hold_page, this);
	}
	@Override
	protected void initView() {
		super.initView();
		assetView = (TradeHKZiChanView) findViewById(R.id.trade_zichan_view);
	}
	@Override
	protected void refreshHoldData() {
		savedValue = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccount("S", 0);
		if (savedValue == null) {
			savedValue = "";
		}
		// Clears the asset view before asking it to request its money info again.
		assetView.clearMoneyInfo();
		assetView.requestMoneyInfo();
		FundAccountRequest request = new FundAccountRequest();

		request.setExchangeType("S");
		TradeRequests.sendDecorated(request, networkHandler, true);
        
	}
	@Override
	protected void showDetailDialog(int position) {
		// The dialog is created on first use and then reused, and each call loads the chosen row
		// from columnBusiness.
		if (detailDialog == null) {
			detailDialog = new TradeDetailDialog(getContext());
		}
		detailDialog.loadDetail(columnBusiness, position);
		String hold_2_history_deal = ConfigManager2.getInstance()
				.getPreferences().getString(
						"trade_hold_to_histroy_deal");
		// 配置开启时可跳往对应股票的历史成交明细
		if (hold_2_history_deal.equals("1")) {
			// The intent carries the clicked row's stock_code, so the history search it starts is
			// for that one stock.
			Intent intent = new Intent();
			intent.putExtra("title_name","历史成交明细");
			intent.putExtra("search_fuction_name", "历史成交明细");
			intent.putExtra("search_id", "1-21-58-10");
			intent.putExtra("search_code",
					columnBusiness.getString("stock_code"));

			detailDialog.setSearchIntent(intent);
		}
		detailDialog.show();
	}
    @Override
    protected void queryStockInfo() {
				// Sends the capital query with argument 2 for the current row's stock_code.
				TradeRequests.sendCapitalQuery(networkHandler, 2,columnBusiness.getString("stock_code"));
}

	@Override
	protected void filterByExchangeType(ExchangeStockQuery stockQuery) {
		if(stockQuery == null || stockQuery.getDatasetRaw() == null){
			return;
		}
		int rowCount = stockQuery.getRowCount();
		// Walks from the last row down, so deleting a row never shifts a row that has not been
		// checked yet; walking upward would skip the row after each deletion.
		for(int index = rowCount - 1; index >= 0; index--){
			stockQuery.setIndex(index);
			StockInfo stock = new StockInfo(stockQuery.getStockCode(), (short) stockQuery.getStockTypeValue());
			stock.setStockName(stockQuery.getStockName());
			// 删除不属于该市场分类的记录
			if((stock.getCodeType() & 0xFF00) != 9984){
				// The mask keeps only the high byte of the code type, so low-byte differences do
				// not matter: 0x2701 masks to 0x2700 (9984) and is kept, while 0x2800 is deleted.
				stockQuery.deleteRow(index);
			}
		}
		
	}
	@Override
	protected boolean hasExtraColumn() {
		return false;
	}
}
