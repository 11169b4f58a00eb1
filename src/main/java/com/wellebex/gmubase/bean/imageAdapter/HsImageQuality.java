package com.wellebex.gmubase.bean.imageAdapter;

/** Decode quality of an image. */
public enum HsImageQuality {
    DEFAULT, HIGH, LOW
}
