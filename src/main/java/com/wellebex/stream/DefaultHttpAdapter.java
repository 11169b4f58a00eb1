/*
 * Runs each request on a shared pool of three threads, so at most three run at once and the rest
 * wait in a queue; callers use the single instance returned by getInstance. For each request the
 * listener hears, in order: start, upload progress if a body is sent, status and headers, progress
 * after each chunk read, and finally finish with the payload. Every listener callback runs on a
 * pool thread, not on the main thread.
 */
package com.wellebex.stream;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends the requests with HttpURLConnection on a background thread. */
public class DefaultHttpAdapter implements IHttpAdapter {

    private static final DefaultHttpAdapter INSTANCE = new DefaultHttpAdapter();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static DefaultHttpAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void sendRequest(final HttpRequest request, final OnHttpListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onHttpStart();
                Payload payload = new Payload();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    // An empty method means GET; any other is upper-cased, so "post" becomes
                    // "POST".
                    connection.setRequestMethod(TextUtils.isEmpty(request.method) ? "GET" : request.method.toUpperCase());
                    // A timeout of 0 or less leaves the connection's default timeouts in place.
                    if (request.timeout > 0) {
                        connection.setConnectTimeout(request.timeout);
                        connection.setReadTimeout(request.timeout);
                    }
                    if (request.headers != null) {
                        for (Map.Entry<String, String> header : request.headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // Only a non-empty body turns on output. Upload progress is reported once,
                    // after writing, as the full length for both arguments.
                    if (!TextUtils.isEmpty(request.body)) {
                        byte[] body = request.body.getBytes("UTF-8");
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        try {
                            out.write(body);
                        } finally {
                            out.close();
                        }
                        listener.onHttpUploadProgress(body.length, body.length);
                    }
                    int status = connection.getResponseCode();
                    listener.onHeadersReceived(status, connection.getHeaderFields());
                    // For status 400 and above the body is read from the error stream, which can
                    // be null; in that case the data stays empty.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    if (in != null) {
                        try {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                data.write(buffer, 0, n);
                                // Reports the total bytes gathered so far, not a percentage.
                                listener.onHttpResponseProgress(data.size());
                            }
                        } finally {
                            in.close();
                        }
                    }
                    payload.key = String.valueOf(status);
                    payload.data = data.toByteArray();
                } catch (Exception e) {
                    // Any failure, from a malformed address to a read error, sets the key to "-1";
                    // onHttpFinish is still called once, possibly after headers were already
                    // reported.
                    payload.key = "-1";
                }
                listener.onHttpFinish(payload);
            }
        });
    }
}
