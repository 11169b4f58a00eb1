// Stand-in for the thinkive framework WebViewManager (not served): H5 packages are not unzipped locally here
// (unless the "isSupportH5Upgrade" setting says so, the pages load from their URL), and web views are released
// when they are not kept.
package com.android.thinkive.framework;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.view.MyWebView;

public class WebViewManager {
    public enum unZipState { STATUS_RUNNING, STATUS_FINISHED }

    private static final WebViewManager INSTANCE = new WebViewManager();
    private volatile unZipState state = unZipState.STATUS_FINISHED;

    public static WebViewManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportH5Upgrade() {
        return Boolean.parseBoolean(ConfigManager.getInstance().getSystemConfigValue("isSupportH5Upgrade"));
    }

    public unZipState getH5UnZipState() {
        return state;
    }

    public void setH5UnZipState(unZipState s) {
        state = s;
    }

    public void releaseWebView(MyWebView webView) {
        if (webView != null && !webView.isPersistence()) {
            if (webView.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }
}
