package com.wellebex.winner.center.dialog.view;

import android.content.Context;

import com.wellebex.winner.center.dialog.base.CenterControlDialogCallback;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;

/** The priority notice (popup position 14): shown like a notice, closed only by its button. */
public class PriorityNoticeDialog extends AfficheDialog {

    public PriorityNoticeDialog(Context context,
            CenterControlPopupAboutModel.ActivityBean.ActivityListBean activityBean,
            CenterControlDialogCallback callback) {
        super(context, activityBean, callback);
    }

    @Override
    public void init() {
        super.init();
        setCancelable(false);
    }
}
