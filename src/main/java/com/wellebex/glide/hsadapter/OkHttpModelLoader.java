/*
 * Connects OkHttpDataFetcher to Glide's registry. The factory gives one OkHttpClient to every
 * loader it builds. Each loader wraps a GlideUrl in a fresh fetcher and uses that URL as the cache
 * key.
 */
package com.wellebex.glide.hsadapter;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements ModelLoader<GlideUrl,InputStream> {
    private OkHttpClient client;

    public OkHttpModelLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        return new LoadData<InputStream>(model, new OkHttpDataFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl, whatever its scheme or host.
        return true;
    }

    public static class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private OkHttpClient client;

        public OkHttpLoaderFactory(){}

        public OkHttpLoaderFactory(OkHttpClient client) {
            this.client =client;
        }

        /**
         * Synchronized so that concurrent build() calls on a factory made with the no-argument
         * constructor share one lazily created client.
         */
        private synchronized OkHttpClient getOrCreateClient() {
            // Creates a default client when none was given
            if (client == null) {
                client = new OkHttpClient();
            }
            return client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
              // Loaders built by the same factory share its client, and with it the client's
              // connection pool and interceptors.
              return new OkHttpModelLoader(getOrCreateClient());
        }

        @Override
        public void teardown() {

        }


    }
}
