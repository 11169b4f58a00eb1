/*
 * Concrete header list that uses a plain ListView from normal_title_listview. An empty view is
 * shown when the adapter has no rows, and a setter changes that empty view's text.
 */
package com.wellebex.winner.trade.biz.query.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

/**
 *@ClassName: NormalTitleListView 
 */
public class NormalTitleListView extends AbstractTitleListView {

    private TextView noDataText;

    public NormalTitleListView(Context context) {
        super(context);
    }

    public NormalTitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews() {
        // Must assign listView here, because the base class's setAdapter and listener setters use
        // it.
        listView = (ListView) findViewById(R.id.trade_list);
        listView.setEmptyView(findViewById(R.id.empty));
        noDataText = (TextView) findViewById(R.id.icon_textview);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.normal_title_listview;
    }
    
    public void setNoDataText(String text) {
        // Blank input, as CommonUtils.isBlank judges it, falls back to a fixed default
        // placeholder, so the empty view never shows an empty label.
        if (CommonUtils.isBlank(text)) {
            noDataText.setText("暂无数据");
        } else {
            noDataText.setText(text);
        }
    }
}
