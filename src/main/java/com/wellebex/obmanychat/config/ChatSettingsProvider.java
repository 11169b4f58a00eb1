/*
 * Reads and writes the video session settings in one private preferences file. getConfig starts
 * from a fresh VideoConfig and replaces each field with the value stored under its name, so an
 * absent key keeps the default; saveConfig writes six of those keys back.
 */
package com.wellebex.obmanychat.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Video session settings: the VideoConfig defaults, overridden by any value saved in the
 * "obmanychat_settings" preferences under the field's name.
 */
public class ChatSettingsProvider {
    private static final String PREFS = "obmanychat_settings";

    public static VideoConfig getConfig(Context context) {
        VideoConfig config = new VideoConfig();
        // With no context the plain defaults come back instead of an exception.
        if (context == null) {
            return config;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each read passes the field's current default as the fallback: with no "frameRate" saved
        // the default stays, after saving 15 it reads 15.
        config.serverIp = sp.getString("serverIp", config.serverIp);
        config.userName = sp.getString("userName", config.userName);
        config.frameRate = sp.getInt("frameRate", config.frameRate);
        config.bitrate = sp.getInt("bitrate", config.bitrate);
        config.queueSize = sp.getInt("queueSize", config.queueSize);
        config.videoMode = sp.getInt("videoMode", config.videoMode);
        config.networkType = sp.getInt("networkType", config.networkType);
        config.scrollOffset = sp.getInt("scrollOffset", config.scrollOffset);
        config.reconnectDelay = sp.getInt("reconnectDelay", config.reconnectDelay);
        config.sampleRate = sp.getInt("sampleRate", config.sampleRate);
        config.logLevel = sp.getInt("logLevel", config.logLevel);
        config.micMuted = sp.getInt("micMuted", config.micMuted);
        config.cameraMuted = sp.getInt("cameraMuted", config.cameraMuted);
        config.resolution = sp.getInt("resolution", config.resolution);
        config.recordMode = sp.getInt("recordMode", config.recordMode);
        config.volume = sp.getInt("volume", config.volume);
        config.pageSize = sp.getInt("pageSize", config.pageSize);
        return config;
    }

    public static void saveConfig(Context context, VideoConfig config) {
        // Unlike getConfig, this needs a non-null context. Only serverIp, userName, frameRate,
        // bitrate, videoMode and resolution are written; other keys keep what was stored before.
        // apply saves in the background, but a following getConfig already sees the new values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("serverIp", config.serverIp).putString("userName", config.userName)
                .putInt("frameRate", config.frameRate).putInt("bitrate", config.bitrate)
                .putInt("videoMode", config.videoMode).putInt("resolution", config.resolution)
                .apply();
    }
}
