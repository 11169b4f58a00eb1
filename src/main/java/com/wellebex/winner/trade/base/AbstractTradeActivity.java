/*
 * Base trade screen that applies the stored text size as the font scale on each resume, builds the
 * title from intent extras, the trade configuration or the app name, and handles back by finishing
 * the activity.
 */
package com.wellebex.winner.trade.base;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.TradeTimer;
import com.wellebex.winner.trade.R;

public abstract  class AbstractTradeActivity extends AbstractBaseActivity {
	/**
	 * Writes the stored text size into scaledDensity of the resources' display metrics, so sp
	 * sizes measured afterward use it.
	 */
	private void applyFontScale() {
		float scale = ConfigManager2.getInstance().getLocalStorage().getTextSize();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		metrics.scaledDensity = scale;
	}

	@Override
	public CharSequence getCustomeTitle() {
		// The first non-empty value wins: the title_name extra, then title, then this activity's
		// enabled caption, then the app name; a missing trade configuration skips the caption.
		String title = getIntent().getStringExtra("title_name");
		if (TextUtils.isEmpty(title)) {
			title = getIntent().getStringExtra("title");
			if (TextUtils.isEmpty(title)) {
				if (ConfigManager2.getInstance().getTradeSysConfig() == null) {
					title = getResources().getString(R.string.app_name);
				} else {
					title = ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(getActivityId());
					if (TextUtils.isEmpty(title)) {
						title = getResources().getString(R.string.app_name);
					}
				}
			}
		}
		return title;
	}

	protected ConfigManager2 getAppConfig() {
		return ConfigManager2.getInstance();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onWellebexInitPage() {

	}

	@Override
	protected void jumpLockActivity() {
		// Only schedules a warning through TradeTimer; no activity is started here.
		TradeTimer.getInstance().scheduleWarning();

	}

	@Override
	protected void onResume() {
		applyFontScale();
		super.onResume();
	}

	protected ClientSession getUserInfo() {
		return ConfigManager2.getInstance().getSessionManager().getCurrentSession();
	}
}
