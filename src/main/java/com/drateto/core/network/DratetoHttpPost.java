/*
 * Sends one HTTP POST built from the DratetoHttpParams passed in, on whatever thread calls run(),
 * and reports the result through params.callback. run() builds the URL and fills an HttpData with
 * request fields copied from params. It registers the call with IpUsageTracker, then sends either
 * form-style key/value text or a raw byte body. Non-200 statuses and thrown exceptions are turned
 * into failRequest codes. On 200 it copies response headers, reads the body (unzipping gzip), adds
 * the byte count to FlowUtil and hands text or bytes to callback.callback, and the finally block
 * ends the IpUsageTracker count that was started before the try.
 */
package com.drateto.core.network;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.util.IpUsageTracker;
import com.drateto.core.util.SseSerializable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class DratetoHttpPost implements SseSerializable, Runnable {
    private DratetoHttpParams params;

    /**
     * Only written by setQueueStatus and read by waiting(); run() never looks at it.
     */
    private boolean queueStatus;
    /**
     * Used for both the connect and the read timeout, so each phase waits up to 5 seconds; nothing
     * in this class changes it.
     */
    private int timeoutMillis = 5000;

    public DratetoHttpPost(DratetoHttpParams params) {
        this.params = params;
    }

    /**
     * HTTP  请求回调
     * @param code 回调值
     * @param msg 回调信息
     * @param httpData 包装数据
     */
    private void failRequest(int code, String msg, HttpData httpData) {
        L.i("DratetoHttpPost", "requestFail: [code, msg, httpData]"
                + "=" + code + msg);
        // The same HttpData built in run() is reused, so the exception callback still sees the
        // key, api, stock and permission fields copied there.
        httpData.code = code;
        httpData.message = msg;
        params.callback.exception(httpData);
    }

    /**
     * No toString override exists in this class, so the key is Object's class name plus identity
     * hash, which tags this request object rather than its params.
     */
    public String getKey() {
        return toString();
    }

    public DratetoHttpParams getDratetoHttpParams() {
        return params;
    }

    @Override
    public void run() {
        // Lowers the priority of the calling thread itself, so calling run() directly on the main
        // thread would slow that thread too.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        //apiKey 为 /logs/后的 http 请求，需要把hid拼接上使用
        String urlAddr = params.api.equals("/logs/") ? params.ip + params.api + AppInfo.hid : params.ip + params.api;
        if (L.isDebug) {
            L.teleBack("post==" + urlAddr);
        }
        // This is a JVM-wide system property, so the keepAlive choice of the latest request
        // affects every HttpURLConnection in the process, not only this one.
        System.setProperty("http.keepAlive", params.keepAlive ? "true" : "false");

        //下行回调数据封装
        HttpData httpData = new HttpData();
        httpData.key = getKey();
        //回调方法
        httpData.requestCallback = params.requestCallback;
        //请求的api参数
        httpData.api = params.api;

        httpData.codeSuffix = params.codeSuffix;
        //权益标识
        httpData.permission = params.permission;
        //股票标识
        httpData.stockid = params.stockid;
        httpData.serverType = params.serverType;

        if (!TextUtils.isEmpty(params.ip)) {
            String routerIp = params.ip.replace("/" + params.version, "");
            httpData.requestIp = routerIp.intern();
        }
        // Paired with endRequest in the finally block, which uses the same requestIp value.
        IpUsageTracker.startRequest(httpData.requestIp);

        L.curl(params.headers, urlAddr);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(urlAddr);
            connection = (HttpURLConnection) url.openConnection();
            // Only HTTPS connections get the custom factory and verifier, and only when SslHelper
            // returns a context; otherwise the platform defaults stay in place.
            if (connection instanceof HttpsURLConnection) {
                SSLContext sslContext = SslHelper.getSslContext();
                if (sslContext != null) {
                    // Resolved once per request and captured by the verifier below.
                    String hostName = SslHelper.getCertHost(params.ip);
                    SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                    ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // A host that SslHelper matches against the expected name is accepted
                            // directly; any other host is decided by the platform's default
                            // verifier.
                            if (SslHelper.isHostMatched(hostname, hostName)) {
                                return true;
                            } else {
                                HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                                return hostnameVerifier.verify(hostname, session);
                            }
                        }
                    });
                }
            }

            // Each row is a name/value pair; because setRequestProperty replaces an existing
            // value, a caller-supplied Accept-Encoding is overwritten by the line after this loop.
            if (params.headers != null) {
                for (int i = 0; i < params.headers.length; ++i)
                    connection.setRequestProperty(params.headers[i][0], params.headers[i][1]);
            }

            //启用 gzip
            connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            connection.setDoInput(true);
            //设置Post可写
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            // Has to be set before the output stream is opened, since the method cannot be changed
            // once the connection is made.
            connection.setRequestMethod("POST");

            //设定缓存的状态
            connection.setUseCaches(false);
            //设置enctype: multipart/form-data
            if (1 == params.C2SDataType)
                connection.setRequestProperty("Content-type", "multipart/form-data");

            OutputStream os = null;
            // Opening the output stream connects, so every request property must already be set
            // above this line.
            os = new BufferedOutputStream(connection.getOutputStream());

            byte[] buff = null;
            // Type 0 joins kv as key=value pairs separated by & and encodes them as UTF-8, e.g.
            // a=1 and b=2 give "a=1&b=2" in Hashtable enumeration order; any other type sends
            // params.body unchanged.
            if (params.C2SDataType == 0) {
                StringBuilder sb = new StringBuilder();
                for (Enumeration<String> e = params.kv.keys(); e.hasMoreElements(); ) {
                    String key = e.nextElement();
                    String value = params.kv.get(key);
                    sb.append(key).append("=").append(value).append("&");
                }
                //去掉末尾的 &
                if (sb.length() > 0) {
                    // Removes the trailing &; an empty kv produces an empty body.
                    sb.setLength(sb.length() - 1);
                }
                buff = sb.toString().getBytes("UTF-8");
            } else {
                // If body is null, os.write throws NullPointerException, which the outer catch
                // reports as code -6.
                buff = params.body;
            }

            //写入请求数据
            os.write(buff);
            // Flush and close before asking for the status, so every buffered byte of the body has
            // been handed to the connection.
            os.flush();
            os.close();
            int responseCode = -1;

            try {
                // getResponseCode blocks until the status line arrives; if the first call throws
                // it is called once more, and a second throw goes to the outer catch.
                responseCode = connection.getResponseCode();
            } catch (Exception e) {
                responseCode = connection.getResponseCode();
            }
            // Any status other than 200, other 2xx codes included, counts as failure: 404, 307,
            // 401, 500 and 502 keep their own code and message, every other status becomes -1, and
            // the method returns without calling callback.callback.
            if (responseCode != 200) {
                if (responseCode == 404) {
                    failRequest(connection.getResponseCode(), "请求失败", httpData);
                } else if (connection.getResponseCode() == 307) {
                    failRequest(307, "超过最大连线数", httpData);
                } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    failRequest(HttpURLConnection.HTTP_UNAUTHORIZED, "session失效", httpData);
                } else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    failRequest(HttpURLConnection.HTTP_INTERNAL_ERROR, "业务异常", httpData);
                } else if (responseCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
                    failRequest(HttpURLConnection.HTTP_BAD_GATEWAY, "网关错误", httpData);
                } else {
                    failRequest(-1, "其他异常", httpData);
                }
                return;
            } else {
                httpData.code = 200;
                Map<String, List<String>> headerMap = connection.getHeaderFields();
                if (headerMap != null) {
                    // Names are lowercased and only the first value of each is kept; the status
                    // line, whose key is null, is skipped by the isEmpty check, and names
                    // differing only in case overwrite each other.
                    for (Map.Entry<String, List<String>> cursor : headerMap.entrySet()) {
                        String keyHeader = cursor.getKey();
                        if (!TextUtils.isEmpty(keyHeader) && cursor.getValue() != null && cursor.getValue().size() > 0) {
                            httpData.headers.put(keyHeader != null ? keyHeader.toLowerCase() : keyHeader, cursor.getValue().get(0));
                        }
                    }
                    //开发版本下按域名缓存服务器返回的头信息
                    if (AppInfo.isDevVerison) {
                        // Reads the lowercased "n" header stored above and files it under the
                        // final URL's scheme, "://", authority and a trailing slash.
                        String header = httpData.headers.get("n");
                        if (header != null) {
                            String domain = connection.getURL().getProtocol() + "://" + connection.getURL().getAuthority() + "/";
                            AppInfo.serverHeaderInfo.putString(domain, header);
                        }
                    }
                }
                String encoding = connection.getContentEncoding();
                outputStream = new ByteArrayOutputStream();
                {
                    byte[] b = null;
                    // Starts from the number of header rows, not their byte size, then adds each
                    // chunk read; for gzip it counts decompressed bytes, so 3 header rows and 1000
                    // decoded bytes give 1003.
                    int written_bytes = 0;//total_bytes
                    if (params.headers != null) {
                        written_bytes += params.headers.length;
                    }
                    // Only a Content-Encoding of gzip is decompressed; any other value, or none,
                    // is copied as received, in 512-byte chunks either way.
                    if (encoding != null && encoding.equalsIgnoreCase("gzip")) {

                        GZIPInputStream gzip_stream = new GZIPInputStream(connection.getInputStream(), 512);
                        b = new byte[512];
                        int bytesReadLen;
                        while ((bytesReadLen = gzip_stream.read(b)) != -1) {
                            written_bytes += bytesReadLen;
                            outputStream.write(b, 0, bytesReadLen);
                        }

                        gzip_stream.close();
                        gzip_stream = null;
                    } else {
                        inputStream = new BufferedInputStream(connection.getInputStream());
                        b = new byte[512];

                        int bytesReadLen;
                        while ((bytesReadLen = inputStream.read(b)) != -1) {
                            written_bytes += bytesReadLen;
                            outputStream.write(b, 0, bytesReadLen);
                        }

                        inputStream.close();
                        inputStream = null;
                    }

                    try {
                        // Any exception from FlowUtil is caught here so accounting cannot turn a
                        // successful response into a failure callback.
                        FlowUtil.getInstance().addFlow(written_bytes + "");
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
                /*回传数据日志打印*/
                if (2 == params.S2CDataType) {
                    // S2CDataType 2 decodes the body as UTF-8 into data, 3 keeps the raw bytes,
                    // and any other value fills neither before the callback fires.
                    httpData.data = new String(outputStream.toByteArray(), "UTF-8");
                    if (L.isDebug) {
                        L.teleBack("回传==" + httpData.data);
                    }
                    String msg;
                    if (L.isDebug) {
                        String urlString = null;
                        // Takes the segment after the last "/", e.g. "list" for a URL ending
                        // "/quote/list"; a URL ending in "/" yields the segment before it, because
                        // split drops trailing empty strings.
                        if (urlAddr.contains("/")) {
                            String[] urlStrings = urlAddr.split("/");
                            if (urlStrings != null && urlStrings.length > 0) {
                                urlString = urlStrings[urlStrings.length - 1];
                            }
                        }
                        if (urlString == null) {
                            urlString = "";
                        }

                        msg = connection.getResponseCode() + " " + params.ip + params.api + ":" + "回传资料 " + urlString + " == " + httpData.data;
                    } else {
                        msg = connection.getResponseCode() + " " + params.ip + params.api + ":" + "回传资料 post == " + httpData.data;
                    }

                    L.teleBack(msg);
                } else if (3 == params.S2CDataType) {
                    httpData.bytes = outputStream.toByteArray();
                }
                // Reached only on status 200; if this callback throws, the catch below also calls
                // the exception callback for the same request.
                params.callback.callback(httpData);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            // SocketTimeoutException and ConnectException are IOExceptions, so they must be tested
            // before the general IOException branch; MalformedURLException and ProtocolException
            // are IOExceptions too and map to -1002.
            if (e instanceof MalformedURLException || e instanceof ProtocolException) {
                failRequest(-1002, "无法连结到主机", httpData);
            } else if (e instanceof SocketTimeoutException) {
                failRequest(-1001, "请求超时", httpData);
            } else if (e instanceof ConnectException) {
                failRequest(-1007, "连接超时", httpData);
            } else if (e instanceof NullPointerException) {
                failRequest(-6, "空指针异常", httpData);
            } else if (e instanceof IOException) {
                failRequest(-1004, "IO异常", httpData);
            } else {
                failRequest(-1, "其他异常", httpData);
            }
        } finally {
            // With keepAlive the connection is not disconnected so its socket can be reused;
            // outputStream here is the response buffer, not the request stream already closed
            // above.
            if (!params.keepAlive && connection != null) {
                connection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    L.printStackTrace(e);
                }
            }
            //请求结束减去当前请求数
            IpUsageTracker.endRequest(httpData.requestIp);
        }
    }

    public void setQueueStatus(boolean status) {
        queueStatus = status;
    }

    /**
     * Returns the last value given to setQueueStatus, false before any call.
     */
    public boolean waiting() {
        return queueStatus;
    }

}
