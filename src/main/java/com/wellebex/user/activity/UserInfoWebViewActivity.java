/*
 * Shows the user-center account page in a WebView and lets the page drive native navigation
 * through a bridge named "action". The fields build the account URL from server config.
 * onInitViews sets up the WebView, writes login cookies for that URL and loads it. Bridge requests
 * can set the shared "user_info_web_reload" flag to "0". onResume then rewrites cookies for the
 * original account URL, reloads the page and clears the flag. The back key walks WebView history
 * before leaving the activity.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.hs_person.R;
import com.wellebex.user.activity.login.UserLoginActivity;
import com.wellebex.user.model.H5forwardNative;
import com.wellebex.webview.deprecated.ErrorWebViewClient;
import com.wellebex.winner.share.WechatShareManager;

import org.greenrobot.eventbus.EventBus;

public class UserInfoWebViewActivity extends UserInfoAbstractActivity {
	protected WebView webView;
	private String ucDomainUrl = ConfigManager2.getInstance().getServerConfig().getUrl("uc_domain_url");
	/**
	 * Field initializers run in order, so ucDomainUrl is already set here. url is also the reload
	 * button's target and may be replaced by a failing URL.
	 */
	private String url = ucDomainUrl + "/my/index.html?needHeader=true&needBack=true";
	/**
	 * Keeps the initial account URL, because url can be overwritten in onError; onResume syncs
	 * cookies against this copy.
	 */
	private final String accountUrl = url;
	private View networkErrorView;
	private Button reloadButton;
	private boolean hasTitle = false;
	@Override
	protected void onSetContentView(Context context, ViewGroup baseLayout) {
		View.inflate(context, R.layout.common_web_general_layout, this.mLayout.getContent());
		
	}

	@Override
	protected void onInitData() {
		reloadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				networkErrorView.setVisibility(View.GONE);
				webView.loadUrl(url);
			}
		});
	}

	@Override
	protected void onInitViews() {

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
		webView.addJavascriptInterface(new WebViewActionBridge(),"action");
		webView.setWebViewClient(new ErrorWebViewClient(this, networkErrorView){

			@Override
			public void onError(WebView view, int errorCode, String description, String failingUrl) {
				// Stores the failing URL for the reload button, then shows the error view and a
				// local error asset.
				url = failingUrl;
				errorView.setVisibility(View.VISIBLE);
				view.loadUrl("file:///android_asset/web_error/404x.html");
			}});
		
		// Cookies are synced without an origin check, before the first load, so that request
		// carries them.
		syncCookies(url);
		
		webView.loadUrl(url);

		// Resets the reload flag, so a "0" left before this point does not trigger a reload in
		// onResume.
		ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "");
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
		if(titleName != null){
			hasTitle = true;
		}

		if(hasTitle) {
			super.createTitleView();
			titleText.setText(titleName);
		} else {
			setImmersiveMode(false);
			getHeader().removeAllViews();
			getHeader().setVisibility(View.GONE);
			getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
		}
	}
	
	/**
	 * Exposed to page JavaScript as "action", with calls arriving on the WebView bridge thread. It
	 * handles types 1 to 3 like UserInfoWebActivity's bridge, plus type 5. Some pageIDs are routed
	 * differently, and blank or malformed JSON behaves the same way.
	 */
	public class WebViewActionBridge{

		/**
		 * @param paramJson JSON request from the page; type 1=native page, 2=html page, 3=share, 5=account event
		 */
		@JavascriptInterface
		public void forward(String paramJson){
			if(CommonUtils.isBlank(paramJson)){
				return;
			}
			Gson gson = new  Gson();
			H5forwardNative h5f = gson.fromJson(paramJson, H5forwardNative.class);
			if("1".equals(h5f.type)){
				if("myInfo".equals(h5f.pageID)){
					ActivityNavigator.startPage(UserInfoWebViewActivity.this, "");
				}else if("login".equals(h5f.pageID)){
					Intent intent = new Intent(UserInfoWebViewActivity.this, UserLoginActivity.class);
					startActivity(intent);
				}else if("setting".equals(h5f.pageID)){
					Intent intent = new Intent(UserInfoWebViewActivity.this, SettingSystemActivity.class);
					startActivity(intent);
				}else if("accountMgt".equals(h5f.pageID)){
					ActivityNavigator.startPage(UserInfoWebViewActivity.this, "");
				}else if("openAccount".equals(h5f.pageID)){
					// Logged-in users go straight to the target page. Otherwise only the reload
					// flag is set, so this page reloads with fresh cookies on the next resume.
					if(ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
						Intent openAccountIntent = new Intent();
						openAccountIntent.putExtra("", "true");
						ActivityNavigator.startPageWithIntent(UserInfoWebViewActivity.this, "", openAccountIntent);
					} else {
						ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");
					}
				}else if("improvePage".equals(h5f.pageID)){
					ActivityNavigator.startPage(UserInfoWebViewActivity.this, "");
				}else if("msgCenter".equals(h5f.pageID)){
					ActivityNavigator.startPage(UserInfoWebViewActivity.this, "");
				}else if("homePage".equals(h5f.pageID)){
					finish();
				}else if("businessDeal".equals(h5f.pageID)){
					// Marks the account page for reload on the next onResume.
					ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");
				}
			}else if("2".equals(h5f.type)){
				// Nested pages open in UserInfoWebActivity, which loads ucDomainUrl plus the
				// relative url and shows the given title.
				Intent intent = new Intent(UserInfoWebViewActivity.this, UserInfoWebActivity.class);
				intent.putExtra("url", ucDomainUrl+h5f.url);
				intent.putExtra("title_name", h5f.title);
				startActivity(intent);
			}else if("3".equals(h5f.type)){
				String weixinshare_model = ConfigManager2.getInstance().getPreferences().getString("weixinshare_model");
				// The stored value needs at least three '|'-separated parts; with fewer, index 1
				// or 2 throws ArrayIndexOutOfBoundsException.
				String[] weixinshare_model_lists = weixinshare_model.split("\\|");
				if("1".equals(h5f.target)){
					//微信朋友圈
					WechatShareManager.getInstance().shareToWechat(UserInfoWebViewActivity.this, weixinshare_model_lists[0], weixinshare_model_lists[1], weixinshare_model_lists[2], R.drawable.share_icon_sx);
				}else if("2".equals(h5f.target)){
					//微信好友
					WechatShareManager.getInstance().shareToFriend(UserInfoWebViewActivity.this, weixinshare_model_lists[0], weixinshare_model_lists[1], weixinshare_model_lists[2], R.drawable.share_icon_sx);
				}
			}else if("5".equals(h5f.type)){
				// no current user: go through login first, otherwise post the event directly
				if(ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null) {
					// With no session, the event id and tradeType 1 travel as extras on the
					// started page instead of being posted now.
					Intent intent = new Intent();
					intent.putExtra("event_id", "forward_zhfx");
					intent.putExtra("tradeType", 1);
					ActivityNavigator.startPageWithIntent(UserInfoWebViewActivity.this, "", intent);
				} else {
					// With a session, the event goes directly to EventBus subscribers, with this
					// activity as its data.
					EventMessage message = new EventMessage("message_sx_module", "forward_zhfx");
					message.setData(UserInfoWebViewActivity.this);
					EventBus.getDefault().post(message);
				}
			}
		}

		@Override
		@JavascriptInterface
		public String toString(){
			return "action";
		}
	}
	
	/**
	 * Follows the same sequence as UserInfoWebActivity.syncCookies. It empties the three cookies
	 * and writes the client id. Only when a token exists does it write the token and op_station.
	 * It always tags user_impType and then flushes; createInstance must precede getInstance.
	 */
	private void syncCookies(String url) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "vc_client_id=");
		cookieManager.setCookie(url, "access_token=");
		cookieManager.setCookie(url, "op_station=");
		String clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
		if(!CommonUtils.isBlank(clientId)){
			String cookie = "vc_client_id=" + clientId;
			cookieManager.setCookie(url, cookie);
		}

		String accessToken = ConfigManager2.getInstance().getLocalStorage().getString("access_token");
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
		CookieSyncManager.getInstance().sync();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the exact value "0" triggers the reload. Clearing it afterwards stops later resumes
		// from reloading again.
		if("0".equals(ConfigManager2.getInstance().getLocalStorage().getString("user_info_web_reload"))) {
			syncCookies(accountUrl);
			// reload() requests the current page, which after in-page navigation or an error may
			// differ from accountUrl, whose cookies were just rewritten.
			webView.reload();
			
			ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first pops WebView history; only when there is none does the activity handle the
		// key normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && (webView.canGoBack())) {
			webView.goBack();
			return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the bridge when the activity is destroyed, so the page can no longer call into
		// it.
		webView.removeJavascriptInterface("action");
	}
}
