/*
 * Starts the title refresh-button rotation animation on the given view, after passing the same
 * view to DetailListBuilder.runAnimation.
 */
package com.wellebex.winner.trade.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wellebex.winner.trade.R;

public class RefreshAnimationUtils {
	public static void startRefreshAnimation(View anchor) {
		Animation anim = AnimationUtils.loadAnimation(anchor.getContext(),
				R.anim.title_refreshbtn_rotateanim);
		DetailListBuilder.runAnimation(anchor, 2, false);
		anchor.startAnimation(anim);
	}
}
