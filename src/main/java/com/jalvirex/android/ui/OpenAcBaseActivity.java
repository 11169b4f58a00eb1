/*
 * Abstract base for account-opening activities on the TKActivity framework: each onStart copies
 * cookies into the WebView layer for one URL, taken from the shared MemoryStorage entry
 * "serverUrl" or, if that is empty, from the subclass's getCookieUrl, while the view and data
 * hooks stay empty.
 */
package com.jalvirex.android.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.thinkive.framework.compatible.TKActivity;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.mobile.account.tools.WebViewCompat;

/**
 * 开户活动页面基类
 *
 */
public abstract class OpenAcBaseActivity extends TKActivity {

    private void syncMyCookies(){
        String url = new MemoryStorage().loadData("serverUrl");
        if(TextUtils.isEmpty(url)){
            // Fallback used only when the stored server URL is null or empty; if this also returns
            // null, the cookie sync is skipped.
            url = getCookieUrl();
        }
        if (null != url) {
            // 同步Cookies
            WebViewCompat.syncCookie(OpenAcBaseActivity.this,url);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        syncMyCookies();
    }

    @Override
    protected boolean enableStatusBarColor() {
        return false;
    }

    protected abstract String getCookieUrl();
    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }
}
