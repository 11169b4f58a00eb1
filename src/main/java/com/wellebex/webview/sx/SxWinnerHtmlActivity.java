/*
 * Hosts a web page in a WebView with its own header view and wires the JavaScript bridge:
 * SxJsFunction is exposed as "action" with SxJsNative as its listener, and an HtmlObject is
 * exposed as "egos". A stock-code request from the page is sent as a network packet, and the
 * reply, handled by mHandler, opens a stock page. When another activity returns, or a payment
 * result arrives, loadUrlRefresh turns a callback code into a javascript: URL and loads it into
 * the page.
 */
package com.wellebex.webview.sx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.macs.MacsStockInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.webview.HtmlObject;
import com.wellebex.webview.R;
import com.wellebex.webview.WinnerHtmlActivity;
import com.wellebex.webview.hybrid.CallBack;

public class SxWinnerHtmlActivity extends WinnerHtmlActivity {
	protected SxWinnerHtmlHeadView headView;

	private SxJsFunction jsFunction2;

	private SxJsNative jsNative;

	@Override
	protected void onSetContentView(Context paramContext,
			ViewGroup paramViewGroup) {
		// 设置内容
		View.inflate(this, R.layout.sx_winner_html_activity,
				getMainLayout());
	}


	@Override
	protected void onWellebexInitPage(){
		// headView and mHandler are assigned before the superclass initialisation runs, so
		// anything that initialisation triggers already sees them set.
		headView = ((SxWinnerHtmlHeadView) findViewById(R.id.winner_html_title));
		headView.setNeedImmersive(true);
		mHandler = new NetworkEventHandler() {
			@Override
			public void hsHandleMessage(Message msg) {
				INetworkEvent resp = INetworkEvent.class
						.cast(msg.obj);
				String errorInfo = resp.getErrorInfo();
				// A non-blank errorInfo only shows a dialog; otherwise only function 200 with a
				// record found opens a page.
				if (!CommonUtils.isBlank(errorInfo)) {
					CommonUtils.showMessageDialog(SxWinnerHtmlActivity.this, errorInfo);
				} else {
					int functionId = resp.getFunctionId();
					switch (functionId) {
						// 按代码查询到股票后跳转页面
						case 200:
							MacsStockInfoPacket stockInfo = new MacsStockInfoPacket(resp.getMessageBody());
							if (stockInfo.hasRecord()) {
								Stock stock = new Stock();
								stock.setCode(stockInfo.getStockCode());
								stock.setCodeType((int) stockInfo.getStockType());
								// The stock name is converted to half-width characters and trimmed
								// before the Stock is passed under stock_key.
								String searchInfo = CommonUtils.toHalfWidth(stockInfo
										.getStockName()).trim();
								stock.setStockName(searchInfo);

								Intent intent = new Intent();
								intent.putExtra("stock_key", stock);
								ActivityNavigator.startPageWithIntent(SxWinnerHtmlActivity.this,
										"",
										intent);
							}
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void errorResult() {

			}
		};
		super.onWellebexInitPage();
	}

	@Override
	protected void initJsBridge() {
		// SxJsNative receives headView here, so this must run after onWellebexInitPage has looked
		// it up.
		jsFunction2 = new SxJsFunction(SxWinnerHtmlActivity.this, webView);
		jsNative=new SxJsNative(SxWinnerHtmlActivity.this,headView);
		jsFunction2.setJsFunctionListener(jsNative);
		webView.addJavascriptInterface(jsFunction2, "action");
		webView.addJavascriptInterface(new HtmlObject(new CallBack() {
			@Override
			public void OnHeightChange(int newHeight) {
			}

			@Override
			public void forwardByCode(String winner_type, String winner_stock) {
				// The packet asks for code winner_type with type 0 and count 20; the reply comes
				// back to mHandler's hsHandleMessage.
				MacsStockInfoPacket stockInfo = new MacsStockInfoPacket();
				stockInfo.setType(0L);
				stockInfo.setCode(winner_type);
				stockInfo.setCount(20);
				NetworkClient.sendBizPacket(stockInfo, mHandler);
			}
		}), "egos");
	}


	@Override
	protected void createTitleView() {
		// The base header and its filler view are hidden, and headView takes over the title, back
		// handling and page buttons.
		getHeader().removeAllViews();
		getHeader().setVisibility(View.GONE);
		getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
		if (!CommonUtils.isBlank(titleName)) {
			headView.getTitleTv().setText(titleName);
		}

		headView.setOnBackClickListener(new SxWinnerHtmlHeadView.OnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				onBackPressed();
			}
		});

		headView.setWinnerHtmlTitleViewListener(new SxWinnerHtmlHeadView.WinnerHtmlTitleViewListener() {
			@Override
			public void childViewClick(Object data) {
				// data is the javascript: string that a header button carries as its tag, so
				// loading it runs the page's callback.
				SxWinnerHtmlActivity.this.webView.loadUrl(data.toString());
			}
		});
		// Unless forbidUpdateTitle is set, the web view is handed the header's title TextView.
		if (!forbidUpdateTitle) {
			webView.setTitleView(headView.getTitleTv());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Only a RESULT_OK reply that carries a callbackCode extra triggers a refresh; the request
		// code, not the extra's value, is used as the callback code.
		if(resultCode== Activity.RESULT_OK&&data!=null&&data.hasExtra("callbackCode")){
			int callbackCode=requestCode;
			loadUrlRefresh(callbackCode);
		}
	}

	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			webView.goBack();
		}else {
			finish();
		}
	}

	/**
	 * CALLBACK_CODE_NULL means no callback was registered; any other code loads whatever
	 * getJsCallbackFunction returns for it as a URL.
	 */
	public void loadUrlRefresh(int callbackCode){
		if((callbackCode==(SxJsFunction.CALLBACK_CODE_NULL))){
			return;
		}
		String jsFunction=jsFunction2.getJsCallbackFunction(callbackCode);
		webView.loadUrl(jsFunction);
	}

	/**
	 * Expects the stored string to be a JSON object with a func key, as registerPayCallback builds
	 * it; func is removed, and errCode and result are overwritten. For example, func onPay with
	 * errCode 0 and result ok loads javascript:onPay({...,"errCode":0,"result":"ok"});. If the
	 * JSON cannot be parsed or func is missing, nothing is loaded.
	 */
	public void loadUrlRefresh(int callbackCode,int errCode,String result){
		if((callbackCode==(SxJsFunction.CALLBACK_CODE_NULL))){
			return;
		}
		String jsonString=jsFunction2.getJsCallbackFunction(callbackCode);
		String jsfuncName="";
		JSONObject jsonObject=null;
		try {
			jsonObject =new JSONObject(jsonString);
			jsfuncName =jsonObject.getString("func");
			jsonObject.remove("func");
			jsonObject.put("errCode",errCode);
			jsonObject.put("result",result);
		} catch (JSONException e) {
			LogUtils2.error("HSEXCEPTION",e.getMessage());
		}
		if(CommonUtils.isBlank(jsfuncName)||jsonObject==null){ return;}
		StringBuffer jsFunction= new StringBuffer("javascript:").append(jsfuncName).append("(");
		jsFunction.append(jsonObject.toString()).append(");");
		webView.loadUrl(jsFunction.toString());
	}

}
