package com.wellebex.glide.hsadapter;

/** Download progress of one image, in percent. */
public interface ProgressListener {
    void onProgress(int progress);
}
