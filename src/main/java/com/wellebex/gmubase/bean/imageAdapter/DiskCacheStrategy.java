package com.wellebex.gmubase.bean.imageAdapter;

/** Disk caching of a loaded image. */
public enum DiskCacheStrategy {
    ALL, AUTOMATIC, DATA, NONE, RESOURCE
}
