/*
 * Drives hold-to-talk voice input on the chat screen by reading and writing fields of
 * AskStockRobotAct that VoiceTickListener also uses, such as isCancel, isTimeOver, the chronometer
 * and the four tip views. A press starts recording. A move switches between the cancel state and
 * the recording state, depending on whether the finger slid up. A release sends the clip, shows
 * the too-short tip, or discards the clip. While the "isFirstVoice" preference is unset or true,
 * moves are ignored and the release only sets that preference to false.
 */
package com.syteria.activity;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.R;
import com.syteria.utils.PrefsUtils;
import com.syteria.utils.media.AudioRecordManager;

import java.util.Timer;

class AskTouchListener implements View.OnTouchListener {
    final AskStockRobotAct activity;

    AskTouchListener(AskStockRobotAct act) {
        activity = act;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any footer row is dropped on every touch event, before the action is examined.
        if (activity.footerView != null)
            activity.listView.removeFooterView(activity.footerView);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: // 按下事件
                activity.startRecord();
                // Focus is requested with AUDIOFOCUS_GAIN on the music stream and a null listener,
                // so no focus-change callbacks reach this class.
                activity.audioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);

                break;
            case MotionEvent.ACTION_MOVE: // 滑动事件
                // A missing preference defaults to true, so moves are ignored until the first
                // release has stored false.
                if (!PrefsUtils.getBoolean2("isFirstVoice", true)) {
                    // Sliding up sets isCancel, which the release branch reads to discard the clip
                    // instead of sending it.
                    if (activity.isSlideUp(x, y)) { // 上滑
                        if (activity.voiceDialog != null) {
                            activity.recordingView.setVisibility(View.GONE);
                            activity.tooShortView.setVisibility(View.GONE);
                            activity.countdownView.setVisibility(View.GONE);
                            activity.cancelView.setVisibility(View.VISIBLE);
                            activity.voiceButton.setText("按住 说话");
                            activity.voiceButton.setBackgroundResource(R.drawable.voice_dc_bt_bg);
                            activity.isCancel = true;
                        }
                    } else {
                        if (activity.voiceDialog != null) {
                            // Every move that is not a slide up installs a fresh VoiceTickListener
                            // and clears isCancel, so a later release will send.
                            activity.chronometer.setOnMyChronometerTickListener(new VoiceTickListener(this));
                            activity.isCancel = false;
                            activity.voiceButton.setText("松开 结束");
                            activity.voiceButton.setBackgroundResource(R.drawable.voice_bt_bg);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP: // 抬起事件
                activity.audioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                if (!PrefsUtils.getBoolean2("isFirstVoice", true)) {
                    // isTimeOver is set when VoiceTickListener has already sent the clip at the
                    // maximum length, so the release sends nothing more.
                    if (!activity.isTimeOver) {
                        activity.chronometer.stop();
                        // The clip counts as long enough only when the value is above 1, so a
                        // value of exactly 1 still shows the too-short tip.
                        float l = Float.valueOf(String.valueOf(activity.chronometer.getNow_time()));
                        if (!activity.isCancel) { // 松开 结束
                            if (l > 1) {
                                if (activity.chronometer != null)
                                    activity.chronometer.stop();
                                activity.sendVoice();
                            } else {
                                activity.recordingView.setVisibility(View.GONE);
                                activity.tooShortView.setVisibility(View.VISIBLE);
                                activity.countdownView.setVisibility(View.GONE);
                                activity.cancelView.setVisibility(View.GONE);
                                // Removing the newest chat entry requires chatMessages to be
                                // non-empty at release time.
                                activity.chatMessages.remove(activity.chatMessages.size() - 1);
                                activity.listView.requestLayout();
                                activity.chatAdapter.notifyDataSetChanged();
                                new Timer().schedule(activity.new HideTipTask(), 1000);

                            }
                        } else {
                            if (activity.voiceDialog != null) {
                                activity.voiceDialog.dismiss();
                            }
                            activity.chatMessages.remove(activity.chatMessages.size() - 1);
                            activity.listView.requestLayout();
                            activity.chatAdapter.notifyDataSetChanged();
                            AudioRecordManager.getInstance(null).stop();
                            AudioRecordManager.getInstance(null).cancel();
                        }
                    }

                } else
                    PrefsUtils.putBoolean("isFirstVoice", false);
                // Every release, including the first one, resets the button to its idle label and
                // background.
                activity.voiceButton.setText("按住 说话");
                activity.voiceButton.setBackgroundResource(R.drawable.voice_dc_bt_bg);
                break;
        }
        // Returning true consumes the event, so this view keeps receiving the move and up events
        // of the same gesture.
        return true;
    }

}
