/*
 * Shows the holdings list with an asset summary view. refreshHoldData reads the first holder
 * account for exchange type G, resets and reloads the asset view, and requests the fund account.
 * filterByExchangeType removes rows whose code type does not match. showDetailDialog opens a
 * reused detail dialog for a tapped row, optionally linked to a history search.
 */
package com.wellebex.hk.hugangtong;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.request2.FundAccountRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hk.R;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.stock.page.TradeStockHoldPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeDetailDialog;

/**
 * 沪港通持仓股票界面
 */
public class HKHoldPage extends TradeStockHoldPage {

    /**
     * Holder account read in refreshHoldData; it is set to "" when the session has none, so it is
     * non-null after the first refresh.
     */
    private String configValue;
    /**
     * Asset summary view from the layout; the cast requires R.id.trade_zichan_view to be a
     * TradeHKZiChanView.
     */
    private TradeHKZiChanView assetView;

    /**
     * 沪港通持仓界面
     */
    public HKHoldPage(Context context, TabViewPagerController controller) {
        super(context, controller);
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
        // 读取交易所类别 G 的第一个账号
         configValue = ConfigManager2.getInstance().getSessionManager()
         .getCurrentSession().getHolderAccount("G", 0);
        if(configValue == null) configValue = "";
        // Old money info is cleared before the new request, so earlier values are not left showing
        // while the request is pending.
        assetView.clearMoneyInfo();
        assetView.requestMoneyInfo();

        FundAccountRequest fundAccountRequest =new FundAccountRequest();
        TradeRequests.sendDecorated(fundAccountRequest, networkHandler, true);
    }

    @Override
    protected void showDetailDialog(int position) {
        // The dialog is built once and reused across taps; each call reloads it with the row at
        // position.
        if (null == detailDialog) {
            detailDialog = new TradeDetailDialog(getContext());
        }
        detailDialog.loadDetail(columnBusiness, position);
        // When the preference equals "1", the dialog gets an intent that searches history deals
        // (id "1-21-39-11") for the row's stock_code.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_hold_to_histroy_deal").equals("1")) {
            Intent i = new Intent();
            i.putExtra("title_name", "历史成交明细");
            i.putExtra("search_fuction_name", "历史成交明细");
            i.putExtra("search_id", "1-21-39-11");
            i.putExtra("search_code", columnBusiness.getString("stock_code"));
            detailDialog.setSearchIntent(i);
        }
        detailDialog.show();
    }

    @Override
    protected void queryStockInfo() {
        TradeRequests.sendCapitalQuery(networkHandler, 2,
                columnBusiness.getString("stock_code"));
    }

    @Override
    protected void filterByExchangeType(ExchangeStockQuery stockQuery) {
        if (null == stockQuery || null == stockQuery.getDatasetRaw())
            return;
        int count = stockQuery.getRowCount();
        // Walking from the last row down means deleteRow(i) only shifts rows already checked; with
        // 3 rows, deleting row 2 leaves rows 0 and 1 where they were.
        for (int i = count - 1; i >= 0; i--) {
            stockQuery.setIndex(i);
            StockInfo stockInfo = new StockInfo(stockQuery.getStockCode(),
                    (short) stockQuery.getStockTypeValue());
            stockInfo.setStockName(stockQuery.getStockName());
            // 去掉代码类别不符的股票
            if ((stockInfo.getCodeType() & 0xff00) != 9728) {
                stockQuery.deleteRow(i);
            }
        }
    }

    @Override
    protected boolean hasExtraColumn() {
        // 不自动刷新
        return false;
    }

}
