/*
 * Mute toggle for the technical replay: the button's own selected flag holds the state, and the
 * music stream follows it.
 */
package com.syteria.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

/** Mutes or unmutes the replay's voice; the icon shows selected while muted. */
class VolumeClickListener implements View.OnClickListener {
    final TechnicalAnimAct activity;

    VolumeClickListener(TechnicalAnimAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No field keeps the state; the view's selected flag is read and flipped, so the icon and
        // the sound cannot disagree.
        boolean mute = !v.isSelected();
        v.setSelected(mute);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The flag 0 mutes or unmutes without showing the system volume panel.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }
}
