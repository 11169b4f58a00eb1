/*
 * Shows the registration agreement in a WebView and uses the loaded page's own title as the screen
 * title. getProtocalAssetPath picks the document from configuration checks. onPageFinished copies
 * the page title into pageTitle and the header.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;

public class UserRegProtocolActivity extends AbstractBaseActivity{
    private WebView webView;
    
    private String pageTitle = "";

    @Override
    protected void onSetContentView(Context context, ViewGroup baseLayout) {
        View.inflate(context, R.layout.common_web_general_layout,
                this.mLayout.getContent());
        
    }

    @Override
    protected void onWellebexInitPage() {

        webView = (WebView) findViewById(R.id.wv_general);

        this.webView.loadUrl(getProtocalAssetPath());
        
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Until a page finishes loading, getCustomeTitle returns the initial pageTitle.
                pageTitle = view.getTitle();
                
                mHeaderView.setTitle(pageTitle);
                
            }});
}
    

    @Override
    protected CharSequence getCustomeTitle() {
        return pageTitle;
    }

    public String getProtocalAssetPath(){
        // The checks run in order and the first true one wins. If none is true, the default
        // bundled asset is used. The third branch returns a server-config URL instead of a local
        // file.
        String path = "file:///android_asset/uc_reg_protocol.html";
        if(CommonUtils.isConfigValueEmptyC()){
            path = "file:///android_asset/sxzq_uc_reg_protocol.html";
        }else if(CommonUtils.isConfigValueEmptyE()){
            path = "file:///android_asset/htzq_uc_reg_protocol.html";
        }else if(CommonUtils.isConfigValueEmptyF()){
            path = ConfigManager2.getInstance().getServerConfig().getUrl("");
        }
        return path;
    }
}
