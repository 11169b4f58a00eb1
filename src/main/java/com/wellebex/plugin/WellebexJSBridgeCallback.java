/*
 * Delivers the result of one JavaScript bridge call back to the page in a WebView. The constructor
 * stores the callback id and blocks until the main thread has read the WebView's current url,
 * which getBundleUrl later returns. Each send method wraps its arguments in a JSON object with an
 * "info" block and, for successes, an optional "data" block. If a callback id exists, the method
 * posts that object to a main-looper handler. The handler runs LightJSBridge.callbackFromNative
 * with the quoted id and the JSON, on whichever WebView is set when the message is handled.
 */
package com.wellebex.plugin;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.JSAPI.JSErrors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WellebexJSBridgeCallback implements IPluginCallback {

    /**
     * Identifies the page-side callback; when it is null or empty, each send method builds its
     * JSON but posts nothing.
     */
    private String callbackId;
    /**
     * Page url captured by the constructor; stays null when no WebView is given, and may still be
     * null if the wait is interrupted.
     */
    private String bundleUrl = null;
    private Object sLockObject = new Object();

    public WellebexJSBridgeCallback(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.mWebView = webView;
        if(mWebView != null) {
            try {
                // Read the page url on the main thread and wait until it is set
                synchronized (sLockObject) {
                    // The lock is held while posting, so the runnable cannot enter its
                    // synchronized block and call notify until wait below has released the lock;
                    // the signal therefore cannot be lost.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (sLockObject) {
                                bundleUrl = mWebView.getUrl();
                                sLockObject.notify();
                            }
                        }
                    });
                    // Blocks the constructing thread until the main looper has run the posted
                    // task.
                    sLockObject.wait();
                }
            }catch (InterruptedException e){
                // After an interruption the constructor returns anyway, and the posted task still
                // sets bundleUrl whenever it runs.
                e.printStackTrace();
            }
        }
    }

    /**
     * Read by the handler at delivery time, so a WebView set later through setmWebView receives
     * results that were already queued.
     */
    private WebView mWebView;

    @Override
    public void sendSuccessInfoJavascript(JSONObject var) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("error_code", "0");
            infoJson.put("error_message", "success");
            resultJson.put("info", infoJson);
            // An empty object is left out: for var = {} the result is
            // {"info":{"error_code":"0","error_message":"success"}} with no data key.
            if (var != null) {
                if(!var.toString().equals("{}")) {
                    resultJson.put("data", var);
                }
            }
            if (!TextUtils.isEmpty(callbackId)) {
                Message msg = Message.obtain();
                msg.what = MSG_SUCCESS;
                msg.obj = resultJson;
                // Posting through the main-looper handler lets callers on any thread send results
                // while the WebView is only touched on the main thread.
                doInUIThread.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendSuccessInfoJavascript(JSONArray var) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("error_code", "0");
            infoJson.put("error_message", "success");
            resultJson.put("info", infoJson);
            // Unlike the JSONObject overload, an empty array is still added as data.
            if (var != null) {
                resultJson.put("data", var);
            }
            if (!TextUtils.isEmpty(callbackId)) {
                Message msg = Message.obtain();
                msg.what = MSG_SUCCESS;
                msg.obj = resultJson;
                doInUIThread.sendMessage(msg);
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendFailInfoJavascript(JSONObject obj, String errorCode, String extInfo) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("error_code", errorCode);
            infoJson.put("error_no", errorCode);
            // The message text is looked up in JSErrors.ERROR_MAP by the code and written under
            // both error_message and error_info; error_no repeats the code.
            infoJson.put("error_message", JSErrors.ERROR_MAP.get(errorCode));
            infoJson.put("error_info", JSErrors.ERROR_MAP.get(errorCode));
            infoJson.put("error_extinfo", extInfo);
            resultJson.put("info", infoJson);
            if (!TextUtils.isEmpty(callbackId)) {
                Message msg = Message.obtain();
                // Failures use the same message code as successes, so the handler treats both
                // alike and only the info block differs.
                msg.what = MSG_SUCCESS;
                msg.obj = resultJson;
                doInUIThread.sendMessage(msg);
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendFailInfoJavascript(String errorMessage, String errorCode, String errorNo, String extInfo) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("error_code", errorCode);
            // Here error_no may differ from error_code, while errorMessage fills both error_info
            // and error_message.
            infoJson.put("error_no", errorNo);
            infoJson.put("error_info", errorMessage);
            infoJson.put("error_message", errorMessage);
            infoJson.put("error_extinfo", extInfo);
            resultJson.put("info", infoJson);
            if (!TextUtils.isEmpty(callbackId)) {
                Message msg = Message.obtain();
                msg.what = MSG_SUCCESS;
                msg.obj = resultJson;
                doInUIThread.sendMessage(msg);
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendFailInfoJavascript(String errorCode, String errorInfo) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("error_code", errorCode);
            infoJson.put("error_no", errorCode);
            infoJson.put("error_info", errorInfo);
            infoJson.put("error_message", errorInfo);
            // errorInfo fills error_info, error_message and error_extinfo; errorCode fills both
            // error_code and error_no.
            infoJson.put("error_extinfo", errorInfo);
            resultJson.put("info", infoJson);
            if (!TextUtils.isEmpty(callbackId)) {
                Message msg = Message.obtain();
                msg.what = MSG_SUCCESS;
                msg.obj = resultJson;
                doInUIThread.sendMessage(msg);
            }
        }catch ( JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getBundleUrl() {
        // Returns the url captured at construction, not the WebView's current url.
        return bundleUrl;
    }

    /**
     * Message code shared by all five send methods and checked by the handler.
     */
    private static final int MSG_SUCCESS = 6002;
    /**
     * Created by the instance initializer before the constructor body runs; bound to the main
     * looper, it handles queued results on the UI thread in posting order.
     */
    Handler doInUIThread = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            if (msg.what == MSG_SUCCESS) {
                try {
                    JSONObject object = (JSONObject)msg.obj;
                    // evaluateJavascript exists from API 19; older versions run the same script
                    // through a javascript: url.
                    if (Build.VERSION.SDK_INT >= 19) {
                        // With no WebView set, the result is dropped.
                        if (mWebView == null){
                            return;
                        }
                        // JSONObject.quote turns the id into a JavaScript string literal; id cb1
                        // yields LightJSBridge.callbackFromNative("cb1",{"info":{...}}).
                        mWebView.evaluateJavascript("LightJSBridge.callbackFromNative(" + JSONObject.quote(callbackId) + "," + object.toString() + ")",null);
                    } else {
                        if (mWebView == null){
                            return;
                        }
                        mWebView.loadUrl("javascript:LightJSBridge.callbackFromNative(" + JSONObject.quote(callbackId) + "," + object.toString() + ")");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    public WebView getmWebView(){
        return mWebView;
    }

    /**
     * Does not refresh bundleUrl, which still reflects the WebView given to the constructor.
     */
    public void setmWebView(WebView mWebView){
        this.mWebView = mWebView;
    }
}
