/*
 * Compound view that inflates a fixed layout into itself and exposes its title text and load-more
 * image so callers can set text and listeners. Every constructor funnels into initView, so both
 * children are found whichever way the view is created.
 */
package com.wellebex.quote.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;

public class CommonLabelTitleView1 extends LinearLayout{
    private TextView titleTv;
    private ImageView loadMoreIv;
    public CommonLabelTitleView1(Context context) {
        super(context);
        initView(context);
    }

    public CommonLabelTitleView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonLabelTitleView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the layout's children directly to this LinearLayout, so the lookups below
        // search them.
        inflate(context, R.layout.common_label_title_view1,this);
        titleTv = (TextView) findViewById(R.id.title_name);
        loadMoreIv = (ImageView) findViewById(R.id.load_more);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public ImageView getLoadMoreIv() {
        return loadMoreIv;
    }
}
