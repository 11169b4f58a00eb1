/*
 * Bridges JavaScript in a WebView to native quotes, stock search, cloud storage, navigation,
 * sharing and notification settings. Scripts call the @JavascriptInterface methods, either through
 * the JSON dispatcher hsJsFunction or through dedicated methods. Asynchronous answers arrive later
 * in quoteResponse or mHandler. Those read the callback name that getCodeInfos or
 * getSingleSearchCode stored in a field beforehand, so a second request made before the first
 * answer arrives sends both answers to the newer callback. Every reply becomes a javascript: URL
 * loaded on the main thread through the shared handler, which is why stop() discards replies that
 * have not yet been delivered.
 */
package com.wellebex.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventRequest;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.business.CodeInfoParser;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.widget.WinnerHeaderView;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.manager.PageManager;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.webview.hybrid.ShareToolLoader;
import com.wellebex.winner.share.interfaces.DialogInterface;
import com.wellebex.winner.share.views.UserShareBottomDialog;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Js对象类型方法
 */
public class JsNormFunction {

    /**
     * Callback name written by getCodeInfos and read only when quoteResponse fires, so the value
     * at answer time wins, not the one at request time.
     */
    private String codeInfocallback;
    /**
     * Used for dialogs, navigation, notification checks and settings; backToPage casts it to
     * AbstractBaseActivity, so that call requires an activity context.
     */
    private Context mContext;
    private WebView mWebView;
    // 详细动态行情字段
    public static int[] FIELDS = {};
    /**
     * Stays null until setHeaderView is called, and while null every setNavigationBar request is
     * ignored.
     */
    private WinnerHeaderView headerView;
    /**
     * Callback name written by getSingleSearchCode and read by mHandler when the search answer
     * arrives.
     */
    private String codeSearchCallback;
    /**
     * 分享底部菜单窗口
     */
    private UserShareBottomDialog shareBottomDialog;
    /**
     * 回调返回
     */
    private IQuoteResponse<List<Realtime>> quoteResponse = new IQuoteResponse<List<Realtime>>() {

        // Builds one JSON object holding one entry per stock, then passes it as a single-quoted
        // string to the stored callback; a nonzero error number sends no reply at all.
        @Override
        public void onResponse(QuoteResult<List<Realtime>> result) {
            if (result.getErrorNo() != 0) {
                return;
            }
            List<Realtime> realtimes = result.getData();
            JSONObject stockObj = new JSONObject();
            for (Realtime realtime : realtimes) {
                // 每个股票实时数据
                DecimalFormat df = QuoteManager.getTool().getDecimalFormat(realtime);
                float newPrice = realtime.getNewPrice();
                float prevClosePrice = realtime.getPrevClosePrice();
                // Example: newPrice 10.5 and prevClosePrice 10.0 give changeValue 0.5 and a rate
                // of 0.5 / 10.0 * 100 = 5.0, and both values get a "+" prefix.
                float changeValue = newPrice - prevClosePrice;
                String rateStr;
                String changeStr;
                // If either price is 0 or below, both the change and the rate show "--" instead of
                // a division by a zero close.
                if (newPrice > 0 && prevClosePrice > 0) {
                    if (changeValue > 0) {
                        changeStr = "+" + df.format(changeValue);
                        rateStr = "+" + StockFormatter.formatPercent((double) (changeValue / prevClosePrice) * 100.0);
                    } else {
                        changeStr = df.format(changeValue);
                        rateStr = StockFormatter.formatPercent((double) (changeValue / prevClosePrice) * 100.0);
                    }
                } else {
                    changeStr = "--";
                    rateStr = "--";
                }

                JSONObject tempObj = new JSONObject();
                try {
                    // 现价
                    tempObj.put("newPrice", df.format(realtime.getNewPrice()));
                    tempObj.put("", rateStr);
                    tempObj.put("", changeStr);
                    // Suspended stocks report "-1" for both limit fields instead of formatted
                    // prices.
                    if (CommonUtils.isStopped(realtime)) {
                        tempObj.put("", "-1");
                        tempObj.put("", "-1");
                    } else {
                        // Limits are stored scaled by 1000, so a raw 11000 is formatted as 11.0
                        // with the stock's own decimal format.
                        tempObj.put("", df.format(realtime.getUpperLimit() * 1.0 / 1000));
                        tempObj.put("", df.format(realtime.getLowerLimit() * 1.0 / 1000));
                    }
                    // The key joins code and code type, so code 600000 with type 1 is stored under
                    // "600000.1"; a later stock with the same key replaces the earlier one.
                    stockObj.put(realtime.getCode() + "." + realtime.getCodeType(), tempObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The object is embedded between single quotes, so the script receives text that it
            // has to parse itself.
            if (!CommonUtils.isBlank(codeInfocallback)) {
                callJSFunc(codeInfocallback + "('" + stockObj + "')");
            }
        }

    };
    /**
     * Bound to the main looper because bridge methods are invoked off the UI thread, while WebView
     * and view calls must run on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 网络处理事件
     */
    private final NetworkEventHandler mHandler = new NetworkEventHandler() {

        // Only function id 217 produces a reply; every other id is ignored.
        @Override
        public void hsHandleMessage(Message arg0) {
            INetworkEvent event = (INetworkEvent) arg0.obj;
            int functionNo = event.getFunctionId();
            switch (functionNo) {
                case 217:
                    ExchangeStockQuery query = new ExchangeStockQuery(event.getMessageBody());
                    JSONArray arr = new JSONArray();
                    try {
                        while (query.moveNext()) {
                            Stock stock = new Stock(new CodeInfo(query.getStockCode(), (int) query.getStockTypeValue()));
                            // Keeps only rows that are special types, tradable or suspended, and
                            // copies name, code, market type and exchange type into the array.
                            if (CommonUtils.isSpecialStockType(stock.getCodeType()) || CommonUtils.isTradableStock(stock)
                                    || CommonUtils.isStopped(stock)) {
                                JSONObject obj = new JSONObject();
                                obj.put("stockName", query.getStockName());
                                obj.put("stockCode", query.getStockCode());
                                obj.put("marketType", query.getStockTypeValue());
                                obj.put("exchangeType", query.getExchangeType());
                                arr.put(obj);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Any exception while reading rows ends the loop, so the callback may receive
                    // a partial array or "[]".
                    if (!CommonUtils.isBlank(codeSearchCallback))
                        callJSFunc(codeSearchCallback + "('" + arr + "')");
                    break;
                default:
                    break;
            }
        }

        // Network errors send nothing back to the page, so the script's callback is never called.
        @Override
        public void errorResult() {
        }
    };

    public JsNormFunction(Context context, WebView webView) {
        super();
        this.mContext = context;
        this.mWebView = webView;
    }

    public void setHeaderView(WinnerHeaderView headerView) {
        this.headerView = headerView;
    }

    /**
     * JS统一分发入口
     *
     * @param params
     */
    @JavascriptInterface
    public void hsJsFunction(String params) {
        // Any JSONException, for example a missing provider object or providerName, ends the call
        // with no reply to the page.
        try {
            JSONObject obj = new JSONObject(params);
            // 前端传过来的参数类型
            String type = obj.getString("");

            // 前端传过来的事件
            String action = obj.getString("");
            // 前端传过来的需要存储的appName
            String providerName = obj.getJSONObject("provider").getString("providerName");

            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action)) {
                return;
            }

            if (!CommonUtils.isBlank(providerName) && "".equals(providerName)) {
                new ShareToolLoader(mContext, params);
                return;
            }
            // In appInfo requests the reply goes to the caller's "callback" or, if absent, to
            // hsAppCallBack.
            if ("appInfo".equals(type)) {
                String callback;
                if (obj.has("callback")) {
                    callback = obj.getString("callback");
                } else {
                    callback = "hsAppCallBack";
                }

                // 返回附表参数
                String callbackParam;
                // The callbackParam JSON text is appended directly after the reply value with no
                // separator before the script is built.
                if (obj.has("callbackParam")) {
                    callbackParam = obj.getJSONObject("callbackParam").toString();
                } else {
                    callbackParam = "";
                }
                if ("getOptionalStocks".equals(action)) {
                    String value = getOptionalStocks();
                    loadWebview(JsCallBuilder.buildJavascript(callback, value + callbackParam));
                } else if ("saveCloudMapDatas".equals(action)) {
                    // optString yields an empty value when inputParam is missing, so nothing is
                    // stored; at 232 getString throws instead and the call exits through the
                    // catch.
                    String paramStr = obj.optString("inputParam");
                    if (!CommonUtils.isBlank(paramStr)) {
                        ConfigManager2.getInstance().getCloudManager().put("market_cloudmap_data", paramStr);
                    }
                } else if ("getCloudMapDatas".equals(action)) {
                    String value = (String) ConfigManager2.getInstance().getCloudManager().get("market_cloudmap_data");
                    if (CommonUtils.isBlank(value)) {
                        // An empty stored value is sent as the literal '' so the generated script
                        // still has an argument.
                        value = "''";
                    }
                    loadWebview(JsCallBuilder.buildJavascript(callback, value + callbackParam));

                } else if ("saveCloudparameter".equals(action)) {
                    String storeValue = obj.getString("inputParam");
                    if (!CommonUtils.isBlank(storeValue)) {
                        ConfigManager2.getInstance().getCloudManager().put("market_param_data", storeValue);
                    }
                }

            } else if ("forward".equals(type)) {
                if ("forwardStockDetail".equals(action)) {
                    forwardStockDetail(obj);
                }
            } else if ("customApp".equals(type)) {
                if ("setNavigationBar".equals(action)) {
                    // The title change is posted to the main thread because this method runs on
                    // the bridge thread.
                    if (headerView == null) {
                        return;
                    }
                    if (obj.has("title")) {
                        final String title = obj.getString("title");
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                headerView.getTitleView().setText(title);
                            }
                        });
                    }
                }
            }
            // 初始化分享的插件
            else if (type.equals("share")) {

                // The dialog is created once and reused for later shares; prepared() reapplies the
                // current skin to its content view.
                if (shareBottomDialog == null) {
                    shareBottomDialog = new UserShareBottomDialog(mContext);
                    shareBottomDialog.setDialogInterface(new DialogInterface() {
                        @Override
                        public void startShow() {
                        }

                        @Override
                        public void startDismiss() {
                        }

                        @Override
                        public void prepared() {
                            SkinManager.getInstance().refreshView(shareBottomDialog.getShareContentView());
                        }
                    });
                }
                if (action.equals("shareScreenShot")) {

                    PageManager pageManager = HybridCore.getInstance().getPageManager();
                    // Without a current activity there is nothing to capture, so no dialog is
                    // shown.
                    if (pageManager == null || pageManager.getCurrentActivity() == null)
                        return;
                    // 向分享插件传递分享的对象
                    Bitmap btm = CommonUtils.captureScreenshot(pageManager.getCurrentActivity());
                    // If the capture returns null, the dialog still opens, just without a bitmap.
                    if (btm != null) {
                        shareBottomDialog.setShareBp(btm);
                    }
                    shareBottomDialog.show();
                } else if (action.equals("shareUrl")) {
                    // getString throws if any of the three fields is missing, so the dialog is not
                    // shown.
                    String shareTitle = obj.getString("shareTitle");
                    String shareContent = obj.getString("shareContent");
                    String shareUrl = obj.getString("shareUrl");

                    // 向分享插件传递所要分享的内容
                    shareBottomDialog.setShareMessage(shareTitle, shareContent, shareUrl, R.drawable.app_icon);
                    shareBottomDialog.show();
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Posts the text unchanged to loadUrl on the main thread; unlike callJSFunc it adds no
     * "javascript:" prefix and catches nothing.
     */
    private void loadWebview(final String url) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * 获取股票的行情信息
     *
     * @param codeInfocallback 回调函数
     * @param stockCodeStr     要查询的股票代码列表
     */
    @JavascriptInterface
    public void getCodeInfos(String codeInfocallback, String stockCodeStr) {
        // The callback is stored even when the code list is blank, although no request is sent
        // then.
        this.codeInfocallback = codeInfocallback;
        if (CommonUtils.isBlank(stockCodeStr)) {
            return;
        }
        List<CodeInfo> infos = new ArrayList<CodeInfo>();
        // Example: "600000.1,000001.2" yields two CodeInfo entries. A type that is not numeric
        // becomes 0, and an entry without "." makes temp[1] out of range so the call throws.
        if (stockCodeStr.indexOf(",") != -1) {
            String[] stockCodes = stockCodeStr.split(",");
            for (int i = 0; i < stockCodes.length; i++) {
                String[] temp = stockCodes[i].split("\\.");
                infos.add(new CodeInfo(temp[0], ParseUtils.parseInt(temp[1], 0)));
            }
        } else {
            String[] temp = stockCodeStr.split("\\.");
            infos.add(new CodeInfo(temp[0], ParseUtils.parseInt(temp[1], 0)));
        }
        // 请求动态行情
        QuoteManager.getDataCenter().sendQuoteField(infos, FIELDS, quoteResponse);

    }

    /**
     * A stockType of -1 means the field was absent, so the type is looked up in account config by
     * the key "marketType.subMarketType".
     */
    private void forwardStockDetail(JSONObject obj) {
        String stockCode = JSONUtils.optString(obj, "stockCode");
        int stockType = JSONUtils.optInt(obj, "stockType", -1);
        if (stockType == -1) {
            String marketType = JSONUtils.optString(obj, "marketType");
            String subMarketType = JSONUtils.optString(obj, "subMarketType");
            String key = marketType + "." + subMarketType;
            stockType = ConfigManager2.getInstance().getAccountConfig().getStockType(key);
        }
        CodeInfo info = new CodeInfo(stockCode, stockType);
        Intent intent = new Intent();
        intent.putExtra("stock_key", new Stock(info));
        ActivityNavigator.startPageWithIntent(mContext, "", intent);
    }

    /**
     * 获取自选股信息
     */
    private String getOptionalStocks() {
        // Reads the saved stock list through EventRequest, then returns the common provider block
        // plus a stockList array of code and type pairs; a JSON error returns whatever was built
        // up to that point.
        JSONObject obj = new JSONObject();
        try {
            obj = increaseCommonParam(obj, "appInfo");
            obj.put("", "getOptionalStocks");
            ArrayList<CodeInfo> mystock = CodeInfoParser.parseCodeInfoList(new EventRequest("hs_mystock_string").asString());
            JSONArray arr = new JSONArray();
            for (int i = 0; i < mystock.size(); i++) {
                JSONObject temp = new JSONObject();
                temp.put("stockCode", mystock.get(i).getCode());
                temp.put("stockType", mystock.get(i).getCodeType());
                arr.put(temp);
            }
            obj.put("stockList", arr);
        } catch (JSONException e) {

        }
        return obj.toString();
    }

    /**
     * 增加通用数据组: provider: { providerName: "", platformType: "", appVersion: "" ;
     */
    private JSONObject increaseCommonParam(JSONObject param, String action) {
        // Mutates and returns the same object it receives, so callers may ignore the return value.
        try {
            JSONObject provider = new JSONObject();
            provider.put("providerName", "");
            provider.put("platformType", "android");
            provider.put("appVersion", "1.0.0.8");
            param.put("provider", provider);
            param.put("", action);
        } catch (JSONException e) {

        }
        return param;
    }

    /**
     * Removes every pending post on the handler, including queued script replies and title
     * updates.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 返回页面
     */
    @JavascriptInterface
    public void backToPage() {
        ((AbstractBaseActivity) mContext).finish();
    }

    /**
     * 获取用户的基本信息
     *
     * @param callback 回调函数
     * @param key      用户信息的Key
     */
    @JavascriptInterface
    public void getUserInfo(String callback, String[] key) {
        // The caller chooses the two JSON key names through key, which therefore needs at least
        // two entries.
        String account_id = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
        String token = ConfigManager2.getInstance().getLocalStorage().getString("access_token");
        JSONObject obj = new JSONObject();
        try {
            obj.put(key[0], account_id);
            obj.put(key[1], token);
            callJSFunc(callback + "('" + obj + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统状态栏的高度
     *
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void getSysStatusHeight(String callback) {
        // 系统高度转换成dp的高度
        int statusHeight = ConfigManager2.getInstance().getCloudManager().getInt("status_bar_height", 0);
        // The cloud-stored pixel height is converted to dp; if nothing is stored it defaults to 0
        // and the reply is 0.0.
        float height = CommonUtils.pxToDp(statusHeight);
        callJSFunc(callback + "('" + height + "')");
    }

    @JavascriptInterface
    public void getSingleSearchCode(String callback, String stockCode) {
        // The answer arrives asynchronously in mHandler, which sends the filtered rows to this
        // callback.
        this.codeSearchCallback = callback;
        ExchangeStockQuery query = new ExchangeStockQuery();
        query.setCode(stockCode);
        query.setType(4L);
        query.setCount(20L);
        NetworkClient.sendBizPacket(query, mHandler);
    }

    /**
     * 查询通知是否开启
     *
     * @param callback
     */
    @JavascriptInterface
    public void getAppNoticeInfo(String callback) {
        // The reply is the string 'true' or 'false', not a boolean literal.
        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        boolean isOpen = manager.areNotificationsEnabled();
        callJSFunc(callback + "('" + isOpen + "')");
    }

    /**
     * 跳转到个股详情
     *
     * @param stockCode 股票代码
     * @param stockType 股票类别
     * @param stockName 股票名称
     */
    @JavascriptInterface
    public void forwardToStockdetail(String stockCode, int stockType, String stockName) {
        CodeInfo info = new CodeInfo(stockCode, stockType);
        Stock newStock = new Stock(info);
        newStock.setStockName(stockName);
        Intent intent = new Intent();
        intent.putExtra("stock_key", newStock);
        ActivityNavigator.startPageWithIntent(mContext, "", intent);
    }

    @JavascriptInterface
    public void setAppNotice() {
        Intent intent = new Intent();
        // API 26 and above takes the package extra; API 21 to 25 takes app_package and app_uid;
        // older versions open the app details page instead.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // 传递包名
            intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // 传递包名
            intent.putExtra("app_package", mContext.getPackageName());
            // 传递当前app的uid
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        }
        // Required so that startActivity also works when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    /**
     * webView调用js方法
     *
     * @param jsFunc
     */
    public void callJSFunc(String jsFunc) {
        // The "javascript:" prefix makes loadUrl run the text as script; any exception from
        // loadUrl is only printed.
        final StringBuffer builder = new StringBuffer("javascript:").append(jsFunc);
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mWebView.loadUrl(builder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
