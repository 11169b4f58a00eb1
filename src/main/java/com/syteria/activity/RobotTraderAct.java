/*
 * Lists the robot-trader records up to the "time" extra, a page at a time. initView builds the
 * adapter over traderList and makes the first load. Pull-to-refresh and load-more reuse load,
 * passing the loadMore flag to a RobotTraderCallback, and showTraders merges each page into
 * traderList. A tapped row opens TraderDetailsAct with its trader code and title.
 */
package com.syteria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.adapter.TraderListAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.TraderInfo;
import com.syteria.factory.DataFactory;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * The robo-traders' records up to a time (extra "time", from the chat message); a trader opens his
 * details.
 */
public class RobotTraderAct extends YQBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    final List<TraderInfo> traderList = new ArrayList<>();
    BGARefreshLayout refreshLayout;
    ListView listView;
    View emptyView;
    View tipView;
    TextView tipText;
    private TraderListAdapter adapter;
    private String time;
    /**
     * Number of the last page merged; it starts at 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_syteria_refresh_list;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle("机器人操盘");
        time = getIntent().getStringExtra("time");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        emptyView = View.inflate(this, R.layout.listview_no_data, null);
        tipText = new TextView(this);
        // tipView and tipText refer to the same TextView.
        tipView = tipText;
        adapter = new TraderListAdapter(this, traderList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            // instanceof also filters out null rows, so those open nothing.
            if (item instanceof TraderInfo) {
                Intent intent = new Intent(this, TraderDetailsAct.class);
                intent.putExtra("trader_code", ((TraderInfo) item).getCode());
                intent.putExtra("trader_title", ((TraderInfo) item).getTitle());
                startActivity(intent);
            }
        });
        // Only this first load passes true for the dialog flag; refresh and load-more pass false.
        load(true, false);
    }

    private void load(boolean showDialog, boolean loadMore) {
        // With page 2, load-more asks for "3". page itself only moves in showTraders.
        DataFactory.getInstance().fetchRobotTrader(showDialog, this, time, String.valueOf(loadMore ? page + 1 : 1), new RobotTraderCallback(this, loadMore));
    }

    final void showTraders(List<TraderInfo> traders, boolean loadMore) {
        if (loadMore) {
            // Advances only on a non-empty page. An empty result leaves page unchanged, so the
            // next load-more repeats the same request.
            if (!traders.isEmpty()) {
                page++;
            }
        } else {
            page = 1;
            traderList.clear();
        }
        traderList.addAll(traders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // A refresh always asks for page 1, and showTraders then replaces the list.
        load(false, false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        load(false, true);
        return true;
    }
}
