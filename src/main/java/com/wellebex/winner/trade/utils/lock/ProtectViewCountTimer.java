/*
 * Drives a countdown on a view once the caller starts the timer. Each tick disables the view and,
 * for a TextView, shows the remaining seconds through the message format. On finish it re-enables
 * the view, optionally restores the text captured at construction, and calls the callback.
 */
package com.wellebex.winner.trade.utils.lock;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时期间禁用View并显示剩余秒数，结束后恢复可用
 * @see CountDownTimer
 */
public class ProtectViewCountTimer extends CountDownTimer {

    private View view;  //倒计时期间控制的View

    private long millisInFuture;

    private String originalText;

    private boolean restoreTextOnFinish = false;

    /**
     * The constructor always replaces this default with its message argument, which needs one %s
     * for the seconds.
     */
    private String tickMessageFormat = "%s秒后点击重发激活码";

    /**
     * 倒计时结束回调
     */
    public interface CountTimerFinishCallback {
        void onSuccess();
    }

    private CountTimerFinishCallback finishCallback;

    public ProtectViewCountTimer(View view, boolean restoreTextOnFinish, long millisInFuture,
                                 long countDownInterval, CountTimerFinishCallback finishCallback,String message) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.millisInFuture = millisInFuture;
        this.finishCallback = finishCallback;
        // The text to restore is captured here, at construction, so onFinish writes back this
        // snapshot rather than any text set later.
        if (view != null && view instanceof TextView && restoreTextOnFinish) {
            this.restoreTextOnFinish = true;
            this.originalText = ((TextView) view).getText().toString();
        }
        
        this.tickMessageFormat = message;
    }

    @Override
    public void onFinish() {
        // Re-enables the view, writes back originalText when restoring, then notifies finishCallback.
        view.setEnabled(true);
        if (restoreTextOnFinish) {
            ((TextView)view).setText(originalText);
        }
        finishCallback.onSuccess();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // The seconds value is millisUntilFinished divided by 1000 with truncation, so 59,800 ms
        // shows as 59.
        if (view instanceof TextView) {
            ((TextView)view).setText(String.format(tickMessageFormat, millisUntilFinished/1000));
        }
    }
}
