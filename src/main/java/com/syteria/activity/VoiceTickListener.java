/*
 * Reacts to each chronometer tick during recording, using the activity's countdownStartSecond and
 * maxRecordSecond. Past the countdown start it shows the countdown view and replaces the running
 * VoiceCountDownTimer. At the limit it sends the clip and sets isTimeOver, which AskTouchListener
 * reads on release.
 */
package com.syteria.activity;

import android.view.View;

import com.syteria.R;
import com.syteria.utils.media.MediaExtTextView;

class VoiceTickListener implements MediaExtTextView.OnMyChronometerTickListener {
    final AskTouchListener parent;

    VoiceTickListener(AskTouchListener touch) {
        parent = touch;
    }

    @Override
    public void onChronometerTick(int second) {
        // With limits of 50 and 60, for example, tick 55 starts a timer of (60 - 55) * 1000 = 5000
        // ms ticking every 1000 ms. Tick 50 itself falls to the last branch.
        if (second > parent.activity.countdownStartSecond && second < parent.activity.maxRecordSecond) { // 接近最长录音时间，开始倒计时
            parent.activity.recordingView.setVisibility(View.GONE);
            parent.activity.tooShortView.setVisibility(View.GONE);
            parent.activity.countdownView.setVisibility(View.VISIBLE);
            parent.activity.cancelView.setVisibility(View.GONE);
            if (parent.activity.countDownTimer != null)
                parent.activity.countDownTimer.cancel();
            parent.activity.countDownTimer = new VoiceCountDownTimer(this, (parent.activity.maxRecordSecond - second) * 1000, 1000L).start();
        } else if (second == parent.activity.maxRecordSecond) {// 达到最长录音时间
            parent.activity.chronometer.setText("60");
            if (parent.activity.chronometer != null)
                parent.activity.chronometer.stop();
            parent.activity.sendVoice();

            parent.activity.isTimeOver = true;
            parent.activity.voiceButton.setText("按住 说话");
            parent.activity.voiceButton.setBackgroundResource(R.drawable.voice_dc_bt_bg);
        } else {
            parent.activity.recordingView.setVisibility(View.VISIBLE);
            parent.activity.tooShortView.setVisibility(View.GONE);
            parent.activity.countdownView.setVisibility(View.GONE);
            parent.activity.cancelView.setVisibility(View.GONE);
        }
    }
}
