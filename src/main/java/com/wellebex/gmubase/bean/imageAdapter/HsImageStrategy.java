/*
 * Holds the load options an image loader reads: public placeholder and error fields, plus private
 * settings. Their defaults are no scaling, automatic disk caching, memory cache in use, no size
 * override, DRAWABLE resources and target type 0 (view). Listeners are attached through their
 * setters.
 */
package com.wellebex.gmubase.bean.imageAdapter;

/** How an image is loaded: placeholder, error image, scaling, quality, caching, size, listeners. */
public class HsImageStrategy {

    /** Resource id, Drawable or URL shown while loading. */
    public Object placeHolder;
    /** Resource id or Drawable shown when loading fails. */
    public Object error;

    private ScaleStrategy scaleStrategy = ScaleStrategy.NONE;
    /**
     * Has no default, so it stays null unless set, unlike the other enum fields.
     */
    private HsImageQuality quality;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private boolean skipMemoryCache;
    /**
     * Both override sizes start at 0, which isOverride treats as no override.
     */
    private int overrideWidth;
    private int overrideHeight;
    private HsImageResourceType resourceType = HsImageResourceType.DRAWABLE;
    /** 0 view, 1 drawable, 2 bitmap, 3 background, 4 file. */
    private int targetType;
    private ImageListener imageListener;
    private ProgressListener progressListener;

    /**
     * Callbacks of one load: started, failed with an error object, or ready with the loaded
     * resource.
     */
    public interface ImageListener {
        void onLoadStarted(Object model, Object target, Object extra);

        void onLoadFailed(Object error, Object model, Object target, Object extra);

        void onResourceReady(Object resource, Object model, Object target, Object extra);
    }

    /**
     * Separate from com.wellebex.glide.hsadapter.ProgressListener, though it has the same single
     * method.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    public ScaleStrategy getScaleStrategy() {
        return scaleStrategy;
    }

    public HsImageQuality getQuality() {
        return quality;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /** True when a size to load at is set. */
    public boolean isOverride() {
        // Both sides must be positive: a width of 300 with a height of 0 is no override.
        return overrideWidth > 0 && overrideHeight > 0;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public HsImageResourceType getResourceType() {
        return resourceType;
    }

    public int getTargetType() {
        return targetType;
    }

    public ImageListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
