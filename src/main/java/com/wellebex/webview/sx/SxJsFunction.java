/*
 * Exposes forward() to page script, dispatching on the JSON "type" field. Depending on the type,
 * it opens native pages, web pages, a PDF viewer or a stock page, or reads local data and replies
 * by loading a javascript: URL that calls the page's named callback. A registered
 * SxJsFunctionListener sees every request first and can claim it. For native page jumps,
 * createCallBack stores a callback script under a numbered code in a static map, and
 * getJsCallbackFunction later returns it for that code. Replies are loaded via runOnUiThread
 * because forward runs on the WebView's bridge thread.
 */
package com.wellebex.webview.sx;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.crypto.AesCipher;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.pdf.PDFViewActivity;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterNavigator;

import java.util.List;

/**
 * 此JAVA文件定义JS可调用方法
 */
public class SxJsFunction {
    //定义代理对象
    private Activity mActivity;
    private WebView mWebView;
    //js回调动作
    static int CALLBACK_CODE_BASIC = 1024;
    //Java方法回调js时的回调方法暂存容器
    static SparseArray<String> jsCallbackMap;

    /**
     * Returned by createCallBack when no callback name is given, in which case type 1 sends no
     * code.
     */
    public static int CALLBACK_CODE_NULL = -1;

    private SxJsFunctionListener listener;

    public SxJsFunction(Activity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;

        jsCallbackMap = new SparseArray<String>();
    }

    public void setJsFunctionListener(SxJsFunctionListener listener) {
        this.listener = listener;
    }


    /**
     * 通过一个js入口实现native页面、网页页面的跳转及数据获取
     * 参数json中的type:
     * 1-本地native页面，参数：pageId, param, callback, callbackParam
     * 3-获取本地手机号，参数：callback
     * 4-交易登录状态，参数：callback
     * 6-跳转网页页面，参数：url, title
     * 7-打开PDF页面，参数：url, title
     * 15-获取自选股列表，参数：callback
     * 16-股票详情，参数：stockCode, stockType
     * 17-获取加密的手机号、账号和设备信息，参数：callback
     * 18-获取uuid，参数：callback
     * 19-获取clientId和accessToken，参数：callback
     *
     * @param jsonStr 参数json对象
     */
    @JavascriptInterface
    public void forward(String jsonStr) {
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            String type = null;
            if (jobj.has("type")) {
                type = jobj.getString("type");
            }
            // A missing "type" ends the request silently.
            if (type == null) {
                return;
            }
            if (listener != null) {
                // Returning true means the listener handled the request, and the built-in types
                // below are skipped.
                boolean result = listener.onJsFunction(this, type, jobj);
                if (result) {
                    return;
                }
            }
            if ("1".equals(type)) {
                //本地页面跳转
                StringBuilder builder = new StringBuilder();
                builder.append("native://");
                //target
                builder.append(JSONUtils.optString(jobj, "pageId"));
                //params
                builder.append("?");
                builder.append(JSONUtils.optString(jobj, "param"));
                //callback
                int code = createCallBack(jobj);
                //封装数据
                CenterControlData data = new CenterControlData();
                data.setEvt(builder.toString());
                // The code links the opened page to the stored callback script. It is attached
                // only when a callback was supplied.
                if (code != CALLBACK_CODE_NULL) {
                    data.setCallbackCode(code);
                }
                CenterNavigator.openCenterData(data, mActivity);
            } else if ("3".equals(type)) {
                //获取本地手机号
                String phoneStr = "";
                // If the number is hidden, or the stored value is blank, not all digits or longer
                // than 11 characters, an empty string is sent instead.
                if (!ConfigManager2.getInstance().getLocalStorage().isMobileHidden()) {
                    phoneStr = ConfigManager2.getInstance().getLocalStorage().getUserTelephone();
                    if (CommonUtils.isBlank(phoneStr) || !CommonUtils.isIntegerString(phoneStr) ||
                            phoneStr.length() > 11) {
                        phoneStr = "";
                    }

                }
                // With callback "cb" this yields javascript:cb({"mobile":"..."});. A blank
                // callback yields an empty script, which the runnable below skips.
                String url = createCallBackJsonStr(JSONUtils.optString(jobj, "callback"),
                        "mobile", phoneStr);

                final String script = url;

                // WebView.loadUrl must be called on the UI thread, while forward is invoked on a
                // background bridge thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isBlank(script)) {
                            mWebView.loadUrl(script);
                        }
                    }
                });
            } else if ("4".equals(type)) {
                //登录状况
                String callbackStr = JSONUtils.optString(jobj, "callback");
                // True if any stored session is marked special. An empty session list leaves it
                // false.
                boolean loginState = false;
                List<ClientSession> validAccounts = ConfigManager2.getInstance().getSessionManager().getSessions();
                for (ClientSession clientSession : validAccounts) {
                    if (clientSession.isSpecialAccount()) {
                        loginState = true;
                        break;
                    }
                }
                String url = createCallBackJsonStr(callbackStr,
                        "tradeLogin", loginState);

                final String script = url;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isBlank(script)) {
                            mWebView.loadUrl(script);
                        }
                    }
                });
            } else if ("6".equals(type)) {
                //跳转网页
                String url = JSONUtils.optString(jobj, "url");
                String title = JSONUtils.optString(jobj, "title");
                CenterControlData data = new CenterControlData();
                // The URL itself is passed on as the event string.
                data.setEvt(url);
                CenterNavigator.openCenterData(data, mActivity);
            } else if ("7".equals(type)) {
                //打开PDF页面
                final String pdfUrl = JSONUtils.optString(jobj, "url");
                String title = JSONUtils.optString(jobj, "title");
                // PDFViewActivity receives the address and title as the "url" and "title" extras.
                Intent pdfIntent = new Intent(mActivity, PDFViewActivity.class);
                pdfIntent.putExtra("url", pdfUrl);
                pdfIntent.putExtra("title", title);
                mActivity.startActivity(pdfIntent);
            } else if ("15".equals(type)) {
                //获取自选股列表
                String stockCodeList = MyStockManager.getMyStockCodes();
                String callbackStr = JSONUtils.optString(jobj, "callback");
                // The watchlist codes go back under the myStockList key.
                String url = createCallBackJsonStr(callbackStr, "myStockList", stockCodeList);

                final String script = url;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isBlank(script)) {
                            mWebView.loadUrl(script);
                        }
                    }
                });
            } else if ("16".equals(type)) {
                //股票详情
                String stockCode = JSONUtils.optString(jobj, "stockCode");
                int stockType = JSONUtils.optInt(jobj, "stockType", -1);
                // optInt is given -1 as its fallback, and that value ends the request without
                // opening anything.
                if (stockType == -1) {
                    return;
                }
                CodeInfo codeInfo = new CodeInfo(stockCode, stockType);
                Intent intent = new Intent();
                // The stock travels to the opened page as the "stock_key" extra.
                intent.putExtra("stock_key", new Stock(codeInfo));
                ActivityNavigator.startPageWithIntent(mActivity, "", intent);
            } else if ("17".equals(type)) {
                //触发登录框所需的敏感数据
                String callback = JSONUtils.optString(jobj, "callback");
                String phone = "";
                if (!ConfigManager2.getInstance().getLocalStorage().isMobileHidden()) {
                    phone = ConfigManager2.getInstance().getLocalStorage().getUserTelephone();
                    if (CommonUtils.isBlank(phone) || !CommonUtils.isIntegerString(phone) ||
                            phone.length() > 11) {
                        phone = "";
                    }
                }
                //获取当前交易账号
                String maccount = "";
                if (ConfigManager2.getInstance().getSessionManager().isLoggedIn()) {
                    maccount = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccount();
                }
                // Format is android;MODEL+androidRELEASE+diskSerialId; followed by a fixed suffix.
                // For example, model X, release 13 and serial S give android;X+android13+S; before
                // the suffix.
                String deviceInfo = "android;" + Build.MODEL + "+android" + Build.VERSION
                        .RELEASE + "+" + ConfigManager2.getInstance().getLocalStorage().getDiskSerialId() + ";";
                deviceInfo += "1.0.0.8";
                try {
                    JSONObject json = new JSONObject();
                    json.put("mobile", phone);
                    json.put("account", maccount);
                    json.put("deviceInfo", deviceInfo);
                    // mobile, account and deviceInfo are encrypted together as one JSON string and
                    // returned under encryptResult. A failure is printed and no reply is sent.
                    String encryptResult = AesCipher.encryptWithIv(json.toString());
                    //数据拼装
                    String url = createCallBackJsonStr(callback, "encryptResult", encryptResult);
                    //进入UI线程进行系统调用
                    final String script = url;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtils.isBlank(script)) {
                                mWebView.loadUrl(script);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("18".equals(type)) {
                //获取uuid
                String callback = JSONUtils.optString(jobj, "callback");
                String uuid = ConfigManager2.getInstance().getLocalStorage().getDiskSerialId();
                // A blank disk serial id is sent as an empty string.
                String url = createCallBackJsonStr(callback, "UUID", CommonUtils.isBlank(uuid) ? "" : uuid);
                //UI线程处理
                final String script = url;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isBlank(script)) {
                            mWebView.loadUrl(script);
                        }
                    }
                });
            } else if ("19".equals(type)) {
                //获取clientId和accessToken
                final String callback = JSONUtils.optString(jobj, "callback");
                String clientId = ConfigManager2.getInstance().getLocalStorage().getValue("client_id");
                // Missing values become empty strings so the reply always carries both keys.
                if (TextUtils.isEmpty(clientId)) {
                    clientId = "";
                }

                String accessToken = ConfigManager2.getInstance().getLocalStorage().getValue("access_token");
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = "";
                }

                JSONObject json = new JSONObject();
                JSONUtils.putSafely(json, "clientId", clientId);
                JSONUtils.putSafely(json, "userAccessToken", accessToken);
                // The whole object becomes the argument, e.g.
                // javascript:cb({"clientId":"...","userAccessToken":"..."});, rather than being
                // wrapped under a key as createCallBackJsonStr does.
                final String url = createCallBackStr(callback, json.toString());

                //UI线程处理
                final String script = url;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isBlank(script)) {
                            mWebView.loadUrl(script);
                        }
                    }
                });
            }

        } catch (JSONException e) {
            // Only JSONException is caught here. It is logged, and no reply is sent.
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * 生成回调int记录信息
     *
     * @param jobj 入参json对象
     */
    static int createCallBack(JSONObject jobj) {
        // Returns CALLBACK_CODE_NULL for a blank callback. Otherwise it stores the full script
        // under the next counter value and returns that value.
        String callback = JSONUtils.optString(jobj, "callback");
        if (CommonUtils.isBlank(callback)) {
            return CALLBACK_CODE_NULL;
        }
        String param = JSONUtils.optString(jobj, "callbackParam");
        // On the first call, callback "cb" with callbackParam "1" stores javascript:cb(1); under
        // code 1025.
        String url = createCallBackStr(callback, param);
        CALLBACK_CODE_BASIC += 1;
        jsCallbackMap.put(CALLBACK_CODE_BASIC, url);
        return CALLBACK_CODE_BASIC;
    }

    /**
     * 依据回调方法名称和参数拼装出回调js方法语句
     *
     * @param callBackName 回调时的方法名称
     * @param callBackParm 回调时的参数
     */
    private static String createCallBackStr(String callBackName, String callBackParm) {
        StringBuilder callbackUrl = new StringBuilder();
        callbackUrl.append("javascript:");
        callbackUrl.append(callBackName);
        callbackUrl.append("(");
        // An empty parameter gives cb();. The parameter is inserted as raw script, so it must be a
        // valid expression.
        if (!TextUtils.isEmpty(callBackParm)) {
            callbackUrl.append(callBackParm);
        }
        callbackUrl.append(");");

        return callbackUrl.toString();
    }

    /**
     * 依据key和value生成JSONObject对象，然后生成回调
     *
     * @param key        参数key
     * @param value      参数value
     * @param callBackFn 回调方法
     */
    private String createCallBackJsonStr(
            String callBackFn, String key, Object value) {
        // Returns an empty string for a blank name, which callers treat as no reply.
        if (CommonUtils.isBlank(callBackFn)) {
            return "";
        }
        JSONObject jobj = new JSONObject();
        // callBackFn "cb", key "UUID" and value "u" give javascript:cb({"UUID":"u"});
        JSONUtils.putSafely(jobj, key, value);
        StringBuilder jsstr = new StringBuilder();
        jsstr.append("javascript:");
        jsstr.append(callBackFn);
        jsstr.append("(");
        jsstr.append(jobj.toString());
        jsstr.append(");");

        return jsstr.toString();
    }

    /**
     * 通过回调值获取回调方法具体内容
     *
     * @param funcDefine 回调方法值
     */
    public String getJsCallbackFunction(int funcDefine) {
        // SparseArray.get returns null for a code that was never stored or was discarded when a
        // newer instance was created.
        return jsCallbackMap.get(funcDefine);
    }
}
