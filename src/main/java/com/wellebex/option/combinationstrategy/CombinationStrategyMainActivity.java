/*
 * Menu screen for combination strategies, with entries that open the build, split, hold, exercise
 * and query pages. The activity id, read when the layout is set, decides which exchange type goes
 * to the build, split and exercise screens. It also decides which page-id branch the hold and
 * query entries forward to.
 */
package com.wellebex.option.combinationstrategy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.option.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 组合策略
 */

public class CombinationStrategyMainActivity extends AbstractTradeActivity implements View.OnClickListener {

	private String activityId;

	private String exchangeType;
	private boolean isPrimaryStrategy; // 为true时跳转1-21-24-1-7下的页面，否则跳转1-21-24-1-8下的页面

	@Override
	public void onWellebexInitPage() {
		super.onWellebexInitPage();
	}

	@Override
	protected void onSetContentView(Context mContext, ViewGroup viewGroup) {
		View.inflate(mContext, R.layout.combination_strategy_main_activity, getMainLayout());

		// Click listeners are wired right after inflation, before the activity id is read.
		applyFontScale();

		activityId = getActivityId();
		// Any other activity id leaves exchangeType null and isPrimaryStrategy false, so the hold
		// and query entries then forward to the 1-21-24-1-8 pages.
		if ("1-21-24-1-7".equals(activityId)) {

			exchangeType = "1";
			isPrimaryStrategy = true;
		} else if ("1-21-24-1-8".equals(activityId)) {

			exchangeType = "2";
			isPrimaryStrategy = false;
		}
	}

	private void applyFontScale() {
		findViewById(R.id.combination_build).setOnClickListener(this);
		findViewById(R.id.combination_split).setOnClickListener(this);
		findViewById(R.id.combination_hold).setOnClickListener(this);
		findViewById(R.id.combination_exercise).setOnClickListener(this);
		findViewById(R.id.combination_cur_query).setOnClickListener(this);
		findViewById(R.id.combination_his_query).setOnClickListener(this);
		findViewById(R.id.combination_exercise_cur_query).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// Taps within ClickUtils' fast-click window are dropped, so a quick double tap opens only
		// one page.
		if (ClickUtils.isFastClick()) {
			return;
		}

		Intent intent = new Intent();
		if (id == R.id.combination_build) {// 组合构建
			// Index 0 or 1 selects the build or split tab of BuildAndSplitActivity, which shares
			// both screens.
			intent.putExtra("index", 0);
			intent.putExtra("exchange_type", exchangeType);
			intent.setClass(this, BuildAndSplitActivity.class);
			startActivity(intent);
		} else if (id == R.id.combination_split) { // 组合拆分
			intent.putExtra("index", 1);
			intent.putExtra("exchange_type", exchangeType);
			intent.setClass(this, BuildAndSplitActivity.class);
			startActivity(intent);
		} else if (id == R.id.combination_hold) { // 组合持仓
			// Page ids end in -1 to -4 for hold, today's orders, history orders and today's
			// exercises, under the branch chosen by the activity id.
			openPage(isPrimaryStrategy ? "1-21-24-1-7-1"
					: "1-21-24-1-8-1");

		} else if (id == R.id.combination_exercise) { // 组合行权
			intent.putExtra("exchange_type", exchangeType);
			intent.setClass(this, CombinationExerciseActivity.class);
			startActivity(intent);
		} else if (id == R.id.combination_cur_query) { // 当日委托
			openPage(isPrimaryStrategy ? "1-21-24-1-7-2"
					: "1-21-24-1-8-2");

		} else if (id == R.id.combination_his_query) { // 历史委托
			openPage(isPrimaryStrategy ? "1-21-24-1-7-3"
					: "1-21-24-1-8-3");

		} else if (id == R.id.combination_exercise_cur_query) { // 当日行权

			openPage(isPrimaryStrategy ? "1-21-24-1-7-4"
					: "1-21-24-1-8-4");
		}
	}

	/**
	 * Forwards to a trade page by id with an empty intent, so no exchange type is passed to these
	 * pages.
	 */
	private void openPage(String pageId) {
		ActivityNavigator.forwardTrade(this, pageId, new Intent());
	}
}
