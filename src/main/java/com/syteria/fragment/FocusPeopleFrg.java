/*
 * Shows blog posts for one stock, taken from the launching activity's intent, with pull-to-refresh
 * and paged loading. Loading is lazy: initView sets prepared and then calls initData, which
 * fetches only when userVisible is also set and blogs holds nothing. Results come back through
 * BlogListCallback into showBlogs, which binds BlogAdapter the first time and only notifies it
 * after that.
 */
package com.syteria.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.syteria.R;
import com.syteria.adapter.BlogAdapter;
import com.syteria.base.BaseFragment;
import com.syteria.bean.BlogInfo;
import com.syteria.factory.FinanceDataFactory;
import com.syteria.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 关注
 */
public class FocusPeopleFrg extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout refreshLayout;

    ListView listView;

    private BlogAdapter blogAdapter;
    View noDataHeader;
    private LinearLayout noDataLayout;

    private View listHeaderView;

    /**
     * Set at the end of initView, so initData never touches listView before the views exist.
     */
    private boolean prepared;
    private int page = 1;

    private String stockName = "";
    private String stockCode = "";

    List<BlogInfo> blogs;
    List<BlogInfo> blogList = new ArrayList<>();

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_strategy_list;
    }

    @Override
    protected void initData() {
        if (prepared && userVisible) {
            // The item click listener is attached together with the first load, inside this same
            // check.
            if (blogs == null || blogs.size() <= 0) {
                loadData(stockCode, page, true, false);
                listView.setOnItemClickListener(new BlogItemClickListener(this));
            }
        }
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.mRefreshLayout);
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        // 为BGARefreshLayout 设置代理
        refreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        noDataHeader = View.inflate(getActivity(), R.layout.listview_no_data, null);
        noDataLayout = (LinearLayout) noDataHeader.findViewById(R.id.ll_no_data);

        String stockcode = getActivity().getIntent().getStringExtra("stockcode");
        // Drops a two-letter exchange prefix, so "SH600000" becomes "600000"; other codes pass
        // through unchanged. A missing "stockcode" extra gives null, and startsWith then throws
        // NullPointerException.
        if (stockcode.startsWith("SZ") || stockcode.startsWith("SH")) {
            stockCode = stockcode.substring(2);
        } else
            stockCode = stockcode;

        stockName = getActivity().getIntent().getStringExtra("stockname");
        listHeaderView = View.inflate(getActivity(), R.layout.view_header, null);

        prepared = true;
        // Calling initData here covers the case where the fragment became visible before its views
        // were ready.
        initData();
    }

    //加载博文
    private void loadData(String stockCode, int page, boolean needCache, boolean loadMore) {
        FinanceDataFactory.getInstance().requestBlogs(needCache, getActivity(), stockCode, NumberUtils.toStringOrDefault(page, "1"), new BlogListCallback(this, loadMore));
    }

    //博文
    final void showBlogs(List<BlogInfo> blogInfos, boolean loadMore) {
        // An empty result shows noDataHeader by adding it to the list as a header view.
        if (blogInfos.size() == 0) {
            listView.addHeaderView(noDataHeader);
        }
        // The adapter keeps the first list it was given; later calls only notify it, and loadMore
        // is not read in this method.
        if (blogAdapter == null) {
            blogAdapter = new BlogAdapter(getActivity(), blogInfos);
            listView.setAdapter(blogAdapter);
        } else
            blogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        loadData(stockCode, page, false, false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page++;
        loadData(stockCode, page, false, true);
        // Returns true to BGARefreshLayout after starting the request for the next page.
        return true;
    }
}
