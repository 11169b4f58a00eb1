/*
 * Toggles the fundamentals commentary. It flips the activity's autoPlay flag, marks the voice icon
 * selected while silent, and mutes or unmutes the device's music stream to match.
 */
package com.syteria.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

/** Turns the spoken commentary of the fundamentals off and on (the steps still advance). */
class VoiceClickListener implements View.OnClickListener {
    final FundamentalsAct activity;

    VoiceClickListener(FundamentalsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoPlay = !activity.autoPlay;
        // The selected icon is the muted state, so it is the inverse of autoPlay.
        activity.voiceImage.setSelected(!activity.autoPlay);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // This acts on the whole music stream, not on one player. The flag 0 changes the volume
        // without showing the system volume panel.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, activity.autoPlay ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE, 0);
    }
}
