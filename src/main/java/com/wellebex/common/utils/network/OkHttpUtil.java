/*
 * Starts an asynchronous GET for a URL and reports download progress while the response body is
 * read. A network interceptor replaces each response body with ProgressResponseBody. Its source
 * counts bytes as the caller's Callback consumes them and passes running totals to the
 * ProgressListener.
 */
package com.wellebex.common.utils.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Description: OkHttp工具类
 */
public final class OkHttpUtil {
    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    public static Call enqueueWithProgress(String url, Callback callback, final ProgressListener progressListener) {
        Request.Builder builder = new Request.Builder().url(url);
        Request request = builder.build();
        // A new client is built for every call, so downloads share no connection pool or settings.
        Call call = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .build()
                .newCall(request);
        call.enqueue(callback);
        return call;
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is created once and reused, so repeated source() calls read one
            // stream instead of wrapping the underlying source again.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // Progress is reported on every read, including the last. Reads of 8192, 8192
                    // and then -1 report 8192, 16384 and 16384, the last with done set to true.
                    // contentLength is -1 when the server gives no length.
                    long bytesRead = super.read(sink, byteCount);
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
