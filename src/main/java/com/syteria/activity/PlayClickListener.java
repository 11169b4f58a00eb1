/*
 * Used by two activities. Each constructor fills one target and nulls the other. A click calls
 * FundamentalsAct.togglePlay if that target is set, and otherwise TechnicalAnimAct.playPause.
 */
package com.syteria.activity;

import android.view.View;

/** Play / pause button of the fundamentals and technical replay pages. */
class PlayClickListener implements View.OnClickListener {
    final FundamentalsAct fundamentals;
    final TechnicalAnimAct technical;

    PlayClickListener(FundamentalsAct activity) {
        fundamentals = activity;
        technical = null;
    }

    PlayClickListener(TechnicalAnimAct activity) {
        technical = activity;
        fundamentals = null;
    }

    @Override
    public void onClick(View v) {
        if (fundamentals != null) {
            fundamentals.togglePlay();
        } else {
            technical.playPause();
        }
    }
}
