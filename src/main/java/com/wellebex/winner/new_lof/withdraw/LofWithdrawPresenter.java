/*
 * Loads today's fund orders through LofModel, turns the result into titled rows for the view, and
 * then drives the withdraw flow for a tapped row. The raw query result is kept in entrustResult so
 * a later row tap can read that row's name, code and order number by column. Withdraw outcomes go
 * back to the view as a success or failure result dialog.
 */
package com.wellebex.winner.new_lof.withdraw;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.fund.base.FundApplication;
import com.wellebex.winner.new_lof.base.LofModel;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;

import java.util.List;

public class LofWithdrawPresenter implements LofWithdrawContract.Presenter {
    private LofModel model;
    private LofWithdrawContract.View view;
    private TradeQueryBusiness queryBusiness; //查询类业务必须创建后才能使用

    private ColumnIndexBusiness entrustResult; //当日委托查询结果

    public LofWithdrawPresenter(LofModel model, LofWithdrawContract.View view) {
        this.queryBusiness = TradeBusinessFactory.createQueryBusiness("");
        this.model = model;
        this.view = view;
        // Registers itself with the view, so the view's presenter is only usable once this
        // constructor has run.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadTodayEntrust();
    }

    @Override
    public void refresh() {
        loadTodayEntrust();
    }

    public void loadTodayEntrust() {
        model.queryTodayEntrust(new LofModel.QueryTodayEntrustCallback() {
            @Override
            public void onQueryTodayEntrustSuccess(ColumnIndexBusiness result) {
                // Replaces any earlier result; row taps are resolved against the most recent
                // successful query.
                entrustResult = result;
                List<QueryItem> list = queryBusiness.getItems(result);
                TitleColumns title = queryBusiness.getTitle();
                view.showTodayEntrustList(title, list);
            }

            @Override
            public void onError(String message) {
                view.showToast(message);
            }
        });
    }

    @Override
    public void onListItemClick(int position) {
        // Taps at or past the row count, or made before any query has succeeded, are ignored.
        if (entrustResult != null && entrustResult.getRowCount() > position) {
            entrustResult.setIndex(position);
            String stockName = entrustResult.getString("stock_name");
            String stockCode = entrustResult.getString("stock_code");
            String stackNo = entrustResult.getString("entrust_no");
            view.showWithdrawConfirmDialog(stockName, stockCode, stackNo);
        }
    }

    @Override
    public void withdraw(String entrustNo) {
        // A blank order number never reaches the model; a toast is shown instead.
        if (CommonUtils.isBlank(entrustNo)) {
            view.showToast(FundApplication.getApplication().getString(R.string.hs_fund_commend_id_null));
            return;
        }
        model.withdraw(entrustNo, new LofModel.LofWithdrawCallback() {
            @Override
            public void onWithdrawSuccess(String entrustNo) {
                // The success text depends on whether the model returned an order number, e.g.
                // "123" becomes 委托号为：123.
                if (CommonUtils.isBlank(entrustNo)) {
                    view.showWithdrawResultDialog(true, "委托成功");
                } else {
                    view.showWithdrawResultDialog(true, String.format("委托号为：%s", entrustNo));
                }
            }

            @Override
            public void onError(String message) {
                view.showWithdrawResultDialog(false, message);
            }
        });
    }
}
