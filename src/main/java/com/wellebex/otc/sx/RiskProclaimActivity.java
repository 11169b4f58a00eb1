/*
 * Hosts a web page for a risk disclosure and submits the client's agreement once the page reports
 * back. onWellebexInitPage builds the notice dialog, reads product fields from the "product_info"
 * bundle, wires the JavaScript bridge, loads the URL, installs mHandler, sends request 278 and
 * then shows the dialog. The 278 reply fills the agreement fields. When the page calls back
 * through SxJsNative, request 281 is sent with those fields, the product fields and a cert_sign
 * taken from the page's JSON. The 281 reply sets RESULT_OK and finishes. Request 281 reads fields
 * that only the 278 reply sets, so a page callback that arrives before that reply sends them as
 * null.
 */
package com.wellebex.otc.sx;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.webview.WinnerWebView;
import com.wellebex.webview.sx.SxJsFunction;
import com.wellebex.webview.sx.SxJsNative;
import com.wellebex.webview.sx.SxWinnerHtmlHeadView;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 风险声明
 */
public class RiskProclaimActivity extends AbstractTradeActivity{

    /**
     * Created in onSetContentView and used without null checks in onWellebexInitPage,
     * createTitleView and onBackPressed.
     */
    private WinnerWebView webView;
    private SxJsFunction jsFunction;
    private SxJsNative jsNative;
    private SxWinnerHtmlHeadView headView;

    /**
     * acctExchType, agreeType and agreeModelNo are filled by the 278 reply. They stay null until
     * it arrives.
     */
    private String acctExchType;
    private String agreeType;   //协议类型
    /**
     * agencyNo, prodCode, prodtaNo and transAccount come from the intent bundle read in
     * readProductInfo.
     */
    private String agencyNo;
    private String prodCode;
    private String prodtaNo;
    private String transAccount;
    private String agreeModelNo;

    /**
     * Built once in initRiskDialog and shown at the end of page setup.
     */
    private Dialog dialog;

    @Override
    protected void onSetContentView(Context context, ViewGroup layout) {
        View.inflate(this, R.layout.sx_winner_html_activity, getMainLayout());
        webView = (WinnerWebView) findViewById(R.id.web_view);
        // 沉浸式
        headView = (SxWinnerHtmlHeadView) findViewById(R.id.winner_html_title);
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // initRiskDialog must precede the dialog.show call below. readProductInfo must precede
        // sendProclaimRequest, which sends prodtaNo and prodCode.
        initRiskDialog();
        readProductInfo();

        // The bridge is installed before loadUrl because a WebView exposes interfaces added with
        // addJavascriptInterface only to pages loaded afterwards.
        setupJsBridge();

        String url = resolveUrl();
        webView.loadUrl(url);

        // Assigned before sendProclaimRequest passes it on. The JavaScript callback reads mHandler
        // at call time, so it also gets this handler.
        mHandler = new NetworkEventHandler() {

            @Override
            public void errorResult() {

            }

            @Override
            public void hsHandleMessage(Message msg) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                // 278 stores the agreement fields that 281 later sends, 281 ends the page
                // successfully, and any other id is ignored.
                if ( event.getFunctionId() == 278 ) {
                    TradeBusiness temp = new TradeBusiness(event.getMessageBody());
                    agreeModelNo = temp.getString("agree_model_no");
                    acctExchType = temp.getString("acct_exch_type");
                    agreeType= temp.getString("agree_type");
                } else if ( event.getFunctionId() == 281 ) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        sendProclaimRequest();
        // The dialog is shown right after the request is sent, without waiting for the 278 reply.
        dialog.show();
    }

    private void sendProclaimRequest(){
        TradeBusiness tradeBusiness = new TradeBusiness(278);
        tradeBusiness.insertString("prodta_no",prodtaNo);
        tradeBusiness.insertString("prod_code", prodCode);
        TradeRequests.sendDefault(tradeBusiness, mHandler);
    }

    private void readProductInfo(){
        // getBundleExtra returns null when the extra is absent, so launching this activity without
        // "product_info" fails on the next line.
        Bundle bundle = getIntent().getBundleExtra("product_info");
        prodCode = bundle.getString("code");
        prodtaNo = bundle.getString("");
        transAccount = bundle.getString("trans_account");
        agencyNo = bundle.getString("agency_no");
    }

    private void setupJsBridge() {
        jsFunction = new SxJsFunction(this, webView);
        jsNative = new SxJsNative(this, headView);

        // Calls that the page makes on jsFunction are forwarded to jsNative, whose custom callback
        // below handles the final agreement.
        jsFunction.setJsFunctionListener(jsNative);

        SxJsNative.CustomCallback callback = new SxJsNative.CustomCallback() {
            @Override
            public void callback(JSONObject json) {
                // The page's signature arrives in the JSON field "msg" and is sent as cert_sign.
                String cert_sign = JSONUtils.optString(json, "msg");
                TradeBusiness tradeBusiness = new TradeBusiness(281);
                tradeBusiness.insertString("agree_type",agreeType);
                tradeBusiness.insertString("prodta_no",prodtaNo);
                tradeBusiness.insertString("agency_no",agencyNo);
                // The client risk level comes from the current session at the moment the page
                // calls back, not from when the page opened.
                tradeBusiness.insertString("client_risklevel",ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientRiskLevel());
                tradeBusiness.insertString("sub_risk_flag", "1");
                tradeBusiness.insertString("remark", "");
                tradeBusiness.insertString("cert_sign", cert_sign);
                tradeBusiness.insertString("acct_exch_type",acctExchType);
                tradeBusiness.insertString("prod_code", prodCode);
                tradeBusiness.insertString("trans_account", transAccount);
                tradeBusiness.insertString("agree_model_no", agreeModelNo);
                TradeRequests.sendDefault(tradeBusiness, mHandler);
            }
        };
        jsNative.setCallback(callback);
        // Pages call into jsFunction under the JavaScript name "action".
        webView.addJavascriptInterface(jsFunction, "action");
    }

    /**
     * A fixed 270 by 180 dp dialog. Its text link opens the risk-warning page and its ok button
     * only closes it. Both clicks check dialog for null, because the listeners are attached before
     * createDialog assigns it.
     */
    private void initRiskDialog() {
        DialogUtils.DialogParams params = new DialogUtils.DialogParams();
        params.width = CommonUtils.dpToPx(270.0F);
        params.height = CommonUtils.dpToPx(180.0F);
        params.gravity = Gravity.CENTER;
        View contentView = View.inflate(this, R.layout.risk_proclaim_dialog, null);
        params.contentView = contentView;

        contentView.findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    String url = ConfigManager2.getInstance().getPreferences().getString("otc_riskwarning_address");
                    // The address template is checked for "[prode_code]" first, then "[code]", and
                    // only one kind is substituted. A template holding both keeps "[code]"
                    // untouched. String.replace throws if prodCode is null, so the bundle must
                    // supply "code".
                    if (url.contains("[prode_code]")) {
                        url = url.replace("[prode_code]", prodCode);
                    } else if (url.contains("[code]")) {
                        url = url.replace("[code]", prodCode);
                    }
                    Intent i = new Intent();
                    i.putExtra("no_title", false);
                    i.putExtra("title_name", "");
                    i.putExtra("url", url);
                    ActivityNavigator.startPageWithIntent(RiskProclaimActivity.this, "", i);
                    // The dialog closes after the warning page is started, so it is gone when the
                    // user returns.
                    dialog.dismiss();
                }
            }
        });

        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog = DialogUtils.createDialog(this, params);
    }

    /**
     * 优先取key_url，为空时取url
     */
    private String resolveUrl(){
        String url = getIntent().getStringExtra("key_url");
        // TextUtils.isEmpty treats null and an empty string alike, so an empty key_url also falls
        // back. If both extras are missing, null is returned and passed to loadUrl.
        if ( TextUtils.isEmpty(url) )
            url= getIntent().getStringExtra("url");
        return url;
    }

    @Override
    protected void createTitleView() {
        // 移除原有的头部
        getHeader().removeAllViews();
        // The base header is emptied and hidden so headView, drawn inside the web layout, serves
        // as the only title bar.
        getHeader().setVisibility(View.GONE);
        getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
        headView.setNeedImmersive(true);
        headView.setOnBackClickListener(new SxWinnerHtmlHeadView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                // The header's back arrow routes through onBackPressed, so it walks web history
                // the same way as the system back key.
                onBackPressed();
            }
        });
        // The web view is given headView's title TextView, so the title shown there is tied to the
        // web view.
        webView.setTitleView(headView.getTitleTv());
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first and finishes only when none is left. Finishing this
        // way sets no result, so the caller sees RESULT_CANCELED unless the 281 reply already set
        // RESULT_OK.
        if ( webView.canGoBack() )
            webView.goBack();
        else
            finish();
    }
}
