/*
 * Disables a view for a number of seconds, optionally counting down in a TextView's text, then
 * restores that text and re-enables the view. The worker thread only sleeps and posts messages.
 * Every view change runs in uiHandler, which binds to the Looper of the thread that constructs the
 * object, so construction belongs on the UI thread.
 */
package com.wellebex.common.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.utils.log.LogUtils2;

public class CountdownThread extends Thread {
    private View targetView;
    final int MSG_DISABLE = 1;
    final int MSG_ENABLE = 2;
    final int MSG_UPDATE = 3;
    private int remainingSeconds;
    private String originalText;
    private boolean showCountdownText = false;

    public CountdownThread(View view, int seconds, boolean showCountdownText) {
        this.targetView = view;
        this.remainingSeconds = seconds;

        // The countdown text is used only for a TextView; its current text is saved here and put
        // back on enable.
        if (targetView != null && targetView instanceof TextView && showCountdownText) {
            this.showCountdownText = true;
            originalText = ((TextView)targetView).getText().toString();
        }
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISABLE:
                    targetView.setEnabled(false);
                    break;
                case MSG_ENABLE:
                    if (showCountdownText) {
                        ((TextView)targetView).setText(originalText);
                    }
                    targetView.setEnabled(true);
                    break;
                case MSG_UPDATE:
                    if (showCountdownText) {
                        String text = msg.obj.toString();
                        ((TextView)targetView).setText(text);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void run() {
        if (targetView == null) {
            // A null view ends the thread before anything is posted.
            return;
        }

        uiHandler.sendEmptyMessage(MSG_DISABLE);

        while (remainingSeconds > 0) {
            if (showCountdownText) {
                Message externaMessage = new Message();
                externaMessage.what = MSG_UPDATE;
                externaMessage.obj = originalText + "(" + remainingSeconds + "";
                // Each update is delayed one second to line up with the sleep: for 3 seconds, the
                // updates for 3, 2 and 1 land near 1, 2 and 3 s, and the extra sleep below
                // re-enables the view near 4 s.
                uiHandler.sendMessageDelayed(externaMessage, 1000);
            }
            --remainingSeconds;
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
            }
        }

        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            LogUtils2.e("HSEXCEPTION", e.getMessage());
        }
        uiHandler.sendEmptyMessage(MSG_ENABLE);
    }
}
