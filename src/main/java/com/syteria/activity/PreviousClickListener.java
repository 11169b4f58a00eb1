/*
 * Click handler that moves FundamentalsAct back one step by calling its playPrevious.
 */
package com.syteria.activity;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final FundamentalsAct activity;

    PreviousClickListener(FundamentalsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playPrevious();
    }
}
