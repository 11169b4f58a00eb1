/*
 * Handles commands that a web page sends as JSON strings, reading a provider block plus category
 * and action fields, and ends in a category chain that passes the parsed object to one handler per
 * category. Handlers start native screens through ActivityNavigator and the Dengta and Carih
 * proxies, show a share dialog, update the header view, or answer the page by loading a
 * javascript: URL into the WebView. Work that touches views or is queued behind them goes through
 * postToUi, which needs the context to be an Activity. The context and webView fields inherited
 * from BaseJSFunction are set once in the constructor and read by the handlers.
 */
package com.wellebex.webview.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.webview.WinnerWebHeadView;
import com.wellebex.webview.base.BaseJSFunction;
import com.wellebex.webview.base.MainViewHolder;
import com.wellebex.webview.base.UserInfoBuilder;
import com.wellebex.winner.carih.CarihActionProxy;
import com.wellebex.winner.dengta.DengtaActionProxy;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.share.views.UserShareBottomDialog;

public class JsCommandHandler extends BaseJSFunction {
    /**
     * Header view updated by setNavigationBar; when it is null that action is ignored.
     */
    private WinnerWebHeadView headView;

    /**
     * Stores the collaborators without checking them: a null webView makes getUserInfo skip its
     * reply, and a non-Activity context makes postToUi drop its work.
     */
    public JsCommandHandler(Context context, WinnerWebHeadView headView, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.headView = headView;
    }

    /**
     * 解析 JS 调用并按类别分发
     */

    @Override
    public void onFunction(final String jsString) throws Exception {
        // onFunction declares throws Exception, so failures inside the handlers reach the caller
        // instead of being caught here.
        JSONObject jsonObject = new JSONObject(jsString);
        JSONObject provider = null;
        String providerName = null;

        if (jsonObject.has("provider")) {
            provider = jsonObject.getJSONObject("provider");
        }
        if (provider == null) {
            return;
        }
        if (provider.has("providerName")) {
            providerName = provider.getString("providerName");
        }
        if (CommonUtils.isBlank(providerName) || (!providerName.equals(""))) {
            return;
        }
        String category = null;
        String action = null;
        if (jsonObject.has("")) {
            category = jsonObject.getString("");
        }
        if (jsonObject.has("")) {
            action = jsonObject.getString("");
        }
        // category and action stay null when their keys are absent, and this check returns before
        // any handler can see them.
        if (CommonUtils.isBlank(category) || CommonUtils.isBlank(action)) {
            return;
        }
        // Categories are compared case-sensitively with equals; an unrecognised category falls
        // through the chain and the command is dropped without any error. The customApp category
        // maps to handleNavigationBar.
        if (category.equals("appInfo")) {
            handleAppInfo(jsonObject, action);
        } else if (category.equals("forward")) {
            handleForward(jsonObject, action);
        } else if (category.equals("share")) {
            handleShare(jsonObject, action);
        } else if (category.equals("customApp")) {
            handleNavigationBar(jsonObject, action);
        }

    }

    /**
     * Only getUserInfo produces output: it replies with an object holding outputParam, built by
     * UserInfoBuilder from the request's own outputParam, and the request's callbackParam echoed
     * back.
     */
    private void handleAppInfo(final JSONObject jsonObject, String action) throws Exception {
        ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (action.equals("getUserInfo")) {
            final JSONObject object = new JSONObject();
            object.put("outputParam", UserInfoBuilder.build(JSONUtils.optJSONObject(jsonObject, "outputParam")));
            object.put("callbackParam", JSONUtils.optString(jsonObject, "callbackParam"));
            // The reply is loaded on the UI thread because WebView methods must be called on the
            // thread that owns the view.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // buildJsCall returns an empty string when the request has no callBack name,
                    // so such a request gets no reply; with callBack onUser the loaded URL is
                    // javascript:onUser({...});.
                    if (!CommonUtils.isBlank(buildJsCall(JSONUtils.optString(jsonObject, "callBack"), object.toString())) && webView != null) {
                        webView.loadUrl(buildJsCall(JSONUtils.optString(jsonObject, "callBack"), object.toString()));
                    }
                }
            });
        } else if (action.equals("getConfigInfo")) {

        } else if (action.equals("getBindStatus")) {

        }
    }

    /**
     * Maps each forward action to a native destination, and actions not listed fall through
     * without effect. Most branches launch directly from the calling thread, while the two tab
     * switches and the inputParam web page go through postToUi.
     */
    protected void handleForward(JSONObject jsonObject, String action) throws Exception {
        //账户登录
        if (action.equals("accountLogin")) {
            // A logged-in user gets the login extras plus next_activity_id 1-21-1; a logged-out
            // user gets only tradeType, callbackCode and is_only_login.
            if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                Intent intent = new Intent();
                intent.putExtra("tradeType", 1);
                intent.putExtra("callbackCode", createCallBack(jsonObject));
                intent.putExtra("is_only_login", true);
                intent.putExtra("next_activity_id", "1-21-1");
                int versiontag = ConfigManager2.getInstance().getPreferences().getInt("user_active_mode");
                if (versiontag == 1) {
                    ActivityNavigator.startPageWithIntent(context, "", intent);
                } else {
                    ActivityNavigator.startPageWithIntent(context, "", intent);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("tradeType", 1);
                intent.putExtra("callbackCode", createCallBack(jsonObject));
                intent.putExtra("is_only_login", true);
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        } else if (action.equals("forwardNewWallet")) {
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "");
            intent.putExtra("name", "");
            intent.putExtra("fromActivity", "");
            ActivityNavigator.forwardTrade(context, "", intent);
        }else if (action.equals("forwarTougu")) {    //跳投顾页面
            ActivityNavigator.startPageWithIntent(context,"",null);
        } else if (action.equals("forwardEquityPledge")) {      //跳股票质押
            DengtaActionProxy.getInstance().showEquityPledgeActivity(null);
        } else if (action.equals("forwarSimilark")) {        //跳相似K线
            DengtaActionProxy.getInstance().showSimilarKActivity(null);
        } else if (action.equals("forwardConverge")){       //跳新时代汇聚页面
            DengtaActionProxy.getInstance().showXinshidaiConvergeActivity();
        } else if (action.equals("forwardTodayAttention")){      //跳转今日关注
            try {
                // The screen class is looked up by name at run time; if it is missing from the
                // build, the stack trace is printed and nothing opens.
                Class<?> aClass = Class.forName("com.wellebex.winner.application.hsactivity.info.activity.TodayAttentionActivity");
                context.startActivity(new Intent(context,aClass));
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        else if (action.equals("forwardScienceTecBoard")) {//跳转科技板块
            CarihActionProxy.getInstance().forwardCrhByActivityId(context, null, "1-62-1");
        } else if (action.equals("forwardFundFixedInvest")) {//跳转基金定投
            ActivityNavigator.forwardTrade(context, "", null);
        } else if (action.equals("forwardShangcheng")) {
            // Both tab-switch actions close the current Activity first and then ask the shared
            // main view to show another tab; with a non-Activity context neither step happens.
            if (context instanceof Activity) {
                ((Activity) context).finish();
                if (MainViewHolder.mainView != null) {
                    // finish() only schedules the Activity to close, so the posted tab change
                    // still runs afterwards.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            MainViewHolder.mainView.changeView("2-38-1", null);
                        }
                    });
                }
            }
        } else if (action.equals("forwardTradeHome")) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
                if (MainViewHolder.mainView != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            MainViewHolder.mainView.changeView("trade", null);
                        }
                    });
                }
            }
        } else if (action.equals("")) {
            // The page URL comes from inputParam.url; without inputParam the method returns and no
            // page is opened.
            final JSONObject inputParams = JSONUtils.optJSONObject(jsonObject, "inputParam");
            if (inputParams == null) {
                return;
            }
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // This runs only when context is an Activity, because postToUi drops the
                    // Runnable for any other context.
                    Intent intent = new Intent(context, WebViewGeneralActivity.class);
                    intent.putExtra("url", JSONUtils.optString(inputParams, "url"));
                    context.startActivity(intent);
                }
            });
        } else if (action.equals("forwardCrhBusiness")) {
            CarihActionProxy.getInstance().startPalmHall(context);
        } else if (action.equals("forwardCrhOpenAccount")) {
            CarihActionProxy.getInstance().forwardOpenAccount(context);
        } else if (action.equals("forwardNationalDebt")) {    //国债逆回购
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "");
            intent.putExtra("fromActivity", "");
            intent.putExtra("name", "");
            ActivityNavigator.forwardTrade(context, "", intent);
        } else if (action.equals("")) {
            ActivityNavigator.startPage(context, "");
        }
    }

    /**
     * Only WXshare is handled: url, description and title are read from the top level of the
     * command, and the share dialog is built on the UI thread.
     */
    private void handleShare(JSONObject jsonObject, String action) throws Exception {
        if (action.equals("WXshare")) {
            final String url = jsonObject.getString("url");
            final String description = jsonObject.getString("description");

            final String title = jsonObject.getString("title");
            final int callbackCode = createCallBack(jsonObject);
            // context must be an Activity here: unlike postToUi, this cast is not wrapped, so any
            // other context throws ClassCastException out to the caller.
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without a registered share manager the dialog is not shown and only an error
                    // is logged.
                    if (!WechatShareManager.getInstance().isRegistered()) {
                        Log.e("CommonJSFunction", "");
                        return;
                    }
                    UserShareBottomDialog dialog = new UserShareBottomDialog(context);
                    // The three values become one string joined by '|': title A, description B and
                    // url C give A|B|C.
                    dialog.setCollerMessage(title + "|" + description + "|" + url, true);
                    // NO_CALLBACK, from the base class, marks a request without a callback, and in
                    // that case setCallbackCode is not called.
                    if (callbackCode != NO_CALLBACK) {
                        dialog.setCallbackCode(callbackCode);
                    }
                    dialog.show();
                }
            });
        }
    }

    /**
     * Passes the entire command object, not a sub-field, to bindHeadData on the UI thread; other
     * actions, or a null headView, are ignored.
     */
    private void handleNavigationBar(JSONObject jsonObject, String action) {
        if (action.equals("setNavigationBar") && headView != null) {
            // The final local lets the anonymous Runnable capture the command object.
            final JSONObject object = jsonObject;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    headView.bindHeadData(object);
                }
            });
        }
    }

    /**
     * Runs the Runnable on the UI thread of the context's Activity. Any exception, including the
     * ClassCastException from a non-Activity context, is printed and the Runnable is dropped, so
     * callers get no signal that it did not run.
     */
    private void postToUi(Runnable runnable) {
        try {
            Activity acty = (Activity) context;
            acty.runOnUiThread(runnable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a JavaScript call URL: callback onUser and param {"a":1} give
     * javascript:onUser({"a":1});. param is inserted as is, so it must already be a valid script
     * expression such as a JSON object, and a blank callback yields an empty string that callers
     * treat as no reply.
     */
    private String buildJsCall(String callback, String param) {
        if (CommonUtils.isBlank(callback)) {
            return "";
        }

        return "javascript:" + callback + "(" + param + ");";
    }

}
