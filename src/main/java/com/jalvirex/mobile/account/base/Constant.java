/*
 * String and int constants shared by the account plugin: skin names and the key the skin name is
 * stored under, a config key, launch identifiers for the open-account activity, module names,
 * camera and photo action codes, and a video result action.
 */
package com.jalvirex.mobile.account.base;

public interface Constant {
    final static String SKIN_NAME_NIGHT = "night";
    final static String SKIN_NAME_DAY = "";
    final static String CACHE_KEY_SKIN_NAME = "open_skin_name";

    final static String CONFIG_CANCEL_ON_SSLERROR = "FXC.CancelOnSslError";

    public static final String OPEN_MAIN_ACTIVITY = "com.jalvirex.android.ui.OpenMainActivity";
    public static final String INTENT_TRANS_PARAMS = "intent_trans_params";
    /**
     * Fallback target module name that TKOpenPluginManager.getTargetModuleName returns when none
     * was set.
     */
    public static final String OPEN_MODEL_NAME = "open";

    public static final String TARGET_URL = "url";

    public static final String YGT_MODEL_NAME = "ygt";
    // types of action

    // 相机
    public static final int ACTION_CAMERA = 0x80C000;
    public static final String ACTION_CAMERA_PARAM = "CAMERA_TYPE";
    // 相册
    public static final int ACTION_SELECTPHOTO = 0x80C001;
    public static final String PHOTO_PARAM = "PHOTO_TYPE";

    // action for videoResult
    public static final String VIDEO_RESULT = "com.jalvirex.action.VIDEORESULT";
}
