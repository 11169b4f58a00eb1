/*
 * Help menu with five questions. Tapping one opens trade route "1-21-17-16-1" with an intent whose
 * "question" extra names the item and whose "help_title" extra carries the heading. These are the
 * two keys CashHelpDetailActivity reads to pick its answer text and page title.
 */
package com.wellebex.cash.htzqxjb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.cash.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class CashHelpActivity extends AbstractTradeActivity implements View.OnClickListener {

    @Override
    protected void onSetContentView(Context context, ViewGroup content) {
        View.inflate(context, R.layout.cash_help_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Each of the five views routes to onClick here; a view added to the layout needs its own
        // line here and its own branch in onClick.
        findViewById(R.id.question1).setOnClickListener(this);
        findViewById(R.id.question2).setOnClickListener(this);
        findViewById(R.id.question3).setOnClickListener(this);
        findViewById(R.id.question4).setOnClickListener(this);
        findViewById(R.id.question5).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The branches differ only in the two extras; a click from any other view id opens
        // nothing.
        Intent intent = null;
        int id = v.getId();
        if (id == R.id.question1) {
            intent = new Intent();
            intent.putExtra("question", "question1");
            intent.putExtra("help_title", "什么是现金宝");
            // The same route serves all five items, so the extras alone decide what the next page
            // shows.
            ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
        } else if (id == R.id.question2) {
            intent = new Intent();
            intent.putExtra("question", "question2");
            intent.putExtra("help_title", "关于鑫盈货币基金");
            ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
        } else if (id == R.id.question3) {
            intent = new Intent();
            intent.putExtra("question", "question3");
            intent.putExtra("help_title", "如何取现，取现规则");
            ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
        } else if (id == R.id.question4) {
            intent = new Intent();
            intent.putExtra("question", "question4");
            intent.putExtra("help_title", "收益规则");
            ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
        } else if (id == R.id.question5) {
            intent = new Intent();
            intent.putExtra("question", "question5");
            intent.putExtra("help_title", "现金宝的开通与关闭");
            ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "帮助";
    }
}
