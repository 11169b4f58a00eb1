package com.wellebex.information.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_information.R;
import com.wellebex.widget.SlowlyProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MyWebView extends LinearLayout  {
	private WebView webView;
	private Context context;
	private SlowlyProgressBar progressBar;
	private ArrayList<Pattern> patterns = new ArrayList<Pattern>();
	private HashMap<String, Boolean> urlFlags = new HashMap<String, Boolean>();
	private FrameLayout errorLayout;
	private String currentUrl;



	public MyWebView(Context context) {
		super(context);
		this.context = context;
		initView();

	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();

	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.web_layout,
				null);
		this.addView(view);
		webView = (WebView) view.findViewById(R.id.winner_webview);
		errorLayout = (FrameLayout) view.findViewById(R.id.FL_network_error);

		View reload = view.findViewById(R.id.BT_reload);
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadCurrentUrl();
			}
		});

		webClient = new PageClient(context, this);
		webView.setWebViewClient(webClient);
		// The context must be an Activity, since it is cast here and again when the close-page URL
		// is reached.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		progressBar = new SlowlyProgressBar(
				view.findViewById(R.id.slowly_progress_bar),
				display.getWidth()).setHeight(3);
		ChromeClient client = new ChromeClient();
		webView.setWebChromeClient(client);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setUserAgentString(setting.getUserAgentString() + "");
		setting.setSavePassword(false);
		// Fixed at 100 so page text is not scaled with the system font size.
		setting.setTextZoom(100);

		// Removing these names keeps page scripts from reaching objects registered under them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

	}

	/**
	 * 标记点击链接时是否以新页面打开
	 */
	public void setIsOpenNewPage(boolean isOpenNewPage) {
		// Any non-null tag makes PageClient open links as a new page; this sets a plain string
		// tag, so no extras are copied.
		if (true == isOpenNewPage) {
			webView.setTag("isOpenNewPage");
		} else {
			webView.setTag(null);
		}

	}

	@SuppressLint("JavascriptInterface")
	public void addJsBridge(Object jsBridge, String bridgeName) {
		webView.addJavascriptInterface(jsBridge, bridgeName);
	}

	private PageClient webClient;

	class PageClient extends WebViewClient {
		private MyWebView owner;
		private Context context;

		public PageClient(Context context, MyWebView myWebView) {
			this.context = context;
			this.owner = myWebView;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// Any SSL error cancels the load, so such pages are never shown.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils2.debug("test","shouldOverrideUrlLoading---" + url);
			if(null == url){
				return super.shouldOverrideUrlLoading(null, "");
			}
			if (url.equals("http://close-page.example/")) {
				((Activity) context).finish();
				return true;
			}
			if (url.startsWith("android://")) {
				return true;
			}

			// A Bundle tag, set through setWebViewTag, has its extras copied into the new page's
			// intent together with the link url.
			if (view.getTag() != null) {
				Object args = view.getTag();
				Intent intent = new Intent();
				if (args instanceof Bundle) {
					intent.putExtras((Bundle) args);
				}
				intent.putExtra("url", url);
				ServiceConfig config = ConfigManager2.getInstance()
						.getServerConfig();
				// The js_action extra is added only when the page that holds the link is the
				// configured select_stock_url or the local specialData index page.
				if (currentUrl.equals(config.getUrl("select_stock_url"))) {
					intent.putExtra("js_action", "select_stock_url");
				} else if (currentUrl.equals("file:///" + context.getFilesDir().getPath() + "/specialData/index.html")) {
				    intent.putExtra("js_action", "ht_select_data_stock_url");
                }
				ActivityNavigator.startPageWithIntent(context, "", intent);
				return true;
			}

			// Untagged links are handed back to the default client, so the WebView loads them
			// itself.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	class ChromeClient extends WebChromeClient {

		private TextView titleView;

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (titleView != null) {
				titleView.setText(title);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			if (progressBar != null) {
				// Progress from the WebView, from 0 to 100, is passed straight to the bar.
				progressBar.setProgress(newProgress);
			}

		}

	}

	public void loadPage(String url) {
		// currentUrl is not changed on this path, so reload and the reload button return to the
		// last real page.
		if (url == null || url.equals("winner_web_error")) {
			webView.loadUrl("file:///android_asset/web_error/404x.html");
			errorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			return;
		}
		if (errorLayout.getVisibility() == View.VISIBLE) {
			errorLayout.setVisibility(View.GONE);
		}
		if (webView.getVisibility() == View.GONE) {
			webView.setVisibility(View.VISIBLE);
		}
		currentUrl = url;
		webView.loadUrl(currentUrl);
	}

	private void reloadCurrentUrl() {
		// Posting runs the load on the view's message queue after the click has been handled.
		post(new Runnable() {

			@Override
			public void run() {
				loadPage(currentUrl);

			}
		});
	}

	public void reload() {
		if (webView == null || webView.getUrl() == null) {
			return;
		}
		// While the bundled 404 page is showing, reload goes back through loadPage so the error
		// panel is hidden and currentUrl is loaded again.
		if (webView.getUrl().equals("file:///android_asset/web_error/404x.html")) {
			loadPage(currentUrl);
		} else {
			webView.reload();
		}
	}

	public WebView getWebView() {
		return webView;
	}
	
	/**
	 * A Bundle tag also supplies extras for pages opened from links; null restores normal in-place
	 * navigation.
	 */
	public void setWebViewTag(Object args) {
		webView.setTag(args);
	}

}
