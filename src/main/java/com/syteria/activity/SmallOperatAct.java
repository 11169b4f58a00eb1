/*
 * Shows the robot's operations on one stock. initView fetches reasons for the stock code and
 * period, and hands the request a TraderReasonCallback that holds this activity. showReasons and
 * showProfitLines are the two hooks that put a reply on screen: one fills the list, the other
 * draws both profit lines on one view.
 */
package com.syteria.activity;

import android.view.View;
import android.widget.ListView;

import com.syteria.R;
import com.syteria.adapter.TraderReasonAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.TeaderResult;
import com.syteria.factory.FinanceDataFactory;
import com.syteria.views.TraderLineStockView;

import java.util.List;

/**
 * The robot's small operations on one stock (extras "code", "name"): its buys and sells with their
 * reasons, and its profit against the HS300 over the period (extra "time_type", default "season").
 */
public class SmallOperatAct extends YQBaseActivity {
    ListView reasonListView;
    View emptyView;
    List<TeaderResult.Reasion> reasonList;
    List<TeaderResult.LineStockBean> hs300Line;
    private TraderLineStockView profitView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_syteria_operat;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle(getIntent().getStringExtra("name"));
        reasonListView = (ListView) findViewById(R.id.lv_content);
        profitView = (TraderLineStockView) findViewById(R.id.operat_profit_lines);
        emptyView = View.inflate(this, R.layout.reasion_no_data, null);
        // A missing extra falls back to "season", so the request always carries a period.
        String timeType = getIntent().getStringExtra("time_type");
        // Passing true shows a loading dialog while the reasons are fetched.
        FinanceDataFactory.getInstance().fetchReasons(true, this, getIntent().getStringExtra("code"),
                timeType == null ? "season" : timeType, new TraderReasonCallback(this));
    }

    /**
     * Each call builds a new adapter, so the list shows only the latest reasons and drops any
     * earlier ones.
     */
    final void showReasons(List<TeaderResult.Reasion> reasons) {
        reasonListView.setAdapter(new TraderReasonAdapter(this, reasons));
    }

    /**
     * Both series go to the same TraderLineStockView: the HS300 line is set first, then the
     * stock's own line.
     */
    final void showProfitLines(List<TeaderResult.LineStockBean> hs300, List<TeaderResult.LineStockBean> stock) {
        profitView.setLine300List(hs300);
        profitView.setLineList(stock);
    }
}
