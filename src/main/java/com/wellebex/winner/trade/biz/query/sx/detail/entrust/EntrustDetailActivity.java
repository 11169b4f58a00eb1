/*
 * Shows one detail screen built from a serialized result set passed in the Intent.
 * onWellebexInitPage first calls applyFontScale, which decodes the byte payload into tradeQuery
 * and reads the start index, activity id and bottom-bar flag. It then builds a full-size
 * EntrustDetailView from those values and adds it to the container that onSetContentView looked
 * up. The title comes from the Intent's title_name extra.
 */
package com.wellebex.winner.trade.biz.query.sx.detail.entrust;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 委托明细页
 */
public class EntrustDetailActivity extends AbstractTradeActivity {

    private LinearLayout container;
    private String activityId;
    public ColumnIndexBusiness tradeQuery;
    int index;
    boolean hideBottomLayout;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.sx_activity_entrust_detail_layout, getMainLayout());
        // container is only assigned here, and onWellebexInitPage adds the detail view to it, so
        // this lookup must have run before page init or addView would fail on null.
        container = findViewById(R.id.entrust_detail_view_ll);
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Must run before the view is built, because it fills tradeQuery, index, activityId and
        // hideBottomLayout, which the constructor below reads.
        applyFontScale();
        EntrustDetailView entrustDetailView = new EntrustDetailView(this, activityId, tradeQuery, index, hideBottomLayout);
        entrustDetailView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(entrustDetailView);

    }

    // 从Intent中读取页面数据
    void applyFontScale() {
        Intent intent = getIntent();
        byte[] bytes = intent.getByteArrayExtra("byte_data");
        tradeQuery = new ColumnIndexBusiness(bytes);
        // A missing index extra falls back to row 0.
        index = intent.getIntExtra("index", 0);
        activityId = intent.getStringExtra("activity_id");
        // Defaults to false, meaning every row gets a page and the prev/next bar stays visible.
        hideBottomLayout = intent.getBooleanExtra("hideBottomLayout", false);
    }

    @Override
    public CharSequence getCustomeTitle() {
        String title_name = getIntent().getStringExtra("title_name");
        // A missing or blank title_name gives an empty title rather than null.
        if (CommonUtils.isBlank(title_name)) {
            return "";
        }
        return title_name;
    }
}
