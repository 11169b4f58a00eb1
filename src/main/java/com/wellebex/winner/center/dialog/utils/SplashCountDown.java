/*
 * Runs a countdown on its own thread and shows it on a TextView: once a second the remaining
 * seconds are put in front of the text, and at the end the text is restored and the callback
 * fires. Text changes go through a Handler, because only the thread that owns the view may change
 * it. Call start() to begin and cancel() to stop without the callback.
 */
package com.wellebex.winner.center.dialog.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * 闪屏页计时效果
 */
public class SplashCountDown extends Thread {

    /**
     * 计时显示的文本
     */
    private TextView textView;

    /**
     * 计时结束回调
     */
    private Callback callback;

    /**
     * 剩余秒数(计时倒数)
     */
    private int secondsLeft;

    /**
     * 原始文本(不带计时文字)
     */
    private String originalText;

    /**
     * 计时结束消息
     */
    final int finishMessageWhat = 2;

    /**
     * 文案更新消息
     */
    final int updateMessageWhat = 3;

    /**
     * 手动取消标志
     */
    private boolean cancelled;

    public SplashCountDown(TextView textView, int seconds, Callback callback) {
        this.textView = textView;
        this.secondsLeft = seconds;
        this.originalText = textView.getText().toString();
        this.callback = callback;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * object must be built on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A finish message sent after cancel, when the loop wakes from its sleep, is dropped
            // here, so neither the text nor the callback changes.
            if (cancelled) {
                return;
            }
            switch (msg.what) {
                case updateMessageWhat:
                    String text = msg.obj.toString();
                    textView.setText(text);
                    break;
                case finishMessageWhat:
                    textView.setText(originalText);
                    if (callback != null) {
                        callback.finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void run() {
        if (textView == null) {
            return;
        }

        // With 3 seconds and text "s", the view shows "3s", "2s" and "1s" a second apart, then "s"
        // again; with 0 seconds it finishes at once.
        while (secondsLeft > 0 && !cancelled) {
            Message message = new Message();
            message.what = updateMessageWhat;
            message.obj = secondsLeft + originalText;
            handler.sendMessage(message);

            secondsLeft--;
            try {
                sleep(1000);
            } catch (Exception e) {
                //ignored
            }
        }

        handler.sendEmptyMessage(finishMessageWhat);
    }

    public void cancel() {
        this.cancelled = true;
        handler.removeMessages(updateMessageWhat);
        handler.removeMessages(finishMessageWhat);
    }

    /**
     * 计时结束回调
     */
    public interface Callback {

        /**
         * 计时结束
         */
        void finish();
    }
}
