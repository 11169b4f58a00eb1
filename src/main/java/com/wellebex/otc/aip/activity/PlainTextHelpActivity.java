/*
 * Displays a help text passed in the Intent, either as plain text or parsed as HTML depending on
 * the isHtml extra, which defaults to false.
 */
package com.wellebex.otc.aip.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 纯文字帮助信息界面
 *
 */
public class PlainTextHelpActivity extends AbstractTradeActivity {
    private TextView contentView;

    @Override
    protected void onSetContentView(Context context, ViewGroup content) {
        View.inflate(context, R.layout.plain_text_help_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        Intent intent=getIntent();
        String context=intent.getStringExtra("help_activity_context");
        boolean isHtml=getIntent().getBooleanExtra("isHtml",false);
        contentView= (TextView) findViewById(R.id.context_tv);
        // With isHtml true, Html.fromHtml turns the markup into styled text; with it false, any
        // tags are shown literally.
        if(isHtml){
            contentView.setText(Html.fromHtml(context));
        }else {
            contentView.setText(context);
        }
    }
}
