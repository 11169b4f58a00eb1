/*
 * Hosts a LightWebView that loads a URL taken from the bundle handed to onCreateContentView, and
 * notifies the page each time the fragment resumes. onCreateContentView must run before
 * initContent, because it sets url and finds webView. initContent then installs the clients, lets
 * composeUrl rewrite the url, and loads the result.
 */
package com.wellebex.trade.general.ipo_v2.calendar.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.gmubase.widget.LightWebViewClient;
import com.wellebex.trade.general.R;

public class IPOCalendarWebFragment extends AbstractBaseFragment {

    private LightWebView webView;
    private String url;

    @Override
    protected void initContent() {
        webView.setWebViewClient(new LightWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        url = webView.composeUrl(url, null);
        webView.loadUrl(url);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bundle without the url key yields an empty string rather than null.
        url = savedInstanceState.getString("url", "");
        View contentView = inflater.inflate(
                R.layout.fragment_ipo_calendar_web, container, false);
        webView = contentView.findViewById(R.id.light_wv);
        return contentView;
    }

    @Override
    public void onResume() {
        // After resuming, a JavaScript call wrapped in try/catch tells the page it is visible
        // again. Pages without the bridge simply ignore the call.
        super.onResume();
        //通知前端页面出现
        webView.loadUrl("javascript:try{LightJSBridge.onPageAppear();}catch(e){}");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
