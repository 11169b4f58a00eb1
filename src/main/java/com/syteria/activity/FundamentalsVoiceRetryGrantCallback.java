/*
 * Retries writing the voice files after the user goes through GoToSettingsClickListener. On grant
 * it runs the same loop as FundamentalsVoiceGrantCallback over that callback's infos, appending
 * each path and write result to the activity. A second denial only shows a toast.
 */
package com.syteria.activity;

import android.util.Base64;

import com.syteria.bean.FundamentalsInfo;
import com.syteria.utils.FileUtils;
import com.syteria.utils.media.MediaPaths;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;

import com.syteria.utils.ToastUtils;

class FundamentalsVoiceRetryGrantCallback extends com.anthonycr.grant.PermissionsResultAction {
    final GoToSettingsClickListener owner;

    FundamentalsVoiceRetryGrantCallback(GoToSettingsClickListener listener) {
        this.owner = listener;
    }

    public void onGranted() {
        for (int i = 0; i < this.owner.grantCallback.infos.size(); i++) {
            String str = MediaPaths.AUDIO_DIR + i + ".mp3";
            InputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(((FundamentalsInfo) this.owner.grantCallback.infos.get(i)).getVoldata(), 0));
            // The write result is stored directly. Since the first callback's loop runs only on
            // grant, after its denial these become the first entries of both lists.
            this.owner.grantCallback.activity.showChildFlags.add(FileUtils.writeStreamToFile(str, byteArrayInputStream));
            this.owner.grantCallback.activity.paths.add(str);
        }
    }

    public void onDenied(String permission) {
        ToastUtils.instance.show(String.format(Locale.getDefault(), "Permission \"%1$s\" has been denied.", permission));
    }
}
