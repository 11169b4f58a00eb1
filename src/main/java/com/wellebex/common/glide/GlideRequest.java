/*
 * Wraps Glide's RequestBuilder so options can be chained on the request itself while the chain
 * keeps the GlideRequest type. The load overrides only narrow the return type with a cast. Each
 * option method builds a RequestOptions holding that one option, merges it into the builder with
 * apply, and returns this. A later option of the same kind is merged over an earlier one, so a
 * second placeholder call replaces the first.
 */
package com.wellebex.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** A Glide request with the request options chainable on it (the form Glide's generated API gives). */
public class GlideRequest<T> extends RequestBuilder<T> {

    /**
     * Package-private: GlideRequests.as is the shown caller, so requests are made through a
     * GlideRequests.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager manager, @NonNull Class<T> transcodeClass, @NonNull Context context) {
        super(glide, manager, transcodeClass, context);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(String url) {
        // The cast relies on super.load returning this same builder rather than a new one.
        return (GlideRequest<T>) super.load(url);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(Object model) {
        return (GlideRequest<T>) super.load(model);
    }

    public GlideRequest<T> override(int width, int height) {
        // apply merges into this builder's options; its return value is dropped because it is this
        // same object.
        apply(new RequestOptions().override(width, height));
        return this;
    }

    public GlideRequest<T> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        apply(new RequestOptions().diskCacheStrategy(strategy));
        return this;
    }

    public GlideRequest<T> placeholder(int resId) {
        apply(new RequestOptions().placeholder(resId));
        return this;
    }

    public GlideRequest<T> placeholder(Drawable drawable) {
        apply(new RequestOptions().placeholder(drawable));
        return this;
    }

    public GlideRequest<T> error(int resId) {
        apply(new RequestOptions().error(resId));
        return this;
    }

    public GlideRequest<T> skipMemoryCache(boolean skip) {
        apply(new RequestOptions().skipMemoryCache(skip));
        return this;
    }

    public GlideRequest<T> centerCrop() {
        apply(new RequestOptions().centerCrop());
        return this;
    }

    public GlideRequest<T> dontAnimate() {
        apply(new RequestOptions().dontAnimate());
        return this;
    }
}
