/*
 * Hosts a web page in a WebView. The URL comes from the "url" extra, and a native header is shown
 * only when a "title_name" extra is present. onInitViews sets up the WebView and registers
 * WebActionBridge under the JavaScript name "action". When the target has the same scheme, host
 * and port as preUrl, it writes login cookies. It then loads the page. Pages call
 * action.forward(json) to open native screens, open another instance of this activity on a
 * preUrl-relative path, or share. Load errors show a bundled error page and remember the failed
 * URL so the reload button retries it.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.hs_person.R;
import com.wellebex.user.activity.login.UserLoginActivity;
import com.wellebex.user.model.H5forwardNative;
import com.wellebex.webview.deprecated.ErrorWebViewClient;
import com.wellebex.winner.share.WechatShareManager;

public class UserInfoWebActivity extends UserInfoAbstractActivity {
    private WebView webView;
    private View networkErrorView;
    private Button reloadButton;
    /**
     * Page to load and the target of the reload button. It is set from the intent extra and
     * overwritten with the failing URL in onError, so a retry requests the page that failed rather
     * than the error asset.
     */
    private String url = "";
    private boolean hasTitle = false;

    /**
     * Base of the user-center site, read once from server config when the class loads. Type-2
     * bridge requests append their relative path to it, and isUcDomainUrl compares targets against
     * it.
     */
    public static String preUrl = ConfigManager2.getInstance().getServerConfig().getUrl("uc_domain_url");

    @Override
    protected void onSetContentView(Context context, ViewGroup baseLayout) {
        View.inflate(context, R.layout.common_web_general_layout,
                this.mLayout.getContent());
    }

    @Override
    protected void initContent() {
        webView = (WebView) findViewById(R.id.wv_general);
        networkErrorView = findViewById(R.id.FL_network_error);
        reloadButton = (Button) findViewById(R.id.BT_reload);
    }

    @Override
    protected void createTitleView() {
        String titleName = getIntent().getStringExtra("title_name");
        // Any non-null extra, even an empty one, counts as a title; only null hides and empties
        // the header and hides the fill view.
        if(titleName != null){
            hasTitle = true;
        }

        if(hasTitle) {
            super.createTitleView();
            titleText.setText(titleName);
        } else {
            getHeader().removeAllViews();
            getHeader().setVisibility(View.GONE);
            getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitData() {
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The error overlay is hidden before reloading so the retried page is visible.
                networkErrorView.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        });
    }

    @Override
    protected void onInitViews() {
        String urlt = getIntent().getStringExtra("url");
        if(urlt!=null){
            url = urlt;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 支持多窗口  
		webView.getSettings().setSupportMultipleWindows(true);
        // 是否保存表单密码 
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.addJavascriptInterface(bridge,"action");
        // Blank input makes forward return at its first check, so this call opens nothing.
        bridge.forward("");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ErrorWebViewClient(this, networkErrorView){

            @Override
            public void onError(WebView view, int errorCode, String description, String failingUrl) {
                // Records the failing URL for the reload button, shows the error view and replaces
                // the content with a local error asset.
                url = failingUrl;
                errorView.setVisibility(View.VISIBLE);
                view.loadUrl("file:///android_asset/web_error/404x.html");
            }});

        // Cookies are written before loadUrl, so the first request already carries them, and only
        // for targets on preUrl's origin.
        if(isUcDomainUrl(url)){
            syncCookies(url);
        }

        webView.loadUrl(url);

        // Clears the flag that UserInfoWebViewActivity.onResume checks for "0", so opening this
        // screen cancels a pending reload there.
        ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "");
    }

    private WebActionBridge bridge = new WebActionBridge();
    /**
     * Object exposed to page JavaScript as "action"; its annotated methods are called on the
     * WebView's JavaScript bridge thread, not the UI thread.
     */
    public class WebActionBridge{

        /**
         * @param paramJson JSON request from the page; type 1=native page, 2=html page, 3=share
         */
        @JavascriptInterface
        public void forward(String paramJson){
            // Blank input returns early. Malformed JSON makes Gson throw JsonSyntaxException,
            // which is not caught here.
            if(CommonUtils.isBlank(paramJson)){
                return;
            }
            Gson gson = new  Gson();
            H5forwardNative h5f = gson.fromJson(paramJson, H5forwardNative.class);
            // "1" routes by pageID to a native screen or to exit(). "2" opens a nested web page
            // and "3" shares. Other types, or an unmatched pageID, do nothing.
            if("1".equals(h5f.type)){
                if("myInfo".equals(h5f.pageID)){
                    ActivityNavigator.startPage(UserInfoWebActivity.this, "");
                }else if("login".equals(h5f.pageID)){
                    Intent intent = new Intent(UserInfoWebActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }else if("setting".equals(h5f.pageID)){
                    Intent intent = new Intent(UserInfoWebActivity.this, SettingSystemActivity.class);
                    startActivity(intent);
                }else if("accountMgt".equals(h5f.pageID)){
                    Intent intent = new Intent(UserInfoWebActivity.this, UserInfoAccountManagerActivity.class);
                    startActivity(intent);
                }else if("openAccount".equals(h5f.pageID)){

                }else if("improvePage".equals(h5f.pageID)){
                    ActivityNavigator.startPage(UserInfoWebActivity.this, "");
                }else if("msgCenter".equals(h5f.pageID)){
                    ActivityNavigator.startPage(UserInfoWebActivity.this, "");
                }else if("homePage".equals(h5f.pageID)){
                    exit();
                }
            }else if("2".equals(h5f.type)){
                // Example: h5f.url "/a.html" loads preUrl + "/a.html" in a new instance. A
                // non-null h5f.title there makes that instance show its header.
                Intent intent = new Intent(UserInfoWebActivity.this, UserInfoWebActivity.class);
                intent.putExtra("url", preUrl+h5f.url);
                intent.putExtra("title_name", h5f.title);
                startActivity(intent);
            }else if("3".equals(h5f.type)){
                String weixinshare_model = ConfigManager2.getInstance().getPreferences().getString("weixinshare_model");
                // The stored preference is split on '|' and parts 0 to 2 are passed on; "t|d|u"
                // gives ["t","d","u"]. Fewer than three parts makes the indexing throw
                // ArrayIndexOutOfBoundsException.
                String[] weixinshare_model_lists = weixinshare_model.split("\\|");
                if("1".equals(h5f.target)){
                    //微信朋友圈
                    WechatShareManager.getInstance().shareToWechat(UserInfoWebActivity.this, weixinshare_model_lists[0], weixinshare_model_lists[1], weixinshare_model_lists[2], R.drawable.share_icon_sx);
                }else if("2".equals(h5f.target)){
                    //微信好友
                    WechatShareManager.getInstance().shareToFriend(UserInfoWebActivity.this, weixinshare_model_lists[0], weixinshare_model_lists[1], weixinshare_model_lists[2], R.drawable.share_icon_sx);
                }

            }
        }

        @Override
        @JavascriptInterface
        public String toString(){
            // Annotated so a page calling action.toString() receives "action".
            return "action";
        }
    }

    /**
     * Same-origin test: scheme and host match ignoring case, and ports are equal. Uri.getPort()
     * gives -1 when no port is written, so an explicit :443 against a preUrl without a port
     * compares 443 with -1 and fails. A blank input, or a preUrl lacking host or scheme, gives
     * false.
     */
    private static boolean isUcDomainUrl(String target) {
        if(CommonUtils.isBlank(target) || CommonUtils.isBlank(preUrl)){
            return false;
        }
        Uri targetUri = Uri.parse(target);
        Uri baseUri = Uri.parse(preUrl);
        String baseHost = baseUri.getHost();
        String baseScheme = baseUri.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(targetUri.getHost())
                && baseScheme != null && baseScheme.equalsIgnoreCase(targetUri.getScheme())
                && baseUri.getPort() == targetUri.getPort();
    }

    /**
     * Each cookie name is first set empty, so a value from an earlier session does not survive
     * when the stored value is now blank. Real values then overwrite the empty ones.
     */
    private void syncCookies(String url) {
        // CookieSyncManager.getInstance() below throws unless createInstance has run, so this call
        // must come first.
        CookieSyncManager.createInstance(UserInfoWebActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "vc_client_id=");
        cookieManager.setCookie(url, "access_token=");
        cookieManager.setCookie(url, "op_station=");
        if(!CommonUtils.isBlank(ConfigManager2.getInstance().getLocalStorage().getString("client_id"))){
            String cookie = "vc_client_id=" + ConfigManager2.getInstance().getLocalStorage().getString("client_id");
            cookieManager.setCookie(url, cookie);
        }

        String accessToken = ConfigManager2.getInstance().getLocalStorage().getString("access_token");
        // op_station is written only when an access token exists; otherwise it stays empty from
        // the reset above.
        if(!CommonUtils.isBlank(accessToken)){
            String accessTokenCookie = "access_token="+accessToken;
            cookieManager.setCookie(url, accessTokenCookie);
            String opStationCookie = SystemUtils.getOpStation(this);
            if(!CommonUtils.isBlank(opStationCookie)){
                String targetOpstationCookie = "op_station=";
                targetOpstationCookie += opStationCookie;
                cookieManager.setCookie(url, targetOpstationCookie);
            }
        }
        cookieManager.setCookie(url, "user_impType="+"android");
        // Flushes the cookie store to persistent storage after all writes.
        CookieSyncManager.getInstance().sync();
    }
}
