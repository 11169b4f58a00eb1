/*
 * Help menu. Each of the six question rows opens the same trade page, route "1-21-17-16-1", and
 * passes a question key and a title in the intent extras.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.cash.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class HtzqCashHelpActivity extends AbstractTradeActivity implements
		View.OnClickListener {

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.cash_help_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Every id registered here has a matching branch in onClick; a row without a branch would
		// do nothing when tapped.
		findViewById(R.id.question1).setOnClickListener(this);
		findViewById(R.id.question2).setOnClickListener(this);
		findViewById(R.id.question3).setOnClickListener(this);
		findViewById(R.id.question4).setOnClickListener(this);
		findViewById(R.id.question5).setOnClickListener(this);
		findViewById(R.id.question6).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Adding a question needs a layout row, a listener in onWellebexInitPage and a branch here
		// with a new question key.
		if (id == R.id.question1) {
			// The branches differ only in the question key and the help_title text. Every one goes
			// through ActivityRouter with the same route string and a new Intent that holds just
			// these two extras.
			Intent intent = new Intent();
			intent.putExtra("question", "question1");
			intent.putExtra("help_title", "什么是现金宝");
			ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
		} else if (id == R.id.question2) {
			Intent intent = new Intent();
			intent.putExtra("question", "question2");
			intent.putExtra("help_title", "关于新华壹诺宝货币基金");
			ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
		} else if (id == R.id.question3) {
			Intent intent = new Intent();
			intent.putExtra("question", "question3");
			intent.putExtra("help_title", "如何取现，取现规则");
			ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
		} else if (id == R.id.question4) {
			Intent intent = new Intent();
			intent.putExtra("question", "question4");
			intent.putExtra("help_title", "收益规则");
			ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
		} else if (id == R.id.question5) {
			Intent intent = new Intent();
			intent.putExtra("question", "question5");
			intent.putExtra("help_title", "现金宝的开通与关闭");
			ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
		} else if (id == R.id.question6) {
			Intent intent = new Intent();
			intent.putExtra("question", "question6");
			intent.putExtra("help_title", "风险提示");
			ActivityRouter.openTradeActivity(this, "1-21-17-16-1", intent);
		}

	}

	/**
	 * Title shown for this help page.
	 */
	@Override
	public CharSequence getCustomeTitle() {
		return "帮助";
	}
}
