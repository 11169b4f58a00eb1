/*
 * Click handler that finishes the FollowsDetailsAct given at construction, leaving the page.
 */
package com.syteria.activity;

import android.view.View;

class FollowsBackClickListener implements View.OnClickListener {
    final FollowsDetailsAct activity;

    FollowsBackClickListener(FollowsDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
