/*
 * Runs one HTTP GET described by a DratetoHttpParams on a worker thread and reports the outcome to
 * params.callback, using callback for results and exception for failures. run joins params.ip and
 * params.api into the URL and adds shared headers through buildHeaders. It then opens the
 * connection with an optional custom SSL setup, applies headers and clamped timeouts, reads the
 * body with gzip decoding when the server sends it, and stores it as text or bytes by
 * params.S2CDataType. Every failure, whether a bad status or a thrown exception, is turned into a
 * numeric code by requestFail. IpUsageTracker.endRequest runs in the finally block on every exit,
 * so each run is bracketed per request IP.
 */
package com.drateto.core.network;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.util.SseSerializable;
import com.drateto.core.util.IpUsageTracker;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class DratetoHttpGet implements SseSerializable, Runnable {

    /**
     * Logging tag, taken from the runtime class name.
     */
    private final String tag = DratetoHttpGet.class.getSimpleName();
    private DratetoHttpParams params;
    /**
     * Clamped into 5000–60000 ms by the constructor and used as both connect and read timeout for
     * every API except the ping endpoint.
     */
    private int timeout;
    /**
     * Clamped into 2000–5000 ms and used only for the ping endpoint.
     */
    private int pingTimeout;
    /**
     * Set from outside through setQueueStatus and read back by waiting(); nothing in run reads it.
     */
    private boolean queueStatus;

    public DratetoHttpGet(DratetoHttpParams params) {
        // Clamps the global timeout into 5000–60000 ms: an AppInfo.TIMEOUT of 3000 becomes 5000,
        // 90000 becomes 60000, and 20000 stays 20000.
        if (AppInfo.TIMEOUT < 5 * 1000) {
            timeout = 5 * 1000;
        } else if (AppInfo.TIMEOUT > 60 * 1000) {
            timeout = 60 * 1000;
        } else {
            timeout = AppInfo.TIMEOUT;
        }

        // The ping timeout is clamped the same way into 2000–5000 ms: 1000 becomes 2000 and 8000
        // becomes 5000.
        if (AppInfo.PING_TIMEOUT < 2 * 1000) {
            pingTimeout = 2 * 1000;
        } else if (AppInfo.PING_TIMEOUT > 5 * 1000) {
            pingTimeout = 5 * 1000;
        } else {
            pingTimeout = AppInfo.PING_TIMEOUT;
        }

        this.params = params;
    }

    /**
     * Common failure path: logs the code with the request IP and API, stores code and message on
     * httpData, and hands it to the exception callback rather than the normal callback.
     */
    private void requestFail(int code, String message, HttpData httpData) {
        L.e(tag, "DratetoHttpGet:requestFail:= " + code + " " + message + " " + httpData.requestIp + httpData.api);
        httpData.code = code;
        httpData.message = message;
        params.callback.exception(httpData);
    }

    /**
     * If any header row is already named "hid", the caller's array is returned as is, so neither
     * the Token nor the permis rewrite happens. Otherwise a new array one row longer is built,
     * with "hid" and AppInfo.hid in the last row. Requires params.headers to be non-null with
     * two-element rows; a null array throws NullPointerException, which run reports as -6.
     */
    private String[][] buildHeaders(DratetoHttpParams params) {
        String[][] headers;
        boolean containHID = false;

        for (int i = 0; i < params.headers.length; i++) {
            if (params.headers[i][0].equals("hid")) {
                containHID = true;
            }
        }

        if(!containHID) {
            headers = (String[][]) Array.newInstance(String.class, new int[]{params.headers.length + 1, 2});
            headers[headers.length - 1][0] = "hid";
            headers[headers.length - 1][1] = AppInfo.hid;
            for (int i = 0; i < headers.length - 1; i++) {
                headers[i][0] = params.headers[i][0];
                // The Token value is always replaced by the current AppInfo.token, whatever the
                // caller supplied.
                if(params.headers[i][0].equals("Token")){
                    headers[i][1] = AppInfo.token;
                }else if(params.headers[i][0].equals("permis")){
                    // The raw permis value is kept in params.permission, while the header sends a
                    // shortened form. "XYZL1" is sent as "L1", "ABCSHSZV" as "SHSZV", and anything
                    // else unchanged.
                    params.permission = params.headers[i][1];
                    if (params.permission.endsWith("l1".toUpperCase())) {
                        headers[i][1] = "l1".toUpperCase();
                    } else if (params.permission.endsWith("shszv".toUpperCase())) {
                        headers[i][1] = "shszv".toUpperCase();
                    } else {
                        headers[i][1] = params.permission;
                    }
                }else {
                    headers[i][1] = params.headers[i][1];
                }
            }
        }else{
            headers = params.headers;
        }
        return headers;
    }

    /**
     * The class does not override toString, so the key is the identity string of this instance and
     * differs for every request object.
     */
    public String getKey() {
        return toString();
    }

    public DratetoHttpParams getDratetoHttpParams() {
        return this.params;
    }


    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        HttpData httpData = new HttpData();
        long t = System.currentTimeMillis();
        try {
            // Lowers the priority of whatever thread executes this runnable.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            String url = params.ip + params.api;
            httpData.api = params.api;
            httpData.codeSuffix = params.codeSuffix;
            httpData.stockid = params.stockid;
            httpData.serverType = params.serverType;
			L.teleBack("get" + "==" + url);

            // This sets a JVM-wide system property, so it also affects keep-alive for other
            // HttpURLConnection users in the process.
            System.setProperty("http.keepAlive", params.keepAlive ? "true" : "false");
            if (!TextUtils.isEmpty(params.ip)) {
                // The request IP is the base address with "/" plus the version segment removed. It
                // is interned and becomes the key passed to IpUsageTracker start and end.
                httpData.requestIp = params.ip.replace("/" + params.version, "").intern();
            }
            IpUsageTracker.startRequest(httpData.requestIp);
            httpData.key = getKey();
            httpData.requestCallback = params.requestCallback;

            // The ping, echo and marketinfo endpoints skip buildHeaders, so they are sent with
            // whatever headers the caller set.
            if (!(params.api.equals("/v1/service/ping") || params.api.equals("/v1/service/echo") ||
                    params.api.equals("/service/marketinfo"))) {
                // 增加公共的属性到requestHead
                params.headers = buildHeaders(params);
            }

            httpData.permission = params.permission;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            try {
                // Formatting the current time and parsing it back with the same pattern and zone
                // yields the current epoch millisecond. A parse failure is swallowed and leaves
                // requestTime unchanged.
                params.requestTime = sdf.parse(sdf.format(new Date())).getTime();
            } catch (Exception e) {
            }
            L.curl(params.headers, url);

			URL urlConn = new URL(url);
            conn = (HttpURLConnection) urlConn.openConnection();
            // A custom socket factory and verifier are installed only for HTTPS when SslHelper
            // supplies a context; otherwise the platform defaults apply.
            if (conn instanceof HttpsURLConnection) {
                SSLContext ctx = SslHelper.getSslContext();
                if(ctx != null) {
                    final String certHost = SslHelper.getCertHost(params.ip);
                    SSLSocketFactory factory = ctx.getSocketFactory();

                    ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
                    ((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Accepts the host if it matches the certificate host that SslHelper
                            // derives from params.ip, and otherwise defers to the platform's
                            // default hostname verifier.
                            if (SslHelper.isHostMatched(hostname, certHost)) {
                                return true;
                            }
                            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                            return hv.verify(hostname, session);
                        }
                    });
                }
            }

            if (params.headers != null) {
                for (int i = 0; i < params.headers.length; i++) {
                    conn.setRequestProperty(params.headers[i][0], params.headers[i][1]);
                }
            }
            // Set after the caller's headers, so it replaces any Accept-Encoding row supplied in
            // params.headers.
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            if (params.api.equals("/v1/service/ping")) {
                L.d("PING_TIMEOUT:" + pingTimeout);
                conn.setConnectTimeout(pingTimeout);
                conn.setReadTimeout(pingTimeout);
            } else {
                L.d("TIMEOUT:" + timeout);
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }

            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.connect();

            int responseCode;
            try {
                // If reading the status throws, it is read once more; a second IOException
                // propagates to the outer catch and is mapped to a failure code there.
                responseCode = conn.getResponseCode();
            } catch (IOException e) {
                // something went wrong with the connection
                responseCode = conn.getResponseCode();
            }

            httpData.requesTtime = System.currentTimeMillis() - t;
            // For ping, any positive status counts as a result: the code goes to callback without
            // reading the body or setting callbackTime.
            if ("/v1/service/ping".equals(params.api) && responseCode > 0) {
                httpData.code = responseCode;
                params.callback.callback(httpData);
            } else {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                sdf1.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                try {
                    params.callbackTime = sdf1.parse(sdf1.format(new Date())).getTime();
                } catch (Exception e) {
                }

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    httpData.code = HttpURLConnection.HTTP_OK;

                    Map<String, List<String>> mapHeader = conn.getHeaderFields();
                    if(null != mapHeader){
                        Iterator<Map.Entry<String, List<String>>> it = mapHeader.entrySet().iterator();

                        while (it.hasNext()) {
                            Map.Entry<String, List<String>> entry = it.next();
                            String key = entry.getKey();

                            // Only the first value of each response header is stored, under a
                            // lowercased name. The status-line entry, whose key is null, is
                            // skipped by the empty check.
                            if(!TextUtils.isEmpty(key) && null != entry.getValue() && entry.getValue().size() > 0) {
                                httpData.headers.put(key == null ? key : key.toLowerCase(), entry.getValue().get(0));
                            }

                            try {
                                for (String str : entry.getValue()) {
                                    L.d("header", "header:" + (key == null ? "" : key.toLowerCase()) + ":" + str);
                                }
                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                        }
                    }

                    String contentEncoding = conn.getContentEncoding();
                    // The traffic count starts at the number of request header rows and then adds
                    // decoded body bytes: 3 header rows and a 1000-byte body report "1003".
                    int len = params.headers.length;

                    out = new ByteArrayOutputStream();
                    in = conn.getInputStream();

                    // read errors are passed on to the failure handling below
                    if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                        try {
                            GZIPInputStream is = new GZIPInputStream(in, 512);
                            byte[] buffer = new byte[512];
                            int c;
                            while ((c = is.read(buffer)) != -1) {
                                len += c;
                                out.write(buffer, 0, c);
                            }
                            is.close();
                        } catch (Exception e) {
                            // Rethrowing sends read and decompression errors to the outer catch.
                            // There they become -1004 for IO errors, or another code for other
                            // exceptions.
                            throw e;
                        }
                    } else {
                        try {
                            BufferedInputStream is = new BufferedInputStream(in);
                            byte[] buffer = new byte[512];
                            int c;
                            while ((c = is.read(buffer)) != -1) {
                                len += c;
                                out.write(buffer, 0, c);
                            }
                            is.close();
                        } catch (Exception e) {
                            throw e;
                        }
                    }

                    try {
                        FlowUtil.getInstance().addFlow("" + len);
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }

					// Type 2 stores the body as a UTF-8 string and type 3 as raw bytes; any other
					// value leaves both empty, though callback still receives code 200 and the
					// headers.
					if (2 == params.S2CDataType) {
						httpData.data = new String(out.toByteArray(), "UTF-8");
                        if (L.isDebug) {
                            // In debug mode the log names the last path segment of the URL, so
                            // ".../v1/quote" logs "quote".
                            String[] rets = url.contains("/") ? url.split("/") : null;
                            String api = rets != null && rets.length > 0 ? rets[rets.length - 1]: null;
                            if (api == null) api = "";
                            L.teleBack(conn.getResponseCode() + " " + params.ip + params.api + ":回传资料 " + api + " == " + httpData.data);
                        } else {
                            L.teleBack(conn.getResponseCode() + " " + params.ip + params.api + ":回传资料 get" + " == " + httpData.data);
                        }
					} else if (3 == params.S2CDataType) {
						httpData.bytes = out.toByteArray();
					}

                    params.callback.callback(httpData);
                } else if (responseCode != HttpURLConnection.HTTP_NOT_FOUND) {
                    // Non-200, non-404 statuses: 307, 401, 500 and 502 get fixed messages, 400
                    // goes to the normal callback with its code, and the rest fail with the status
                    // as the code.
                    if (conn.getResponseCode() == 307) {
                        requestFail(307, "超过最大连线数", httpData);
                    } else if (responseCode == 401) {
                        requestFail(401, "session失效", httpData);
                    } else if (responseCode == 500) {
                        requestFail(500, "业务异常", httpData);
                    } else if (responseCode == 502) {
                        requestFail(502, "网关错误", httpData);
                    } else if (responseCode == 400) {
                        httpData.code = responseCode;
                        params.callback.callback(httpData);
                    } else {
                        requestFail(responseCode, "请求失败", httpData);
                    }

                } else {
                    // A 404 is delivered through the normal callback with its code, not as an
                    // exception.
                    httpData.code = responseCode;
                    params.callback.callback(httpData);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            httpData.requesTtime = System.currentTimeMillis() - t;
            L.i(this.tag, "DratetoHttpGet:run: [eeeee]=" + e);
            // Order matters: SocketTimeoutException and ConnectException are IOException
            // subclasses, so they must be tested before the generic IOException branch to keep
            // their own codes.
            if (e instanceof MalformedURLException || e instanceof ProtocolException) {
                requestFail(-1002, "无法连结到主机", httpData);
            } else if (e instanceof SocketTimeoutException) {
                requestFail(-1001, "请求超时", httpData);
            } else if (e instanceof ConnectException) {
                requestFail(-1007, "连接超时", httpData);
            } else if (e instanceof NullPointerException) {
                requestFail(-6, "空指针异常", httpData);
            } else if (e instanceof IOException) {
                requestFail(-1004, "IO异常", httpData);
            } else {
                requestFail(-1, "其他异常", httpData);
            }
        } finally {
            // The body input stream was already closed after reading, so closing here covers the
            // paths where reading threw partway.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    L.printStackTrace(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    L.printStackTrace(e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Runs on every exit path, including exceptions thrown before startRequest was
            // reached.
            IpUsageTracker.endRequest(httpData.requestIp);
        }
    }

    /**
     * Only stores the flag; its meaning depends on whoever queues this runnable.
     */
    public void setQueueStatus(boolean status) {
        this.queueStatus = status;
    }

    public boolean waiting() {
        return queueStatus;
    }
}
