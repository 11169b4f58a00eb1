/*
 * Click handler that steps the TechnicalAnimAct replay back by calling its playLast.
 */
package com.syteria.activity;

import android.view.View;

class LastClickListener implements View.OnClickListener {
    final TechnicalAnimAct activity;

    LastClickListener(TechnicalAnimAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playLast();
    }
}
