/*
 * Header list backed by a PullToRefreshListView, whose inner ListView becomes the base class's
 * listView. Pulling stays off until setRefreshListener turns on both directions with fixed loading
 * labels, and disableRefresh turns it off again. The shared empty view holds an icon and a text,
 * which the state setters switch between an error state and a no-data state.
 */
package com.wellebex.winner.trade.biz.query.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

public class TitleListView extends AbstractTitleListView {

    private PullToRefreshListView pullListView;
    private TextView iconText;
    private ImageView iconImage;

    public TitleListView(Context context) {
        super(context);
    }

    public TitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void bindViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.trade_list);
        // The adapter and click listener go on this inner ListView, while refresh mode and the
        // empty view are set on the wrapper.
        listView = pullListView.getRefreshableView();
        // Refresh stays off until a listener is supplied.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setEmptyView(findViewById(R.id.empty));
        
        // The icon and text are looked up inside the empty view, so the state setters change only
        // that view.
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.empty);
        iconImage = (ImageView) emptyView.findViewById(R.id.icon_imageview);
        iconText = (TextView) emptyView.findViewById(R.id.icon_textview);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.title_listview;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullListView;
    }

    public void setRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
        // BOTH allows pull-down and pull-up, so either of the listener's two refresh callbacks can
        // fire.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.getLoadingLayoutProxy().setRefreshingLabel("加载中");
        pullListView.getLoadingLayoutProxy().setPullLabel("下拉刷新可以刷新");
        pullListView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新");
        pullListView.setOnRefreshListener(listener);
    }

    public void disableRefresh() {
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public void setErrorIvBackGround() {
        iconImage.setBackgroundResource(R.drawable.list_error_data);
        iconText.setText("获取异常");
    }
    
    public void setNoDataIvBackGround() {
        iconImage.setBackgroundResource(R.drawable.skin_icon_list_empty_day);
        iconText.setText("暂无数据");
    }

    /**
     * A blank name falls back to the same default text as the no-argument version.
     */
    public void setNoDataIvBackGround(String name) {
        iconImage.setBackgroundResource(R.drawable.skin_icon_list_empty_day);
        if (CommonUtils.isBlank(name)) {
            iconText.setText("暂无数据");
        } else {
            iconText.setText(name);
        }
    }
}
