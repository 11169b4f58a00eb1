/*
 * Shows the global index tab as a web page. initViews builds a WinnerWebView that exposes a
 * JsFunction bridge, and resolves the configured address once. Every page resume and every skin
 * change load that address again, and it gains a dark-theme parameter while the "night" skin is
 * current.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.system.DeviceIdentifier;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.webview.JsFunction;
import com.wellebex.webview.WinnerWebView;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 行情页 - 环球指数页
 */
public class GlobalPage extends TabPage {

  private WinnerWebView webView;
  private boolean needReload = true;
  private String pageTitle;
  /**
   * The configured address with {openid} already replaced by the device id; it may be blank.
   */
  private String url;

  public GlobalPage(Context context, TabViewPagerController controller) {
    super(context, controller);
  }


  @Override
  protected void initViews() {
    webView = new WinnerWebView(getContext());
    // Scripts in the loaded page reach JsFunction through the name "interactObj".
    webView.addJavascriptInterface(new JsFunction(getContext()), "interactObj");
    addView(webView);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        pageTitle = title;
        if (!CommonUtils.isBlank(pageTitle) && !pageTitle.startsWith("http")
            && !pageTitle.contains("blank")) {
          needReload = true;
        }
      }
    });
    url = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.globalIndexUrl);
    if (!CommonUtils.isBlank(url)) {
      url = url.replace("{openid}", DeviceIdentifier.getInstance(getContext()).getDeviceId());
    }
  }

  private String getUrl() {
    if (!CommonUtils.isBlank(url) && SkinManager.getInstance().isCurrentSkin("night")) {
      // The parameter is appended with "&", so the configured address must already have a query
      // part; "p?a=1" becomes "p?a=1&t=black".
      return url + "&t=black";
    }
    return url;
  }

  @Override
  public void onSkinChanged() {
    webView.loadUrl(getUrl());
  }

  @Override
  protected void onPageResume() {
    // Unlike onSkinChanged, this skips loading when the address is blank.
    if (CommonUtils.isBlank(getUrl())) {
      return;
    }

    webView.loadUrl(getUrl());
  }
}
