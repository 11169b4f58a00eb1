/*
 * Finance page that stacks a FinanceHeadView above a LightWebView and loads a page built from the
 * server's release URL. init builds the whole view tree and starts the load from the constructor.
 * onResume later tells the loaded page it is visible again through its JavaScript bridge.
 */
package com.wellebex.sx.finance;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.gmubase.widget.LightWebViewClient;

public class FinanceView extends BaseView {

    private LightWebView webView;
    private String url;
    private FinanceHeadView headView;

    public FinanceView(Context context, String pageId, Bundle bundle) {
        super(context, pageId, bundle);
        init();
    }

    @Override
    protected void init() {
        container = (LinearLayout) inflater.inflate(R.layout.finance_view_layout, null);
        headView = new FinanceHeadView(context);
        // Index 0 places the header above the web view that comes from the layout.
        container.addView(headView,0);
        webView = (LightWebView) container.findViewById(R.id.light_wv);
        String urlPrefix = ConfigManager2.getInstance().getServerConfig().getService("").url_release;

        url = webView.composeUrl(urlPrefix, null);
        webView.setWebViewClient(new LightWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The try/catch inside the script keeps the call from raising a script error on pages that
        // do not define LightJSBridge.
        webView.loadUrl("javascript:try{LightJSBridge.onPageAppear();}catch(e){}");
    }

}
