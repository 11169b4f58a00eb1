/*
 * Shows one query page as a titled list with an optional date range selector and hands all
 * requests to its presenter. The presenter must be set before the content is built, because list
 * setup calls presenter.start, which shows or hides the date selector and may preset the dates.
 * Each onResume and each refresh sends the query, using the shown dates only when the selector is
 * visible. Results come back through showListData, and a row tap asks the presenter for a bundle
 * that showDetail sends on to the detail page.
 */
package com.wellebex.winner.trade.biz.query.sx;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.TradeDateSearchView;
import com.wellebex.winner.trade.biz.query.TradeDateSearchViewForSx;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryFragment extends AbstractBaseFragment implements QueryContract.View {

    protected TitleListView listView;
    protected TradeDateSearchViewForSx dateSearchView;
    protected TitleListViewAdapter adapter;

    private String titleName;//跳转时候显示的头部title

    private QueryContract.Presenter presenter;
    private String activityId;
    private String nextActivityId;//下一层跳转的activity id

    // ===================================================================
    // ==========================选择日期组件 配置=======================
    // ===================================================================

    protected TradeDateSearchView.OnDateSearchListener dateSearchListener = new TradeDateSearchView.OnDateSearchListener() {
        @Override
        public void onDateSearch(final String beginDate, final String endDate, final int dateStatus) {
            // @刷新查询 发送新请求
            HashMap<String, String> map = new HashMap<>();
            String begin = beginDate.replace("-", "");
            String end = endDate.replace("-", "");
            map.put("begin_date", begin);
            map.put("end_date", end);
            if (presenter != null) {
                presenter.sendPacket(map);
            }
        }
    };

    private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {
        @Override
        public void onItemMenu(TitleListViewAdapter listAdapter, MenuItem2 menuItem, final int itemIndex, final int menuIndex) {

        }

        @Override
        public void onItem(final int position) {
            // Row taps go to the presenter, which adds the stored response bytes before calling
            // showDetail.
            presenter.forwardToDetail(position);
        }
    };

    // ===================================================================
    // ==================================Main==============================
    // ===================================================================

    @Override
    protected void initContent() {
        setupList();
    }

    /**
     * 创建主布局
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup contentView, Bundle savedInstanceState) {

        // Reads the query id, the detail id and the detail title from the bundle passed in; the
        // detail id and title are used only by showDetail.
        this.activityId = savedInstanceState.getString("activity_id");
        this.nextActivityId = savedInstanceState.getString("next_activity_id");
        this.titleName = savedInstanceState.getString("title_name");

        View mainView = inflater.inflate(R.layout.sx_trade_general_query, contentView, false);

        dateSearchView = (TradeDateSearchViewForSx) mainView.findViewById(R.id.date_search);
        listView = (TitleListView) mainView.findViewById(R.id.trade_titlelist);

        return mainView;
    }

    /**
     * 初始化查询列表
     */
    void setupList() {
        dateSearchView.setOnDateSearchListener(dateSearchListener);
        listView.setOnItemMenuClickListener(itemMenuListener);
        // The list has no paging: pulling either way only shows a first-page or last-page toast
        // and ends the refresh indicator after 1000 ms.
        listView.setRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
                ToastUtil.showShortToast(getString(R.string.hs_trade_firsted_page));
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 结束刷新
                        refreshView.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
                // 上拉到底部加载模式
                ToastUtil.showShortToast(getString(R.string.hs_trade_lasted_page));
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 结束刷新
                        refreshView.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        // The adapter must exist before presenter.start, since results may be shown through it.
        adapter = new TitleListViewAdapter(getActivity());
        listView.setAdapter(adapter);

        presenter.start(activityId);// 数据预处理 并 dateview显示
    }

    // ===================================================================
    // ==========================生命周期 页面跳转==========================
    // ===================================================================

    @Override
    public void onResume() {
        super.onResume();

        // Queries on every resume, so returning from a detail page reloads the list.
        sendQuery();
        // Page statistics are recorded only for these three ids.
        if ("1-21-4-9".equals(activityId)
                || "1-21-4-10".equals(activityId)
                || "1-21-4-51".equals(activityId)) {
            HsStatisticManager.getInstance().onPageStart(getActivity(), activityId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears queued responses so none is handled while the page is paused.
        presenter.removeHandler();  // 避免内存泄漏
    }

    // ===================================================================
    // ===========================接口方法实现===========================
    // ===================================================================

    @Override
    public void setPresenter(QueryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Uses whether the fragment is attached, so presenters skip updates after it is removed.
        return isAdded();
    }

    /**
     * dateSearch是否显示
     */
    @Override
    public void showDateSelector(boolean show) {
        dateSearchView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置查询日期
     */
    @Override
    public void setSearchDate(Calendar beginCalendar, Calendar endCalendar) {
        dateSearchView.setBeginDate(beginCalendar);
        dateSearchView.setEndDate(endCalendar);
    }

    /**
     * 显示查询结果
     */
    @Override
    public void showListData(int functionId, List<QueryItem> data, TitleColumns titleColumns) {
        adapter.setFunctionId(functionId);

        adapter.setRows(data);
        adapter.setTitleData(titleColumns);

        // Each row shows its columns on two lines, so the adapter gets half the count rounded up,
        // e.g. 6 columns give 3 and 5 columns give 3.
        if (titleColumns != null) {//处理上下显示 存在时候 要除以二
            int columnCount = titleColumns.getColumnCount();
            if (columnCount % 2 == 0) {
                adapter.setColumnCount(columnCount / 2);
            } else {
                adapter.setColumnCount((columnCount + 1) / 2);
            }
        }

        listView.setFunctionId(functionId);
        listView.fillTitles(adapter);

        adapter.notifyDataSetChanged();

        // Ends any running pull-to-refresh indicator once the data is shown.
        listView.getPullToRefreshListView().onRefreshComplete();
    }

    /**
     * 点击每一题跳转页面
     *
     * @param bundle 传递是选中那一题 和 所有返回数据
     */
    @Override
    public void showDetail(Bundle bundle) {
        // Replaces the page id with the detail id, then routes on that detail id.
        bundle.putString("activity_id", nextActivityId);
        bundle.putString("title_name", titleName);
        Intent intent2Query = new Intent();
        intent2Query.putExtras(bundle);
        ActivityRouter.openActivity(getActivity(), bundle.getString("activity_id"), intent2Query);
    }

    /**
     * 点击刷新的时候出现
     */
    @Override
    public void onRefreshClick() {
        sendQuery();
    }

    void sendQuery() {
        Map<String, String> params = null;
        // When the date selector is hidden, params stays null and only the default parameters of
        // the business are sent.
        if (dateSearchView.getVisibility() == View.VISIBLE) {
            params = new HashMap<>();
            String beginDate = dateSearchView.getBeginDate();
            String endDate = dateSearchView.getEndDate();
            params.put("begin_date", beginDate.replace("-", ""));
            params.put("end_date", endDate.replace("-", ""));
        }
        presenter.sendPacket(params);
    }

}
