/*
 * Hosts a web page inside a BaseView. init inflates the container, appends client-version and
 * channel tags to the web view's user agent, and loads a composed page URL with the status-bar
 * height passed as a headerHeight query parameter. onResume skips its first call; on every later
 * resume it calls the page's onPageAppear script inside a try/catch, so a page without that bridge
 * raises no script error.
 */
package com.wellebex.user.view;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.gmubase.widget.LightWebViewClient;
import com.wellebex.hs_person.R;
import com.wellebex.winner.center.CenterHomeDataUtil;

public class UserInfoLightView extends BaseView {
    private LightWebView webView;
    private boolean firstResume = true;

    public UserInfoLightView(Context context, String varName, Bundle bundle) {
        super(context, varName, bundle);
        init();
    }

    @Override
    protected void init(){
        this.container = (ViewGroup)(this.inflater.inflate(R.layout.user_info_light_view, null));
        webView = (LightWebView) this.container.findViewById(R.id.light_wv);
        String userAgent = webView.getSettings().getUserAgentString();
        // The stock user agent stays at the front and the client_version and channel_name tags
        // follow it.
        StringBuffer sb = new StringBuffer(userAgent);
        sb.append(" client_version/").append("1.0.0.5");
        sb.append(" channel_name/").append(CenterHomeDataUtil.getChannelName());
        webView.getSettings().setUserAgentString(sb.toString());
        webView.setWebViewClient(new LightWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        String url = webView.composeUrl("gmu://web?startPage=mine.vhost.light.com/index.html", null);
        int headerHeight = this.getHeaderHeight();
        // With a 60-pixel status bar the URL ends in ?headerHeight=60, and in ?headerHeight=0 when
        // there is no offset.
        webView.loadUrl(url + "?headerHeight=" + headerHeight);
    }

    /**
     * Returns the status-bar height only when the system reports a status-bar offset, clamping
     * negative values to 0. The cast requires this view's context to be an AbstractBaseActivity.
     */
    private int getHeaderHeight() {
        if(SystemUtils.hasStatusBarOffset()) {
            AbstractBaseActivity activity = (AbstractBaseActivity)this.context;
            int statusBar = activity.getBaseLayout().getStatusBarHeight();
            return statusBar > 0?statusBar:0;
        } else {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 第一次启动不调用js接口，第非一次启动调用onPageAppear接口
         */
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            webView.loadUrl("javascript:try{LightJSBridge.onPageAppear();}catch(e){}");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
