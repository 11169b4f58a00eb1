/*
 * Applies a follow or unfollow result to FollowsDetailsAct. On success it flips isFollow between
 * "1" and "0" and relabels the button to follow or cancel. It also posts an EmendationEvent on the
 * default EventBus and shows a success toast.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.EmendationEvent;
import com.syteria.base.AhQuote;
import com.syteria.network.ResponseListener;
import com.syteria.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class FollowToggleResultCallback implements ResponseListener<AhQuote> {
    final FollowToggleClickListener object;

    FollowToggleResultCallback(FollowToggleClickListener followToggleClickListener) {
        this.object = followToggleClickListener;
    }

    public void onSuccess(AhQuote ahQuote) {
        // An unsuccessful response changes nothing and shows no toast; only a network error
        // reports failure.
        if (ahQuote.isSucc()) {
            // Any value other than "1" counts as not followed and becomes "1".
            if (this.object.activity.isFollow.equals("1")) {
                this.object.activity.isFollow = "0";
                this.object.activity.followButton.setText("关注");
            } else {
                this.object.activity.isFollow = "1";
                this.object.activity.followButton.setText("取消");
            }
            EventBus.getDefault().post(new EmendationEvent(true));
            ToastUtils.instance.show("操作成功");
        }
    }

    public void onError(VolleyError volleyError) {
        ToastUtils.instance.show("操作失败");
    }
}
