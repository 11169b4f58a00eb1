/*
 * Wraps Universal Image Loader as a lazily created singleton, configured on first use with memory
 * and disk caching, placeholder images, RGB_565 decoding and LIFO task order. Each two-argument
 * displayImage call first reads ApiFactory.isCanLoadPic and denies network downloads when it is
 * false, so only cached images load. The two placeholder helpers pass per-call options to the
 * library's three-argument displayImage.
 */
package com.syteria.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syteria.R;
import com.syteria.factory.ApiFactory;

public class ImageLoaderUtils extends ImageLoader {
    /**
     * Set by getInstance; getCachePath reads it directly, so getInstance must have run first.
     */
    private static ImageLoaderUtils instance;

    public static ImageLoaderUtils getInstance() {
        // The instance is created and configured once, inside the class lock.
        if (instance == null) {
            synchronized (ImageLoaderUtils.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtils();
                    initConfig(instance);
                }
            }
        }
        return instance;
    }

    private static void initConfig(ImageLoader imageLoader) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.pic_placeholder_300).showImageForEmptyUri(R.mipmap.pic_placeholder_300).showImageOnFail(R.mipmap.pic_placeholder_300)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).build();
        // ApiFactory.getContext must already return a context. Config: thread priority 3, one size
        // per image in the memory cache, MD5-named disk files, disk-cached images capped at
        // 800×1280.
        ImageLoaderConfiguration build = new ImageLoaderConfiguration.Builder(ApiFactory.getContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new  com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheExtraOptions(800, 1280, null).build();
        // Initialize ImageLoader with configuration.
        imageLoader.init(build);
    }

    @Override
    public void displayImage(String uri, ImageView imageAware) {
        // Re-read on every call because the flag can change between calls; the setting stays on
        // the loader until the next call.
        denyNetworkDownloads(!ApiFactory.isCanLoadPic());
        super.displayImage(uri, imageAware);
    }


    public void displayWithPlaceholder(String uri, ImageView v, int imageRes) {
        // Fallback image for failed and empty URIs but none while loading; the three-argument
        // overload used here skips the isCanLoadPic check, so the last network setting applies.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(imageRes)
                .showImageForEmptyUri(imageRes)
                .showImageOnFail(imageRes)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        displayImage(uri, v, options);
    }

    public void displayExactImage(String uri, ImageView v, int imageRes) {
        // Unlike the default options, decodes in ARGB_8888 with EXACTLY scaling and shows imageRes
        // while loading as well.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .showImageOnLoading(imageRes)
                .showImageForEmptyUri(imageRes)
                .showImageOnFail(imageRes)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        displayImage(uri, v, options);
    }

    public String getCachePath(String url) {
        // Needs url to be in the disk cache already; it gives the path of the cached file.
        return instance.getDiskCache().get(url).getPath();
    }
}
