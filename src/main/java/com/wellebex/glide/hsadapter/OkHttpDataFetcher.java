/*
 * Fetches one GlideUrl over OkHttp for Glide. loadData enqueues an asynchronous call and hands
 * Glide either a length-checked response stream or an error. cleanup closes that stream and the
 * body afterwards. cancel only sets a flag, which loadData reads once before enqueuing.
 */
package com.wellebex.glide.hsadapter;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDataFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl model;
    private InputStream stream;
    private ResponseBody body;
    /**
     * Volatile because cancel can be called on a different thread from the one running loadData.
     */
    private volatile boolean canceled;

    public OkHttpDataFetcher(OkHttpClient client, GlideUrl model) {
        this.client = client;
        this.model = model;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        // Headers attached to the GlideUrl are copied onto the request, so they reach the server.
        Request.Builder requestBuilder = new Request.Builder().url(model.toStringUrl());
        for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // The flag is checked only here; a cancel that arrives after enqueue does not stop the
        // call.
        if (canceled) {
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is kept in a field for both success and error responses, so cleanup can
                // close it either way.
                body = response.body();
                if (response.isSuccessful()) {
                    long contentLength = body.contentLength();
                    // ContentLengthInputStream checks the bytes read against the declared length;
                    // an unknown length of -1 skips that check.
                    stream = ContentLengthInputStream.obtain(body.byteStream(),
                            contentLength);
                    callback.onDataReady(stream);
                } else {
                    // A response outside the success range, such as 404, becomes an HttpException
                    // carrying the status message and code.
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            }
        });
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
            if (body != null) {
                body.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came from the network, which its AUTOMATIC disk-cache
        // strategy uses to decide what to store.
        return DataSource.REMOTE;
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
