/*
 * PhotoView tap callback. The tap coordinates are ignored, so a tap at any point on the image
 * finishes MsgImgDetailAct.
 */
package com.syteria.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/** A tap on the picture closes it. */
class MsgImgTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final MsgImgDetailAct activity;

    MsgImgTapListener(MsgImgDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }
}
