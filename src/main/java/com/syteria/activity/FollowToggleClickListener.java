/*
 * On click, asks FinanceDataFactory to add or delete the follow for the activity's userId.
 * FollowToggleResultCallback flips the activity's isFollow flag later.
 */
package com.syteria.activity;

import android.view.View;

import com.syteria.factory.FinanceDataFactory;

class FollowToggleClickListener implements View.OnClickListener {

    final FollowsDetailsAct activity;

    FollowToggleClickListener(FollowsDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String str;
        // "0" means not followed, so add is sent; any other value sends delete.
        if (this.activity.isFollow.equals("0")) {
            str = "add";
        } else {
            str = "delete";
        }
        FinanceDataFactory.getInstance().updateFollow(false, this.activity, str, this.activity.userId, new FollowToggleResultCallback(this));
    }
}
