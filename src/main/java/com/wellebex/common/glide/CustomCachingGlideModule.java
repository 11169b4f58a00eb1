/*
 * Configures Glide for the app with a 100 MB internal disk cache and a memory cache and bitmap
 * pool cut to 80% of Glide's computed defaults. It also replaces Glide's default URL loading with
 * an OkHttp client that has its own timeouts and retry setting.
 */
package com.wellebex.common.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 扩展缓存大小，并以OkHttp作为图片加载的网络层
 */
@GlideModule
public class CustomCachingGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 磁盘缓存 100 MB
        int cacheSize100MegaBytes = 104857600;
        // 104857600 bytes is 100 × 1024 × 1024; the cache lives in the app's internal cache
        // directory.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, cacheSize100MegaBytes));

        // The calculator sizes its defaults from the device's memory and screen.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // 在设置的时候使用默认的80%的比例
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache((int)(0.8 * defaultMemoryCacheSize)));
        // For a default pool of 50,000,000 bytes this gives 40,000,000.
        builder.setBitmapPool(new LruBitmapPool((int)(0.8 * defaultBitmapPoolSize)));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Disable manifest parsing to avoid adding similar modules twice.
        return false;
    }

    /**
     * Sets a 15 s connect timeout and a 60000 ms (60 s) read timeout, with retries on connection
     * failure; every GlideUrl to InputStream load goes through this client.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        // 用OkHttp替换默认的网络加载
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .build()));
    }

}
