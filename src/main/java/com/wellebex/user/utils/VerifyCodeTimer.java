/*
 * Counts down 60 seconds in one-second ticks for a resend-code control: each tick shows the
 * remaining seconds and disables the text view, and onFinish restores the label, color and enabled
 * state. cancelAndReset stops the countdown and then runs onFinish through the given handler.
 */
package com.wellebex.user.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_person.R;

import java.util.Locale;

/**
 * 重新获得验证码定时器;
 */
public class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;

    private Handler handler;

    public VerifyCodeTimer(TextView tv, android.os.Handler handler) {
        super(60000, 1000);
        this.textView = tv;
        this.handler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.textView != null) {
            // Integer division floors the remaining time, so 59,500 ms left shows 59.
            this.textView.setText(String.format(Locale.getDefault(), "重新获取%ds", millisUntilFinished / 1000));
            this.textView.setTextColor(ConfigManager2.getInstance().getContext().getResources().getColor(R.color.common_secondary_info));
            this.textView.setFocusable(false);
            this.textView.setEnabled(false);
        }
    }

    @Override
    public void onFinish() {
        this.textView.setText("获取验证码");
        this.textView.setTextColor(ConfigManager2.getInstance().getContext().getResources().getColor(R.color.common_328deb));
        this.textView.setFocusable(true);
        this.textView.setEnabled(true);

    }

    public void cancelAndReset() {
        // cancel() alone stops the ticks without calling onFinish, so with a null handler the view
        // stays disabled.
        super.cancel();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }
}
