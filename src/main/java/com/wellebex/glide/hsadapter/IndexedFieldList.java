/*
 * Wraps response bodies to report download progress. Callers register a ProgressListener under the
 * exact URL string. After the response arrives, intercept looks the listener up by the request's
 * URL and, on a match, swaps in a ProgressBody whose source counts the bytes read. The listener is
 * called on the thread that reads the body, once per read, and stays registered until
 * removeProgressListener.
 */
package com.wellebex.glide.hsadapter;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkHttp interceptor of the image loads: tells the ProgressListener registered for an image's URL
 * how much of it has arrived, in percent.
 */
public class IndexedFieldList implements Interceptor {

    /**
     * Shared between the threads that register listeners and OkHttp's request threads;
     * ConcurrentHashMap rejects a null URL or listener with NullPointerException.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addProgressListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeProgressListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The lookup uses the full URL text, so a registered key must equal the request's URL
        // string exactly.
        Response response = chain.proceed(chain.request());
        ProgressListener listener = LISTENERS.get(chain.request().url().toString());
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and kept, so every caller reads through the same counting source and the
            // byte count is never reset.
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source in) {
            return new ForwardingSource(in) {
                private long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    long total = contentLength();
                    // At the end of the body n is -1, which is not added to the count.
                    if (n > 0) {
                        read += n;
                    }
                    // An unknown length (-1) or an empty body gives no reports, and at the end 100
                    // is sent. For a 2000-byte body with 500 bytes read, the listener gets 500 *
                    // 100 / 2000 = 25.
                    if (total > 0) {
                        listener.onProgress(n == -1 ? 100 : (int) (read * 100 / total));
                    }
                    return n;
                }
            };
        }
    }
}
