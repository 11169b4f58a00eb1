/*
 * Pull-to-refresh list of a stock's smart deals. initView wires the refresh layout, binds an
 * adapter over dealList, and starts the first load with a dialog. Refresh and load-more go through
 * load, which asks DataFactory for one page and passes a DealDataCallback carrying the loadMore
 * flag. A reply lands in showDeals, which either replaces or extends dealList.
 */
package com.syteria.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.adapter.DealListAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.DealDataBean;
import com.syteria.factory.DataFactory;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * Smart deals of a stock (extra "code"): each deal with its gain and the long / short strength.
 */
public class SmartDealAct extends YQBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The adapter holds this very list, so it is cleared and filled in place and never replaced. A
     * new list would leave the adapter showing old rows.
     */
    final List<DealDataBean> dealList = new ArrayList<>();
    BGARefreshLayout refreshLayout;
    ListView dealListView;
    View emptyView, headerView, footerView;
    int page = 1;
    private DealListAdapter adapter;
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.act_syteria_refresh_list;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle("智能交易");
        code = getIntent().getStringExtra("code");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        dealListView = (ListView) findViewById(R.id.lv_content);
        refreshLayout.setDelegate(this);
        // The true argument turns on the layout's load-more footer, which is what makes
        // onBGARefreshLayoutBeginLoadingMore fire.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        emptyView = View.inflate(this, R.layout.listview_no_data, null);
        headerView = label("股票 / 收益 / 多空");
        footerView = label("数据仅供参考");
        adapter = new DealListAdapter(this, dealList);
        dealListView.setAdapter(adapter);
        // Only this first load shows a progress dialog. Pulls and load-more requests load quietly.
        load(true, false);
    }

    private View label(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        return view;
    }

    /**
     * The page goes to the server as a string: "1" for a fresh load, page + 1 when loading more.
     */
    private void load(boolean showDialog, boolean loadMore) {
        DataFactory.getInstance().fetchDealData(showDialog, this, code, String.valueOf(loadMore ? page + 1 : 1), new DealDataCallback(this, loadMore));
    }

    /**
     * For a refresh, the list is emptied first. For example, with 20 deals shown, a refresh reply
     * of 10 leaves 10, while a load-more reply of 10 leaves 30.
     */
    final void showDeals(List<DealDataBean> deals, boolean loadMore) {
        if (!loadMore) {
            dealList.clear();
        }
        dealList.addAll(deals);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        load(false, false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        load(false, true);
        // Returning true tells the layout that loading more has begun.
        return true;
    }
}
