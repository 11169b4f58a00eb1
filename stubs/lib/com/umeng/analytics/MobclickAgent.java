// Stand-in for the Umeng analytics MobclickAgent (not served): keeps the page collection mode, sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }
}
