package com.wellebex.winner.trade.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.winner.trade.R;

public class TradeHtmlActivity extends AbstractTradeActivity {

	private WebView webView;
	private String url;
	private String titleName;

	@Override
	protected void onSetContentView(Context context, ViewGroup contentView) {

		View.inflate(context, R.layout.html_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		webView = (WebView) findViewById(R.id.help_contents);
		webView.setWebViewClient(new HtmlWebViewClient());
		// The three named JavaScript interfaces are removed before JavaScript is enabled a few
		// lines below.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSavePassword(false);
		settings.setTextZoom(100);
		// The extras are read in order, so when both keys of a pair are present the later one
		// wins, for example "url" over "key_url" and "title_name" over "activity_title_key".
		if (getIntent().hasExtra("key_url")) {
			url = getIntent().getStringExtra("key_url");
		}
		if(getIntent().hasExtra("activity_title_key")){
			titleName= getIntent().getStringExtra("activity_title_key");
		}
		 if (getIntent().hasExtra("url")) {
		 url = getIntent().getStringExtra("url");
		 }
		if (getIntent().hasExtra("title_name")) {
			titleName = getIntent().getStringExtra("title_name");
		}
		// With no URL extra nothing is loaded and no progress dialog is shown.
		if (url != null) {
			showProgressDialog();
			webView.loadUrl(url);
		}

	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// Stretches the header title to the full width so long page titles have room.
		ViewGroup.LayoutParams lp = mHeaderView.getTitleView().getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mHeaderView.getTitleView().setLayoutParams(lp);

	}

	@Override
	public CharSequence getCustomeTitle() {
		// An explicit title from the Intent takes precedence over the base screen's title.
		if (titleName == null) {
			return super.getCustomeTitle();
		}else {
			return titleName;
		}
	}

	@Override
	protected void exit() {
		// Back first walks the WebView history, and only closes the Activity when there is nothing
		// to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onHeaderClick(String id) {
		// The header back button is routed through exit so it follows the same history-first rule
		// as exit.
		if (id.equals("head_btn_back")) {
			exit();
		} else {
			super.onHeaderClick(id);
		}
	}

	private final class HtmlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (url.startsWith("file:///android_asset/")) {
				mHeaderView.getTitleView().setText(view.getTitle());
			}
			// Every finished page dismisses the dialog that onWellebexInitPage opened.
			dismissProgressDialog();
		}
	}

}
