/*
 * Serves a script-side fetch call: it checks the url argument and the mini-app host whitelist,
 * finds the page or bundle URL that relative request URLs resolve against, and builds request
 * options. Scheme-less paths are read from the sandbox data directory, file: URLs are read in
 * place, and other URLs go to the shared HTTP adapter, whose header and finish callbacks are
 * gathered by ResponseAdapter. Each reply, local or remote, becomes a map with status, ok,
 * statusText, headers and parsed data, sent back through the plugin callback, which must be set
 * with setPluginCallback before fetch for any reply to be delivered.
 */
package com.wellebex.stream.JSAPI;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.plugin.WellebexJSBridgeCallback;
import com.wellebex.stream.DefaultHttpAdapter;
import com.wellebex.stream.HttpRequest;
import com.wellebex.stream.IHttpAdapter;
import com.wellebex.stream.Options;
import com.wellebex.stream.Payload;
import com.wellebex.stream.ResourceUriResolver;
import com.wellebex.stream.StatusText;
import com.wellebex.stream.StreamUtils;
import com.wellebex.stream.UserAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightJSAPI {

    public static final String STATUS = "status";
    public static final String STATUS_TEXT = "statusText";
    /**
     * Compared exactly, so only a lowercase user-agent key in the caller's headers replaces the
     * default agent; any other spelling is sent as an ordinary header.
     */
    public static final String KEY_USER_AGENT = "user-agent";

    /**
     * Receives every success and failure reply; while it is null, requests still run but their
     * results are dropped.
     */
    private IPluginCallback mPluginCallback = null;
    /**
     * Gets either a payload whose params already hold a finished result (local files and early
     * errors, with null headers) or a network payload whose key is the status code.
     */
    private interface ResponseCallback {
        void onResponse(Payload payload, Map<String, String> headers);
    }

    /**
     * Bridges the HTTP adapter's listener to a ResponseCallback: headers arrive first and are kept
     * so onHttpFinish can hand them over together with the payload.
     */
    private static class ResponseAdapter implements IHttpAdapter.OnHttpListener {

        private Map<String, Object> result = new HashMap<String, Object>();
        private Map<String, Object> extra = new HashMap<String, Object>();
        private ResponseCallback callback;
        private Map<String, String> headers;

        private ResponseAdapter(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHeadersReceived(int status, Map<String, List<String>> headers) {
            result.put("status", status);
            // Flattens each header's value list into one comma-joined string, so values [a=1, b=2]
            // become "a=1,b=2"; keys whose list is empty are left out.
            Map<String, String> headersMap = new HashMap<String, String>();
            if (headers != null) {
                for (Map.Entry<String, List<String>> vals : headers.entrySet()) {
                    if (vals.getValue().size() > 0) {
                        String values = "";
                        for (String val : vals.getValue()) {
                            if ("".equals(values)) {
                                values = val;
                            } else {
                                values += "," + val;
                            }
                        }
                        // A null header key is stored as "_" so the map never holds a null key.
                        headersMap.put(vals.getKey() == null ? "_" : vals.getKey(), values);
                    }
                }
            }
            result.put("headers", headersMap);
            // Kept for onHttpFinish; if this callback never runs, the response callback gets null
            // headers.
            this.headers = headersMap;
        }

        @Override
        public void onHttpResponseProgress(int loaded) {

        }

        @Override
        public void onHttpUploadProgress(long uploaded, long total) {

        }

        @Override
        public void onHttpFinish(Payload payload) {
            if (callback != null) {
                callback.onResponse(payload, headers);
            }
        }
    }

    public void setPluginCallback(IPluginCallback pluginCallback) {
        mPluginCallback = pluginCallback;
    }

    /**
     * For json the text must be one object; for jsonp the text between the first "(" and the last
     * ")" is parsed, e.g. cb({"a":1}) gives start 3, end 10 and parses {"a":1}; every other type
     * returns the text unchanged.
     */
    Object parseData(String data, Options.Type type) throws JSONException {
        if (type == Options.Type.json) {
            return new JSONObject(data);
        } else if (type == Options.Type.jsonp) {
            if (data == null || data.isEmpty()) {
                return new JSONObject();
            } else {
                int start = data.indexOf("(") + 1;
                int end = data.lastIndexOf(")");
                // With no "(" start is 0, and with no ")" or one before the "(" the whole text is
                // parsed as JSON instead.
                if (start == 0 || start >= end || end <= 0) {
                    return new JSONObject(data);
                }
                data = data.substring(start, end);
                return new JSONObject(data);
            }
        } else {
            return data;
        }
    }

    /**
     * Tries the exact name first, then its lowercase form, so "Content-Type" also finds a
     * "content-type" key; null map or name gives null.
     */
    static String getHeader(Map<String, String> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        if (headers.containsKey(name)) {
            return headers.get(name);
        } else {
            return headers.get(name.toLowerCase());
        }
    }

    static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    static String readAsString(byte[] data, String contentType) {
        String charset = "utf-8";
        if (contentType != null) {
            // The header is lowercased before matching, so "text/html; Charset=GBK" yields "gbk";
            // without a charset parameter utf-8 is used.
            Matcher matcher = CHARSET_PATTERN.matcher(contentType.toLowerCase());
            if (matcher.find()) {
                charset = matcher.group(1);
            }
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            return new String(data);
        }
    }

    private void extractHeaders(JSONObject headers, Options.Builder builder) {
        //  NOTE: Hybrid 需要拥有各自独立的User-Agent，如果用户没有传入UA，则需要走公共的ua方法
        String userAgent = UserAgent.getUserAgent();
        if (headers != null) {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // 用户UA 优先级最高
                if (key.equals(KEY_USER_AGENT)) {
                    userAgent = headers.optString(key);
                } else {
                    builder.addHeader(key, headers.optString(key));
                }
            }
        }
        // Added after the loop so exactly one user-agent header is sent: the caller's if given,
        // otherwise the shared default.
        builder.addHeader(KEY_USER_AGENT, userAgent);
    }

    private void fetch(final JSONObject params, String bundleUrl) {
        // optString returns an empty string for missing keys; the "body" value is carried in the
        // content-type slot, and the timeout defaults to 30000.
        String method = params.optString("method");
        String baseUrl = params.optString("url");
        JSONObject headers = params.optJSONObject("headers");
        String contentType = params.optString("body");
        String dataType = params.optString("type");
        int timeout = params.optInt("timeout", 30000);
        if (method != null) {
            method = method.toUpperCase();
        }
        // Any other verb falls back to GET, e.g. "options" is uppercased to OPTIONS and then
        // replaced by GET.
        if (!"GET".equals(method) && !"POST".equals(method) && !"PUT".equals(method) && !"DELETE".equals(method) && !"HEAD".equals(method) && !"PATCH".equals(method)) {
            method = "GET";
        }
        // Options carries the method in its url slot, the URL in its body slot and the body in its
        // content-type slot; sendRequest reads them back in the same pairing, so both sides must
        // change together.
        Options.Builder builder = new Options.Builder().setUrl(method).setBody(baseUrl)
                .setContentType(contentType).setType(dataType).setTimeout(timeout);
        extractHeaders(headers, builder);
        final Options options = builder.build();
        sendRequest(options, new ResponseCallback() {
            @Override
            public void onResponse(com.wellebex.stream.Payload payload, Map<String, String> headers) {
                if (mPluginCallback != null) {
                    Map<String, Object> result = null;
                    // Results built locally arrive in params and are used as they are; only a
                    // network payload is decoded below.
                    if (payload != null && payload.params != null) {
                        result = payload.params;
                    } else if (payload == null) {
                        result = new HashMap<>();
                    } else if (payload == null || "-1".equals(payload.key)) {
                        result = new HashMap<String, Object>();
                        result.put("status", -1);
                        result.put("statusText", "ERR_CONNECT_FAILED");
                        result.put("ok", false);
                    } else {
                        result = new HashMap<String, Object>();
                        int status = Integer.parseInt(payload.key);
                        result.put("status", status);
                        // ok is true only for 200 to 299, e.g. 204 is ok and 304 is not.
                        result.put("ok", status >= 200 && status <= 299);
                        if (payload.data == null) {
                            result.put("data", null);
                        } else {
                            String contentType = "";
                            if (headers != null) {
                                contentType = getHeader(headers, "Content-Type");
                            }
                            String text = readAsString(payload.data, contentType);
                            try {
                                // A json reply starting with "[" is kept as an array; on a parse
                                // failure the error is logged and the result has no data entry.
                                if (!TextUtils.isEmpty(text) && options.getType() == Options.Type.json && text.startsWith("[")) {
                                    result.put("data", new JSONArray(text));
                                } else {
                                    result.put("data", parseData(text, options.getType()));
                                }
                            } catch (JSONException e) {
                                LogUtils.e("", e.getMessage());
                            }
                        }
                        result.put("statusText", StatusText.getText(payload.key));
                    }
                    if (result != null) {
                        // The headers passed in replace any headers entry the result already had.
                        result.put("headers", headers);
                    }
                    mPluginCallback.sendSuccessInfoJavascript(new JSONObject(result));
                }
            }
        }, bundleUrl);
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject params = (JSONObject) msg.obj;
            String bundleUrl = msg.getData().getString("bundleUrl");
            fetch(params, bundleUrl);
        }
    };

    /**
     * 网络请求入口
     */
    public void fetch(final JSONObject params) {
        // Rejects a missing or blank url with code 10001 before any other check.
        if (params == null || (params.optString("url") == null || TextUtils.isEmpty(params.optString("url").trim()))) {
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null, "10001", "缺少必要的参数:[url]");
            }
            return;
        }
        // Whitelist failure replies with code 10005 and sends no request.
        if (!shouldLoadUrl(params.optString("url"), params.optJSONArray("lma_server_list"))) {
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null, "10005", "无权限的API:无白名单权限");
            }
            return;
        }
        // A bundle URL from the callback is used directly; with neither a bundle URL nor a WebView
        // the call returns without any reply.
        if (mPluginCallback != null && mPluginCallback.getBundleUrl() != null) {
            fetch(params, mPluginCallback.getBundleUrl());
        } else if (mPluginCallback instanceof WellebexJSBridgeCallback && ((WellebexJSBridgeCallback) mPluginCallback).getmWebView() != null) {
            // NOTE: Native侧，无bundleUrl，通过WebView获取
            WebView webView = ((WellebexJSBridgeCallback) mPluginCallback).getmWebView();
            // WebView must be used on the main thread, so the page URL is read there and then
            // handed to mHandler together with the params.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putString("bundleUrl", webView.getUrl());
                    msg.setData(data);
                    msg.obj = params;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 判断url 是否在白名单内
     * @param url   要加载的URL值
     * @param lma_server_list   URL白名单
     * @return  true if URL在白名单内，否则 false
     */
    private boolean shouldLoadUrl(String url, JSONArray lma_server_list) {
        // The whitelist applies only in mini-app mode with both a list and a url; otherwise every
        // URL is allowed.
        if (HybridCore.getInstance().isMiniAppMode() && lma_server_list != null && url != null) {
            url = url.toLowerCase();
            // Only http and https URLs are checked; relative or local paths pass.
            if (url.contains("https:") || url.contains("http:")) {
                String host = Uri.parse(url.trim()).getHost();
                for (int i = 0; i < lma_server_list.length(); i++) {
                    String lma_server_url = lma_server_list.optString(i).toLowerCase();
                    String serverHost = Uri.parse(lma_server_url.trim()).getHost();
                    if (serverHost == null) {
                        serverHost = lma_server_url.trim();
                    }
                    if (!TextUtils.isEmpty(lma_server_url) && ("*".equals(lma_server_url) || (host != null && host.equals(serverHost)))) {
                        return true;
                    }
                }
                // An http URL that matches no entry, including against an empty list, is refused.
                return false;
            }
        }
        return true;
    }

    private static boolean isInSandbox(String path, String sandboxPath) {
        try {
            String root = new File(sandboxPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator makes the root directory itself count as outside, and canonical paths
            // resolve ".." before comparing.
            return target.startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void sendRequest(final Options options, final ResponseCallback callback, String bundleUrl) {
        HttpRequest request = new HttpRequest();
        request.method = options.getUrl();
        // Relative URLs are resolved against the bundle or page URL; a null result is reported as
        // ERR_INVALID_REQUEST just below.
        Uri baseUri = ResourceUriResolver.resolveUri(bundleUrl, ResourceUriResolver.requestType, Uri.parse(options.getBody()));
        request.url = baseUri != null ? baseUri.toString() : null;

        request.body = options.getContentType();
        request.timeout = options.getTimeout();
        if (options.getHeaders() != null) {
            if (request.headers == null) {
                request.headers = options.getHeaders();
            } else {
                request.headers.putAll(options.getHeaders());
            }
        }
        if (request.url == null) {
            final Map<String, Object> result = new HashMap<String, Object>();
            result.put("status", -1);
            result.put("statusText", "ERR_INVALID_REQUEST");
            result.put("ok", false);
            if (callback != null) {
                Payload payload = new Payload();
                payload.params = result;
                callback.onResponse(payload, null);
            }
            return;
        }

        // NOTE: 此处的根目录要使用data目录，使用小程序根目录获取不到真机的文件
        if (baseUri != null && baseUri.getScheme() == null) {
            String sandboxPath = GmuUtils.getSandBoxPathNoSlash() + "/data";
            // A missing absolute path whose parent directory is not already under the sandbox gets
            // the sandbox prefix, e.g. /img/a.json becomes the sandbox path plus /data/img/a.json.
            if (!(new File(baseUri.getPath()).exists()) && baseUri.getPath().startsWith("/") && !baseUri.getPath().substring(0, baseUri.getPath().lastIndexOf("/")).startsWith(sandboxPath)) {
                baseUri = Uri.parse(sandboxPath + baseUri.getPath());
            }
            // The file must both exist and lie inside the sandbox; otherwise a 404 result is
            // returned without reading anything.
            if (!(new File(baseUri.getPath()).exists()) || !isInSandbox(baseUri.getPath(), sandboxPath)) {
                final Map<String, Object> result = new HashMap<String, Object>();
                result.put("status", 404);
                result.put("statusText", StatusText.getText("404"));
                result.put("headers", new JSONObject());
                result.put("ok", false);
                Payload payload = new Payload();
                payload.params = result;
                if (callback != null) {
                    callback.onResponse(payload, null);
                }
                return;
            }
            // Below API 25 only the path is kept, so any query or fragment is dropped; newer
            // versions use the whole URI.
            request.url = Build.VERSION.SDK_INT < 25 ? "file:" + Uri.parse(baseUri.getPath()).toString() : "file:" + baseUri.toString();
        }
        // File URLs are read directly and never reach the HTTP adapter; the result always reports
        // status 200 when reading succeeds.
        if (request.url != null && request.url.startsWith("file:")) {
            final Map<String, Object> result = new HashMap<String, Object>();
            try {
                URLConnection connection = new URL(request.url).openConnection();
                connection.connect();
                InputStream is = connection.getInputStream();
                String data;
                try {
                    data = StreamUtils.readToString(is);
                } finally {
                    is.close();
                }
                try {
                    // A json file starting with "[" becomes an array; a parse failure is logged
                    // and the result has no data entry, yet still reports success.
                    if (!TextUtils.isEmpty(data) && options.getType() == Options.Type.json && data.startsWith("[")) {
                        result.put("data", new JSONArray(data));
                    } else {
                        result.put("data", parseData(data, options.getType()));
                    }
                } catch (JSONException e) {
                    LogUtils.e("", e.getMessage());
                }
                result.put("status", 200);
                result.put("ok", true);
                result.put("statusText", StatusText.getText("200"));
                result.put("headers", "");
                Payload payload = new Payload();
                payload.params = result;
                if (callback != null) {
                    callback.onResponse(payload, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.put("status", 404);
                result.put("statusText", StatusText.getText("404"));
                result.put("headers", new JSONObject());
                result.put("ok", false);
                Payload payload = new Payload();
                payload.params = result;
                if (callback != null) {
                    callback.onResponse(payload, null);
                }
            }
            return;
        }
        try {
            // Only checks that the URL is well formed; a malformed one is reported as
            // ERR_INVALID_REQUEST.
            new URL(request.url);
        } catch (Exception e) {
            e.printStackTrace();
            final Map<String, Object> result = new HashMap<String, Object>();
            result.put("status", -1);
            result.put("statusText", "ERR_INVALID_REQUEST");
            result.put("ok", false);
            Payload payload = new Payload();
            payload.params = result;
            if (callback != null) {
                callback.onResponse(payload, null);
            }
            return;
        }
        IHttpAdapter httpAdapter = DefaultHttpAdapter.getInstance();
        // Without an adapter the failure is only logged and the caller gets no reply.
        if (httpAdapter != null) {
            httpAdapter.sendRequest(request, new ResponseAdapter(callback));
        } else {
            LogUtils.e("streamgmu", "No HttpAdapter found,request failed.");
        }
    }
}
