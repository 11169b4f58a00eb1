/*
 * A page that shows one block of text from the Intent extra "content" under a title taken from the
 * extra "title". The title is read in onWellebexInitPage and later returned from getCustomeTitle.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.cash.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.AccountUtils;

/**
 * 显示标题和正文的文本页面
 */
public class StockAbstractTextActivty extends AbstractTradeActivity {

    private String title;
    private String content;
    private TextView textView;
    
    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.abstract_text_activity, getMainLayout());

    }

    @Override
    protected void onWellebexInitPage() {
        // A missing extra gives null; a null content leaves the text view empty.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        textView = (TextView) findViewById(R.id.agreement_text);
        textView.setText(content);
    }

    /**
     * A missing or empty title extra falls back to a fixed default title.
     */
    @Override
    public CharSequence getCustomeTitle() {
        if (!AccountUtils.isEmpty(title)) {
            return title;
        }
        return "投资赢家";
    }

}
