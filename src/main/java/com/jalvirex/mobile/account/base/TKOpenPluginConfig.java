/*
 * Static settings for the open-account web pages: a skin name kept in MemoryStorage under the skin
 * cache key, which selects the error-view asset folder, and a boolean flag seeded from system
 * config.
 */
package com.jalvirex.mobile.account.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.storage.MemoryStorage;

/**
 * 开户的配置
 */
public class TKOpenPluginConfig {
    /**
     * Read once at class load; a missing value or anything but "true" (in any case) gives false.
     */
    private static boolean useH5Complete = Boolean.parseBoolean(
            ConfigManager.getInstance().getSystemConfigValue("FXC.useH5Complete"));

    /**
     * 开户h5 assets 下的errorView的路径
     */
    @NonNull
    public static String getErrorViewDir(){
        String skin = getSkin();
        // For skin "night" the suffix "-night" is appended to the errorview folder; a null or
        // empty skin adds nothing.
        return "file:///android_asset/errorview" + (TextUtils.isEmpty(skin) ? "" : "-" + skin);
    }

    private static String getSkin() {
        MemoryStorage memoryStorage = new MemoryStorage();
        return memoryStorage.loadData(Constant.CACHE_KEY_SKIN_NAME);
    }

    public static void setSkin(String skin) {
        MemoryStorage memoryStorage = new MemoryStorage();
        memoryStorage.saveData(Constant.CACHE_KEY_SKIN_NAME, skin);
    }

    public static boolean isUseH5Complete() {
        return useH5Complete;
    }

    public static boolean setUseH5Complete(boolean isUse) {
        useH5Complete = isUse;
        return useH5Complete;
    }
}
