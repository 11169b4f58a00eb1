package com.wellebex.gmubase.bean.imageAdapter;

/** Scaling of an image into its view. */
public enum ScaleStrategy {
    NONE, CENTER_CROP, FIT_CENTER
}
