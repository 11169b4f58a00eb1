/*
 * Click handler that asks the MsgImgDetailAct given at construction to dismiss its dialog.
 */
package com.syteria.activity;

import android.view.View;

class CancelSheetClickListener implements View.OnClickListener {
    final MsgImgDetailAct activity;

    CancelSheetClickListener(MsgImgDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
