// Stand-in for the thinkive framework BaseWebActivity (not served): an activity whose content is a MyWebView
// that passes H5 messages to the activity when it is a web module.
package com.android.thinkive.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.thinkive.framework.module.IWebModule;
import com.android.thinkive.framework.view.MyWebView;

public class BaseWebActivity extends FragmentActivity {
    protected MyWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new MyWebView(this);
        if (this instanceof IWebModule) mWebView.setModule((IWebModule) this);
        setContentView(mWebView);
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        if (url != null) mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }
}
