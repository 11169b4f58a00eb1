package com.obrito.record;

/**
 * Settings shared by the double recording pages.
 */
public class DoubleRecordConstant {
    /** Address of the recording H5 page; set by DoubleRecordManager.setUrl. */
    public static String APP_URL;
}
