package com.syteria.activity;

import android.view.View;

/** A long press offers to save the picture. */
class MsgImgLongClickListener implements View.OnLongClickListener {
    final MsgImgDetailAct activity;

    MsgImgLongClickListener(MsgImgDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showSaveDialog();
        return true;
    }
}
