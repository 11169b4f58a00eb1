/*
 * Builds each commentary folder once, when the class loads, under the app's external files
 * directory, or under its internal one when external storage is unavailable. It creates the folder
 * and returns its path with a trailing slash.
 */
package com.syteria.utils.media;

import android.content.Context;

import com.syteria.factory.ApiFactory;

import java.io.File;

/**
 * Folders of the spoken commentaries: fundamentals steps and technical replay steps.
 */
public class MediaPaths {
    public static final String AUDIO_DIR = folder("fundamentals");
    public static final String audioDir = folder("technical");

    static String folder(String name) {
        Context context = ApiFactory.getContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base == null ? context.getFilesDir() : base, "syteria/" + name);
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
