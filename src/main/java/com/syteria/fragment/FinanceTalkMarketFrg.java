/*
 * Lists the stocks the user follows, with pull-to-refresh and page-by-page loading of 20 items per
 * request. loadData sends the page through FinanceDataFactory to FollowsListCallback, which
 * carries the loadMore flag so showFollows knows whether to replace or append. The fragment
 * registers with EventBus in initView and unregisters in onDestroy, and an EmendationEvent that
 * asks for an update reloads the first page.
 */
package com.syteria.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.syteria.R;
import com.syteria.adapter.FollowsAdapter;
import com.syteria.base.BaseFragment;
import com.syteria.bean.EmendationEvent;
import com.syteria.bean.MyFollowsBean;
import com.syteria.factory.FinanceDataFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: FinanceTalkMarketFrg
 * @Description: 跟盘
 */
public class FinanceTalkMarketFrg extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView listView;

    BGARefreshLayout refreshLayout;

    LinearLayout noDataLayout;

    private FollowsAdapter followsAdapter;

    /**
     * Page of the latest request; pull-to-refresh resets it to 1, and load-more increments it
     * before asking.
     */
    private int page = 1;

    List<MyFollowsBean.ResultBean> follows = new ArrayList<>();

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_finance_talk_market;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.mRefreshLayout);
        listView = (ListView) rootView.findViewById(R.id.lv_v_content);
        // 为BGARefreshLayout 设置代理
        refreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noDataLayout.setBackgroundResource(R.color.yqwhite);

        // The first load allows cached data (needCache true), while both refresh gestures pass
        // false.
        loadData(true, false, page);
        initTitleBar();
    }

    //加载关注列表
    private void loadData(boolean needCache, boolean loadMore, int page) {
        // The page number is sent as a string, and the page size is fixed at "20".
        FinanceDataFactory.getInstance().requestMyFollows(needCache, getActivity(), String.valueOf(page), "20", new FollowsListCallback(this, loadMore));
    }

    //更新关注页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmendationEvent emendation) {
        // Goes back to page 1 and reloads it with loadMore false, so the list starts again
        // from the first page.
        if (emendation.isUpdateInfo()) {
            page = 1;
            loadData(true, false, page);
        }
    }

    //我关注的股票
    final void showFollows(List<MyFollowsBean.ResultBean> myFollowStocks, boolean loadMore) {
        // follows is the single list the adapter is built on, so clearing and refilling it in
        // place lets notifyDataSetChanged show the new rows. Example: a refresh returning 20 rows
        // leaves 20, then a load-more returning 5 makes 25.
        if (!loadMore)
            follows.clear();
        follows.addAll(myFollowStocks);
        if (followsAdapter == null) {
            followsAdapter = new FollowsAdapter(getActivity(), follows);
            listView.setAdapter(followsAdapter);
        } else
            followsAdapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        //item点击
        listView.setOnItemClickListener(new FollowItemClickListener(this));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        loadData(false, false, page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page++;
        loadData(false, true, page);

        // Returns false to BGARefreshLayout after starting the next-page request, where
        // FocusPeopleFrg returns true.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView, so EventBus no longer keeps this fragment as
        // a subscriber once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
