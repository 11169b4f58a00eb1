/*
 * After the permission is granted, saves MsgImgDetailAct's current bitmap to the gallery. The file
 * name is the current time in milliseconds plus ".jpg". Without a bitmap it only shows a toast
 * that no image is available yet.
 */
package com.syteria.activity;

import com.syteria.utils.FileUtils;
import com.syteria.utils.ToastUtils;

import java.io.IOException;
import java.util.Locale;

class MsgImageSaveGrantCallback extends com.anthonycr.grant.PermissionsResultAction {
    final SaveImageClickListener object;

    MsgImageSaveGrantCallback(SaveImageClickListener object) {
        this.object = object;
    }

    public void onGranted() {
        try {
            if (this.object.activity.bitmap != null) {
                FileUtils.saveBitmapToGallery(this.object.activity, System.currentTimeMillis() + ".jpg", this.object.activity.bitmap);
            } else {
                ToastUtils.instance.show("暂未获取到图片");
            }
        } catch (IOException e) {
            // A failed save is logged, and the user is told that the image was not saved.
            e.printStackTrace();
            ToastUtils.instance.show("图片保存失败");
        }
    }

    @Override
    public void onDenied(String permission) {
        // Denial shows a toast naming the permission, and nothing is saved.
        ToastUtils.instance.show(String.format(Locale.getDefault(), "Permission \"%1$s\" has been denied.", permission));
    }
}
