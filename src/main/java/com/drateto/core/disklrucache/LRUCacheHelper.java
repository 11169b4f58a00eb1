package com.drateto.core.disklrucache;

public class LRUCacheHelper {
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }
}
