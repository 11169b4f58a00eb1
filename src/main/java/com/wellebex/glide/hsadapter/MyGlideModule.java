/*
 * Glide module that first tries to load a named class. If the class loads, it replaces Glide's
 * GlideUrl-to-InputStream loader with one backed by an OkHttp client that carries an
 * IndexedFieldList interceptor. If it does not, it logs and leaves Glide's default network loader
 * in place.
 */
package com.wellebex.glide.hsadapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.wellebex.gmubase.utils.LogUtils;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {}

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        try {
            // The OkHttp loader is only registered when the image module is on the classpath
            Class.forName("com.wellebex.imageacquisition.mutilimagechoose.adapter.MyPriviewPageAdapter");

            OkHttpClient.Builder oBuilder = new OkHttpClient.Builder();
            // The interceptor must be added on the builder, because an OkHttpClient's interceptor
            // list cannot change once build() has run.
            oBuilder.addInterceptor(new IndexedFieldList());
            Class<GlideUrl> glideUrl = GlideUrl.class;
            Class<InputStream> inputStream = InputStream.class;
            OkHttpClient client = oBuilder.build();
            // replace() drops the existing GlideUrl loaders and installs this factory, so every
            // GlideUrl fetch goes through this client.
            registry.replace(glideUrl, inputStream, new OkHttpModelLoader.OkHttpLoaderFactory(client));
        } catch (ClassNotFoundException e) {
            LogUtils.i("MyGlideModule", "imagegmu not found, do not register okhttp client!");
        }
    }
}
