package com.wellebex.gmubase.bean.imageAdapter;

/** Kind of resource an image is loaded as. */
public enum HsImageResourceType {
    DRAWABLE, BITMAP, GIF
}
