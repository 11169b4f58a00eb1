/*
 * Shows one stock's operation points for a chosen K-line period in an expandable list, loaded page
 * by page. initView binds the views and makes this activity the refresh delegate and the click
 * listener of the three period labels, then starts the first load. Pull-to-refresh, a period click
 * and load-more all go through load, which hands the response to a StockInfoCallback.
 * showStackList merges an arriving page into stackList and moves page forward. loadKlineAtTime
 * fetches the K-line at one point's time, using the point at a group position.
 */
package com.syteria.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.adapter.StockGroupAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.KlineBean;
import com.syteria.bean.Stack;
import com.syteria.factory.DataFactory;
import com.syteria.utils.ScreenUtils;
import com.syteria.views.ReviewsHorizontalScrollView;
import com.syteria.views.StockInfoView;
import com.syteria.views.StockView;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * Operation advice of a stock on its own page (extras "code", "name"): the warning of the moment
 * (open, add, reduce or close a position), the K-line with the buy / sell / warning points, and the
 * points' list; a point moves the chart to its day.
 */
public class MyStockDetailAloneAct extends YQBaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    final List<KlineBean> klineList = new ArrayList<>();
    final List<Stack> stackList = new ArrayList<>();
    String stockCode;
    String almRate, almTitle;
    TextView almRateText, almTitleText, periodText;
    /**
     * 1 is day, 2 is week, 3 is month; period() maps any other value to "month".
     */
    int periodType = 1;
    int visibleCount;
    boolean interceptTouch;
    boolean scrolledToEnd;
    StockView markChartView;
    StockInfoView kLineView;
    ReviewsHorizontalScrollView kLineScrollView;
    ExpandableListView stackListView;
    View noMoreFooter;
    BGARefreshLayout refreshLayout;
    private StockGroupAdapter stackAdapter;
    /**
     * Number of the last page merged; load-more asks for page + 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_my_stock_detail;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle(getIntent().getStringExtra("name"));
        stockCode = getIntent().getStringExtra("code");
        almRateText = (TextView) findViewById(R.id.tv_alm_rate);
        almTitleText = (TextView) findViewById(R.id.tv_alm_title);
        periodText = (TextView) findViewById(R.id.tv_k_type);
        markChartView = (StockView) findViewById(R.id.stock_line);
        kLineView = (StockInfoView) findViewById(R.id.stockinfoview);
        kLineScrollView = (ReviewsHorizontalScrollView) findViewById(R.id.myScrollView);
        stackListView = (ExpandableListView) findViewById(R.id.exlistview_stock_info);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        noMoreFooter = View.inflate(this, R.layout.listview_no_more_data, null);
        // Integer count of 20 px slots across the screen after a 30 dp margin. For example, a 1080
        // px screen at density 3 gives (1080 - 90) / 20 = 49.
        visibleCount = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 30)) / 20;
        kLineScrollView.setOnTouchListener(new ButtonRepeatTouchListener(this));
        stackListView.setOnGroupClickListener(new KlineGroupClickListener(this));
        findViewById(R.id.tv_day).setOnClickListener(this);
        findViewById(R.id.tv_week).setOnClickListener(this);
        findViewById(R.id.tv_month).setOnClickListener(this);
        // The first load is a fresh one, starting at page 1.
        load(false);
    }

    private String period() {
        // For example, periodType 2 gives "week".
        return periodType == 1 ? "day" : periodType == 2 ? "week" : "month";
    }

    private void load(boolean loadMore) {
        // The first argument is true for a fresh load and false for load-more. The last argument
        // is the current time in Unix seconds. page is not changed here: with page 3, load-more
        // asks for "4", and page only becomes 4 if showStackList receives a non-empty list.
        DataFactory.getInstance().fetchKline(!loadMore, this, String.valueOf(loadMore ? page + 1 : 1), period(), stockCode,
                "", String.valueOf(System.currentTimeMillis() / 1000), new StockInfoCallback(this, false, loadMore));
    }

    /** K-line around an operation point's time, the point marked. */
    final void loadKlineAtTime(String period, String code, String time, int groupPosition) {
        // groupPosition must be a valid index into stackList, or get throws
        // IndexOutOfBoundsException. The point's time and type go to the callback.
        DataFactory.getInstance().fetchKlineByCode(true, this, period, code, time,
                new KlineDataCallback(this, time, groupPosition, stackList.get(groupPosition).getType()));
    }

    final void showStackList(List<Stack> stacks, boolean loadMore) {
        // An empty load-more page leaves page as it was, so the next load-more asks for the same
        // page again.
        if (loadMore) {
            if (!stacks.isEmpty()) {
                page++;
            }
        } else {
            // A fresh load resets paging and drops the old points before adding the new ones.
            page = 1;
            stackList.clear();
        }
        stackList.addAll(stacks);
        // The adapter is created on the first call and only notified on later ones.
        if (stackAdapter == null) {
            stackAdapter = new StockGroupAdapter(this, stackList);
            stackListView.setAdapter(stackAdapter);
        } else {
            stackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the three period labels are dealt with
        // here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_day || id == R.id.tv_week || id == R.id.tv_month) {
            // For example, tv_week gives 2, the label "周K" and the period "week".
            periodType = id == R.id.tv_day ? 1 : id == R.id.tv_week ? 2 : 3;
            periodText.setText(periodType == 1 ? "日K" : periodType == 2 ? "周K" : "月K");
            // A period change reloads from page 1.
            load(false);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        load(false);
    }

    /**
     * Returning true tells BGARefreshLayout that a load-more has started.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        load(true);
        return true;
    }
}
