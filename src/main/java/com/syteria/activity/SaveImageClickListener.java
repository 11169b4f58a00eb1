/*
 * Click handler of the picture's save action: it closes the activity's dialog, then asks for
 * storage writing through the permission manager. The save itself belongs to the grant callback,
 * which is built with this listener.
 */
package com.syteria.activity;

import android.Manifest;
import android.view.View;

import com.anthonycr.grant.PermissionsManager;

/** Saves the picture to the gallery once storage may be written. */
class SaveImageClickListener implements View.OnClickListener {
    final MsgImgDetailAct activity;

    SaveImageClickListener(MsgImgDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        // Granted or not, the answer arrives in MsgImageSaveGrantCallback. When the permission is
        // already held, the manager reports it at once.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MsgImageSaveGrantCallback(this));
    }
}
