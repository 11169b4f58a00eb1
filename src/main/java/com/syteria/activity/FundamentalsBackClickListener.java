/*
 * Click handler that finishes the FundamentalsAct given at construction, leaving the page.
 */
package com.syteria.activity;

import android.view.View;

class FundamentalsBackClickListener implements View.OnClickListener {
    final FundamentalsAct activity;

    FundamentalsBackClickListener(FundamentalsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
