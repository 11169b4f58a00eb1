/*
 * Hosts a web view for the stock price page. On page init it creates a StockPricePresenter bound
 * to this activity, exposes a JsFunction to scripts as interactObj, links the presenter to the
 * view, and lets the presenter load the page for this activity's id. The presenter calls back into
 * loadUrl both to open pages and to run its script callback.
 */
package com.wellebex.trade.other.stockprice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.trade.other.R;
import com.wellebex.webview.JsFunction;
import com.wellebex.webview.deprecated.WinnerWebView;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public class WebHomeTradeActivity extends AbstractTradeActivity {

	private WinnerWebView webView;
	private StockPricePresenter presenter;
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.activity_stock_price,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Created before the view is set up, so the presenter already exists when it is linked to
		// the web view and handleAction runs.
		presenter = new StockPricePresenter(this);
		
		webView = (WinnerWebView) this.findViewById(R.id.webview);
		webView.addJavascriptInterface(new JsFunction(this),
				"interactObj");
		webView.setWebHomeTradePresenter(presenter);
		presenter.handleAction(getActivityId());
		
	    BroadcastReceiver connChangeReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        }
	    };
	    IntentFilter intentFilter = new IntentFilter();
	    registerReceiver(connChangeReceiver, intentFilter); 
	  
	}
	   
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume hides the header and the fill view again, so they stay hidden whenever the
		// activity comes back.
		getHeader().setVisibility(View.GONE);
		
		getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
	}


	public void loadUrl(String url){
		// Works only after onWellebexInitPage has assigned webView.
		webView.loadPage(url);
	}
	
}
