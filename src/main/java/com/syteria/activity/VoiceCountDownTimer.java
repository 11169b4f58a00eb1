package com.syteria.activity;

import android.os.CountDownTimer;

/** Last seconds of a voice question: shows the seconds left on the countdown view. */
class VoiceCountDownTimer extends CountDownTimer {
    final VoiceTickListener listener;

    VoiceCountDownTimer(VoiceTickListener listener, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.parent.activity.countdownText.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        listener.parent.activity.countdownText.setText("0");
    }
}
