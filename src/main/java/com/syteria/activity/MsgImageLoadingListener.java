/*
 * Image-loading listener for MsgImgDetailAct. Once the image finishes loading, it refreshes the
 * activity's photoViewAttacher. Loading starts and failures do nothing.
 */
package com.syteria.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MsgImageLoadingListener extends SimpleImageLoadingListener {
    final MsgImgDetailAct activity;

    MsgImageLoadingListener(MsgImgDetailAct msgImgDetailAct) {
        this.activity = msgImgDetailAct;
    }

    public void onLoadingFailed(String str, View view, FailReason failReason) {
        // Every failure type falls through to the default branch and just returns.
        switch (failReason.getType()) {
            default:
                return;
        }
    }

    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        this.activity.photoViewAttacher.update();
    }

    public void onLoadingStarted(String str, View view) {
    }
}
