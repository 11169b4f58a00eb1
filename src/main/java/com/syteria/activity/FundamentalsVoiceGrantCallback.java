/*
 * Once the permission is granted, writes each fundamentals entry's Base64 voice data to an mp3
 * file numbered by its index. For each entry it records the path and whether the write worked in
 * the activity's paths and showChildFlags lists. On denial it shows a dialog whose buttons lead to
 * settings or cancel. GoToSettingsClickListener keeps this object so that a retry can reuse its
 * infos.
 */
package com.syteria.activity;

import android.util.Base64;

import com.syteria.bean.FundamentalsInfo;
import com.syteria.dialog.CommonDialog;
import com.syteria.utils.FileUtils;
import com.syteria.utils.media.MediaPaths;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

class FundamentalsVoiceGrantCallback extends com.anthonycr.grant.PermissionsResultAction {
    final List infos;
    final FundamentalsAct activity;

    FundamentalsVoiceGrantCallback(FundamentalsAct activity, List list) {
        this.activity = activity;
        this.infos = list;
    }

    public void onGranted() {
        for (int i = 0; i < this.infos.size(); i++) {
            boolean written;
            // Files are named by list position, for example entry 2 goes to AUDIO_DIR + "2.mp3".
            String path = MediaPaths.AUDIO_DIR + i + ".mp3";
            InputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(((FundamentalsInfo) this.infos.get(i)).getVoldata(), 0));
            if (FileUtils.writeStreamToFile(path, byteArrayInputStream)) {
                written = true;
            } else {
                written = false;
            }
            // The two lists grow together, so index i in each refers to entry i. They are appended
            // to and never cleared here.
            this.activity.showChildFlags.add(written);
            this.activity.paths.add(path);
        }
    }

    public void onDenied(String permission) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this.activity);
        builder.setMessage("请允许小生访问设备权限!");
        builder.setPositiveButton("去设置", new GoToSettingsClickListener(this));
        builder.setNegativeButton("取消", new CancelSettingsClickListener(this));
        builder.create().show();
    }
}
