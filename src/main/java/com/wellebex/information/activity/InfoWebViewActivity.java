/*
 * Shows an information web page and lets the page's script open a stock. The script calls
 * forwardByCode on the object exposed as "egos", which sends a request carrying that code through
 * ServiceRequests to networkHandler. When a reply with function id 200 arrives, the handler reads
 * the first stock row, builds a Stock from its code and market, and opens a page with it under
 * "stock_key". networkHandler is a field initializer, so it already exists when onWellebexInitPage
 * registers the callback that uses it.
 */
package com.wellebex.information.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.BusinessUrlUtil;
import com.wellebex.hs_information.R;
import com.wellebex.information.request.ServiceRequests;
import com.wellebex.webview.HtmlObject;
import com.wellebex.webview.deprecated.WinnerWebView;
import com.wellebex.webview.hybrid.CallBack;

public class InfoWebViewActivity extends AbstractBaseActivity {

	private WinnerWebView webView;

	@Override
	protected void onSetContentView(Context ctx, ViewGroup containerView) {
		View.inflate(ctx, R.layout.info_hybrid_main_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		webView = (WinnerWebView) findViewById(R.id.gapview);
		// The interface is added before loadPage so that script running during page load can
		// already reach "egos".
		webView.addJavascriptInterface(new HtmlObject(new CallBack() {

			@Override
			public void forwardByCode(String code, String actionParams) {
				ServiceRequests.request(networkHandler, 0L, code);
			}

			// Height changes reported by the page are ignored here.
			@Override
			public void OnHeightChange(int arg0) {

			}

		}), "egos");
		String informationUrl = BusinessUrlUtil.buildUrl(this,
				UrlConstants.webInfoUrl, null);
		webView.loadPage(informationUrl);
	}

	private NetworkEventHandler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			// Messages with a null payload, or a payload that is not an INetworkEvent, are dropped
			// without any effect.
			if (msg.obj == null) {
				return;
			}
			if (!(msg.obj instanceof INetworkEvent)) {
				return;
			}
			INetworkEvent ni = (INetworkEvent) msg.obj;
			// Only replies with function id 200 are handled; a reply with any other id does
			// nothing.
			if (ni.getFunctionId() == 200) {
				StockInfoPacket stockInfoPacket = new StockInfoPacket(
						ni.getMessageBody());
				// Only the first row is used, and a packet with no rows opens nothing.
				if (stockInfoPacket.moveNext()) {
					StockInfo stockInfo = new StockInfo(
							stockInfoPacket.getStockCode(),
							(short) stockInfoPacket.getStockType());
					stockInfo.setStockName(CommonUtils.toHalfWidth(
							stockInfoPacket.getStockName()).trim());
					Stock stock = new Stock();
					stock.setCodeInfo(new CodeInfo(
							stockInfo.getCode(),
							stockInfo.getMarket()
									));
					Intent intent = new Intent();
					intent.putExtra("stock_key", stock);
					ActivityNavigator.startPageWithIntent(InfoWebViewActivity.this, "", intent);
				}
			}
		}

		@Override
		public void errorResult() {
		}
	};

	/**
	 * An empty title is returned, so the page shows no custom title text.
	 */
	@Override
	protected CharSequence getCustomeTitle() {
		return "";
	}
}
