package com.jalvirex.mobile.account.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvirex.mobile.account.base.IVideoCallback;
import com.jalvirex.mobile.account.base.JalvirexVideoPlugin;

/**
 * Takes the one "com.jalvirex.mobile.video" result the video activity sends, hands it to the
 * plugin's callback ("success" true gives onSuccess with "result", else onError with "msg") and
 * unregisters itself.
 */
public class VideoReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.jalvirex.mobile.video";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        IVideoCallback callback = JalvirexVideoPlugin.getInstance().getVideoCallback();
        if (callback == null) {
            return;
        }
        if (intent.getBooleanExtra("success", false)) {
            callback.onSuccess(intent.getStringExtra("result"));
        } else {
            callback.onError(intent.getStringExtra("msg"));
        }
    }
}
