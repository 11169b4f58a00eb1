package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Intent;

/**
 * The special suitability flow's listener: success, and the page it asks the host to open.
 */
public interface STAdequacyHelperListener extends STAdequacyListener {
	void onCallback(String key);

	void onCallback(String key, Intent intent);
}
