/*
 * Routes Glide's network loads through a given OkHttp client. Glide asks the Factory for a loader,
 * and the loader's buildLoadData pairs each GlideUrl with a new Fetcher, which runs the HTTP call.
 * loadData blocks on a synchronous call and hands the callback either the body's stream or a
 * failure. cancel may arrive from another thread while that call runs. cleanup closes the response
 * body after Glide has read the stream.
 */
package com.wellebex.common.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Loads Glide's network images through the app's OkHttp client (headers of the GlideUrl kept). */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl is also the cache key, so requests for the same URL and headers share
        // cached results; width, height and options are not used.
        return new LoadData<InputStream>(model, new Fetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Every GlideUrl is accepted, so once registered this loader serves all of them.
        return true;
    }

    static class Fetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * volatile because cancel reads it on another thread than the one that sets it in
         * loadData.
         */
        private volatile Call call;
        /**
         * Kept so cleanup can close it once the stream passed to the callback has been read.
         */
        private ResponseBody body;

        Fetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            // Each header the GlideUrl carries is copied onto the request.
            for (Map.Entry<String, String> h : url.getHeaders().entrySet()) {
                builder.addHeader(h.getKey(), h.getValue());
            }
            call = client.newCall(builder.build());
            try {
                // Blocks until the answer arrives; a cancel during the call makes it throw an
                // IOException, which is passed to onLoadFailed below.
                Response response = call.execute();
                body = response.body();
                // A non-success status, e.g. 404, fails the load with the status message and code;
                // any body stays in body for cleanup to close.
                if (!response.isSuccessful() || body == null) {
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    return;
                }
                // Glide reads the stream after this returns, so the body must stay open until
                // cleanup.
                callback.onDataReady(body.byteStream());
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (body != null) {
                // body is still null when the call failed before a response arrived; there is then
                // nothing to close.
                body.close();
            }
        }

        @Override
        public void cancel() {
            // The volatile field is read once, so the null check and the cancel act on the same
            // call.
            Call c = call;
            // Null when cancel comes before loadData has built the call; nothing is cancelled
            // then.
            if (c != null) {
                c.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came over the network, which it takes into account when
            // caching.
            return DataSource.REMOTE;
        }
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Every loader built shares the single client given to the Factory.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }
}
