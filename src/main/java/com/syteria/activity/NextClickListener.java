/*
 * Used by two activities. Each constructor sets one target and leaves the other null. onClick
 * calls FundamentalsAct.playNext when that target is set, and otherwise TechnicalAnimAct.nextStep.
 */
package com.syteria.activity;

import android.view.View;

/** Next step of the fundamentals and technical replay pages. */
class NextClickListener implements View.OnClickListener {
    final FundamentalsAct fundamentals;
    final TechnicalAnimAct technical;

    NextClickListener(FundamentalsAct activity) {
        fundamentals = activity;
        technical = null;
    }

    NextClickListener(TechnicalAnimAct activity) {
        technical = activity;
        fundamentals = null;
    }

    @Override
    public void onClick(View v) {
        if (fundamentals != null) {
            fundamentals.playNext();
        } else {
            technical.nextStep();
        }
    }
}
