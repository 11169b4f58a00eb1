/*
 * Implements the app's image-loader interface on top of Glide. Each load call turns an
 * HsImageStrategy into Glide RequestOptions: placeholder, error image, scaling, corner radii,
 * decode quality, caching and size override. It then picks a lifecycle-bound RequestManager from
 * the context object passed in and starts the request. setImage loads into an ImageView.
 * setImageIntoTarget picks its destination from the strategy's target type, reports through the
 * strategy's listeners, and adds or removes a per-URL progress listener through IndexedFieldList.
 * Two private helpers map the app's cache and quality enums onto Glide's, and getImageFile
 * downloads synchronously.
 */
package com.wellebex.glide.hsadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wellebex.gmubase.Interface.IHsImgLoaderAdapter;
import com.wellebex.gmubase.bean.imageAdapter.DiskCacheStrategy;
import com.wellebex.gmubase.bean.imageAdapter.HsImageQuality;
import com.wellebex.gmubase.bean.imageAdapter.HsImageResourceType;
import com.wellebex.gmubase.bean.imageAdapter.HsImageStrategy;
import com.wellebex.gmubase.bean.imageAdapter.ScaleStrategy;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Glide 适配器
 */

public class HsGlideImageAdapter implements IHsImgLoaderAdapter {

    /**
     * Shortest overload: with no strategy and no radii, only Glide's default options and a plain
     * load(model) apply.
     */
    @Override
    public void setImage(Object context,Object tmodel, ImageView imageView) {
        setImage(context, tmodel,imageView,null,null);
    }

    /**
     * Same as the full overload, but with no corner rounding.
     */
    @Override
    public void setImage(Object context, Object model, ImageView imageView, HsImageStrategy strategy) {
        setImage(context, model,imageView,strategy,null);
    }

    @Override
    public void setImage(final Object context,final Object model, final ImageView imageView, final HsImageStrategy strategy, float[] radii) {
        // A null view ends the call before any Glide work, so no request is created at all.
        if(imageView == null){
            return;
        }
        // Each RequestOptions call returns the options to keep, so every step below reassigns
        // requestOptions.
        RequestOptions requestOptions = new RequestOptions();
        String placeHolderUrl = "";
        if (null != strategy && null != strategy.placeHolder) {
            // The placeholder may be a resource id, a Drawable or a String. A String is not set as
            // a placeholder here; it is saved in placeHolderUrl and loaded later as a thumbnail
            // request. Any other type is ignored.
            if (strategy.placeHolder instanceof Integer) {
                requestOptions = requestOptions.placeholder(((Integer) strategy.placeHolder).intValue());
            } else if (strategy.placeHolder instanceof Drawable) {
                requestOptions = requestOptions.placeholder((Drawable) strategy.placeHolder);
            } else if(strategy.placeHolder instanceof String){
                placeHolderUrl = (String) strategy.placeHolder;
            }
        }

        if (null != strategy && null != strategy.error) {
            // The error image accepts only a resource id or a Drawable. Any other type, a String
            // included, leaves the request with no error image.
            if (strategy.error instanceof Integer) {
                requestOptions = requestOptions.error(((Integer) strategy.error).intValue());
            } else if (strategy.error instanceof Drawable) {
                requestOptions = requestOptions.error((Drawable) strategy.error);
            }
        }

        if (null != strategy) {
            // Scale strategies other than CENTER_CROP and FIT_CENTER add no scaling.
            // getScaleStrategy() must not return null, or equals() throws here.
            if (strategy.getScaleStrategy().equals(ScaleStrategy.CENTER_CROP)) {
                requestOptions = requestOptions.centerCrop();
            } else if (strategy.getScaleStrategy().equals(ScaleStrategy.FIT_CENTER)) {
                requestOptions = requestOptions.fitCenter();
            }
        }

        if(null != radii){
            // The radii go to RoundedCornersTransformation, which reads them as {uniform,
            // top-left, bottom-left, top-right, bottom-right}. For example, {8,0,0,0,0} rounds all
            // four corners by 8 px.
            requestOptions = requestOptions.transform( new RoundedCornersTransformation(radii));
        }

        if(null != strategy && null != strategy.getQuality()){
            // Quality maps through toDecodeFormat: HIGH prefers ARGB_8888, LOW prefers RGB_565,
            // and DEFAULT keeps Glide's default.
            requestOptions = requestOptions.format(toDecodeFormat(strategy.getQuality()));
        }

        if(null != strategy){
            // Disk caching and memory-cache skipping are set whenever a strategy is present.
            // getDiskCacheStrategy() must therefore not be null, or the switch in toCacheStrategy
            // throws.
            requestOptions = requestOptions.diskCacheStrategy(toCacheStrategy(strategy.getDiskCacheStrategy())).skipMemoryCache(strategy.isSkipMemoryCache());
            if(strategy.isOverride()){
                // The override size applies only when isOverride() is true, and then fixes the
                // decoded size whatever the view measures.
                requestOptions = requestOptions.override(strategy.getOverrideWidth(),strategy.getOverrideHeight());
            }
        }

        RequestManager requestManager;
        // FragmentActivity is tested before Activity, and both before Context, because each is a
        // subtype of the later one. This order binds the request to the most specific lifecycle
        // available, so Glide pauses and clears it with that screen or fragment.
        if(context instanceof FragmentActivity){
            requestManager = Glide.with((FragmentActivity)context);
        }else if(context instanceof  Activity){
            requestManager = Glide.with((Activity)context);
        }else if(context instanceof  Fragment){
            requestManager = Glide.with((Fragment)context);
        }else if(context instanceof  Context){
            requestManager = Glide.with((Context)context);
        }else if(context instanceof  View){
            requestManager = Glide.with((View)context);
        }else{
            // Any other context type, null included, is rejected before any request is built.
            throw new IllegalStateException("context type must be one in FragmentActivity,Activity,Fragment,Context,View!");
        }

        RequestBuilder builder1;

        // GIF and BITMAP force the decoded type. Any other resource type, or a null strategy, uses
        // Glide's default Drawable load.
        if(null != strategy && strategy.getResourceType().equals(HsImageResourceType.GIF)){
            builder1 = requestManager.asGif().load(model);
        }else if(null != strategy && strategy.getResourceType().equals(HsImageResourceType.BITMAP)){
            builder1 = requestManager.asBitmap().load(model);
        }else{
            builder1 = requestManager.load(model);
        }
        RequestBuilder thumBuilder = null;
        //占位图
        if(null != strategy && !TextUtils.isEmpty(placeHolderUrl)){
            // A String placeholder is loaded as a center-cropped thumbnail sized to the view's
            // layout params, and it shows until the main image arrives. The view must have layout
            // params in this case.
            RequestOptions options = new RequestOptions().centerCrop()
                    .override(imageView.getLayoutParams().width,imageView.getLayoutParams().height);
            thumBuilder = requestManager.load(placeHolderUrl).apply(options);
        }
        if(null!= thumBuilder){
            builder1 = builder1.thumbnail(thumBuilder);
        }
        // These options are applied after thumbnail() and affect the main request only; the
        // thumbnail keeps its own centerCrop and override.
        builder1 = builder1.apply(requestOptions);
        if(null != strategy && null != strategy.getImageListener()){
            // The listener forwards Glide's callbacks to the strategy's image listener, passing
            // the ImageView as the target and null for the exception and the last argument.
            builder1 = builder1.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object loadModel, Target target, boolean b) {
                    // The listener is read again inside each callback because setImageIntoTarget's
                    // targets can set it to null on a strategy object shared between loads.
                    if(null != strategy.getImageListener()) {
                        strategy.getImageListener().onLoadFailed(null, loadModel, imageView, null);
                    }
                    // Returning false lets Glide go on to the ImageView target, which then shows
                    // the error image or the loaded resource.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object loadModel, Target target, DataSource dataSource, boolean b) {
                    if(null != strategy.getImageListener()) {
                        strategy.getImageListener().onResourceReady(resource, loadModel, imageView, null);
                    }
                    return false;
                }
            });
        }
        // For an ImageView, into() starts the load and cancels any earlier request still attached
        // to the same view.
        builder1.into(imageView);
    }

    @Override
    public void setImageIntoTarget(Object context, Object model, Object target) {
        // Delegates with no strategy, which in the full overload means no target type matches and
        // nothing is loaded.
        setImageIntoTarget(context, model,target,null,null);
    }

    @Override
    public void setImageIntoTarget(Object context, Object model, Object target, HsImageStrategy strategy) {
        setImageIntoTarget(context,model,target,strategy,null);
    }

    /**
     * Builds the same options as setImage, except that the placeholder thumbnail has no size
     * override. The destination depends on strategy.getTargetType(): 1 shows a Drawable in an
     * ImageView, 2 only reports the resource, 3 reports a Drawable for any View, and 4 downloads
     * the source to a File. With a null strategy or any other type, neither into() nor
     * downloadOnly() is called, so no load starts.
     */
    @Override
    public void setImageIntoTarget(Object context, final Object model, final Object target, final HsImageStrategy strategy, float[] radii) {
        RequestOptions requestOptions = new RequestOptions();
        String placeHolderUrl = "";

        if (null != strategy && null != strategy.placeHolder) {
            if (strategy.placeHolder instanceof Integer) {
                requestOptions = requestOptions.placeholder(((Integer) strategy.placeHolder).intValue());
            } else if (strategy.placeHolder instanceof Drawable) {
                requestOptions = requestOptions.placeholder((Drawable) strategy.placeHolder);
            } else if(strategy.placeHolder instanceof String){
                placeHolderUrl = (String) strategy.placeHolder;
            }
        }

        if (null != strategy && null != strategy.error) {
            if (strategy.error instanceof Integer) {
                requestOptions = requestOptions.error(((Integer) strategy.error).intValue());
            } else if (strategy.error instanceof Drawable) {
                requestOptions = requestOptions.error((Drawable) strategy.error);
            }
        }

        if (null != strategy) {
            if (strategy.getScaleStrategy().equals(ScaleStrategy.CENTER_CROP)) {
                requestOptions = requestOptions.centerCrop();
            } else if (strategy.getScaleStrategy().equals(ScaleStrategy.FIT_CENTER)) {
                requestOptions = requestOptions.fitCenter();
            }
        }

        if(null != radii){
            requestOptions = requestOptions.transform( new RoundedCornersTransformation(radii));
        }

        if(null != strategy && null != strategy.getQuality()){
            requestOptions = requestOptions.format(toDecodeFormat(strategy.getQuality()));
        }

        if(null != strategy){
            requestOptions = requestOptions.diskCacheStrategy(toCacheStrategy(strategy.getDiskCacheStrategy())).skipMemoryCache(strategy.isSkipMemoryCache());
            if(strategy.isOverride()){
                requestOptions = requestOptions.override(strategy.getOverrideWidth(),strategy.getOverrideHeight());
            }
        }

        RequestManager requestManager;
        if(context instanceof FragmentActivity){
            requestManager = Glide.with((FragmentActivity)context);
        }else if(context instanceof  Activity){
            requestManager = Glide.with((Activity)context);
        }else if(context instanceof  Fragment){
            requestManager = Glide.with((Fragment)context);
        }else if(context instanceof  Context){
            requestManager = Glide.with((Context)context);
        }else if(context instanceof  View){
            requestManager = Glide.with((View)context);
        }else{
            throw new IllegalStateException("context type must be one in FragmentActivity,Activity,Fragment,Context,View!");
        }

        RequestBuilder builder1;

        if(null != strategy && strategy.getResourceType().equals(HsImageResourceType.GIF)){
            builder1 = requestManager.asGif().load(model);
        }else if(null != strategy && strategy.getResourceType().equals(HsImageResourceType.BITMAP)){
            builder1 = requestManager.asBitmap().load(model);
        }else{
            builder1 = requestManager.load(model);
        }
        RequestBuilder thumBuilder = null;
        //占位图
        if(null != strategy && !TextUtils.isEmpty(placeHolderUrl)){
            // No override is applied because the target here need not be a view with layout
            // params.
            RequestOptions options = new RequestOptions().centerCrop();
            thumBuilder = requestManager.load(placeHolderUrl).apply(options);
        }
        if(null!= thumBuilder){
            builder1 = builder1.thumbnail(thumBuilder);
        }
        builder1 = builder1.apply(requestOptions);

        //监听进度
        if(null != strategy && null != strategy.getProgressListener() && model instanceof String){
            // The progress listener is registered only for String models, keyed by that string. It
            // is removed again when progress reaches 100, or when a target below reports success
            // or failure.
            IndexedFieldList.addProgressListener((String) model,new  ProgressListener(){
                @Override
                public void onProgress(int progress) {
                    if (null != strategy.getProgressListener()) {
                        strategy.getProgressListener().onProgress(progress);
                    }
                    // Progress is compared as a percentage. At 100 or more, the wrapper detaches
                    // the strategy's progress listener and unregisters itself, so no later
                    // progress for this model reaches the caller.
                    if(progress >= 100){
                        strategy.setProgressListener(null);
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }
            });
        }

        //设置target回调
        if(null != strategy && strategy.getTargetType() == 1){
            //获取返回的Target
            builder1.into(new com.bumptech.glide.request.target.DrawableImageViewTarget((ImageView) target) {
                // Delegates to onDrawableReady, which displays the Drawable through the superclass
                // before notifying the listener.
                @Override
                public void onResourceReady(@NonNull Drawable resource, Transition transition) {
                    onDrawableReady(resource,transition);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    // super runs first, so the ImageView shows the Integer or Drawable placeholder
                    // before the listener hears that loading has started.
                    super.onLoadStarted(placeholder);
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onLoadStarted(model,null,null);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onLoadFailed(errorDrawable,model,null,null);
                    }
                    // The image listener is cleared after the first outcome, so a later load using
                    // the same strategy object reports nothing unless a new listener is set.
                    strategy.setImageListener(null);
                    if(model instanceof String){
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }

                public void onDrawableReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                    // super.onResourceReady puts the Drawable into the ImageView; without this
                    // call the view would keep showing the placeholder.
                    super.onResourceReady(resource,transition);
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onResourceReady(resource,model,null,null);
                    }

                    //释放Listene
                    strategy.setImageListener(null);
                    if(model instanceof String){
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }
            });
        }else if(null != strategy && strategy.getTargetType() == 2){
            //获取返回的Target
            builder1.into(new com.bumptech.glide.request.target.SimpleTarget() {
                // SimpleTarget has no view, so the resource, of whatever type the builder decodes,
                // only reaches the listener. Unlike types 1, 3 and 4, this target leaves the image
                // listener set afterwards.
                @Override
                public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onResourceReady(o,model,null,null);
                    }
                    if(model instanceof String){
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onLoadFailed(errorDrawable,model,null,null);
                    }
                    if(model instanceof String){
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }
            });
        }else if(null != strategy && strategy.getTargetType() == 3){
            //获取返回的Target
            builder1.into(new ViewTarget((View)target) {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    // The resource is cast to Drawable, so type 3 needs a default or GIF request.
                    // With the BITMAP resource type this cast fails.
                    onDrawableReady((Drawable)resource,transition);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onLoadFailed(errorDrawable,model,null,null);
                    }
                    strategy.setImageListener(null);
                    if(model instanceof String){
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }
                // Nothing is drawn into the View here; the caller's listener receives the Drawable
                // and has to apply it itself.
                public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onResourceReady(resource,model,null,null);
                    }
                    //释放Listene
                    strategy.setImageListener(null);
                    if(model instanceof String){
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }
            });
        }else if(null != strategy && strategy.getTargetType() == 4){
            //获取返回的Target
            builder1.downloadOnly(new com.bumptech.glide.request.target.SimpleTarget() {
                // downloadOnly hands back the source as a File in Glide's cache, which is why the
                // Object is cast to File.
                @Override
                public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                    onFileReady((File) o,transition);
                }

                public void onFileReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onResourceReady(resource,model,null,null);
                    }
                    strategy.setImageListener(null);
                    if(model instanceof String){
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }


                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    // Load starts are reported for types 1 and 4; types 2 and 3 report only
                    // results.
                    super.onLoadStarted(placeholder);
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onLoadStarted(model,null,null);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if(null != strategy && null != strategy.getImageListener()){
                        strategy.getImageListener().onLoadFailed(errorDrawable,model,null,null);
                    }
                    strategy.setImageListener(null);
                    if(model instanceof String){
                        IndexedFieldList.removeProgressListener((String) model);
                    }
                }
            });
        }


    }

    @Override
    public boolean isGifDrawable(Object res) {
        // True only for Glide's GifDrawable, the type produced by asGif() or by a default load of
        // GIF data.
        return res instanceof GifDrawable;
    }

    @Override
    public Bitmap getFirstFrame(Object res) {
        // Returns the first frame for a GifDrawable, and null for anything else, including null.
        if(null != res && res instanceof GifDrawable){
            return ((GifDrawable) res).getFirstFrame();
        }
        return null;
    }


    /**
     * Resolves the RequestManager the same way as the loaders, then downloads the source at its
     * original size. get() blocks until the File is ready, so this must run off the main thread. A
     * failed download surfaces as ExecutionException.
     */
    @Override
    public File getImageFile(Object context,Object model,Object targetType,HsImageStrategy strategy) throws ExecutionException, InterruptedException {
        RequestManager requestManager;
        if(context instanceof FragmentActivity){
            requestManager = Glide.with((FragmentActivity)context);
        }else if(context instanceof  Activity){
            requestManager = Glide.with((Activity)context);
        }else if(context instanceof  Fragment){
            requestManager = Glide.with((Fragment)context);
        }else if(context instanceof  Context){
            requestManager = Glide.with((Context)context);
        }else if(context instanceof  View){
            requestManager = Glide.with((View)context);
        }else{
            throw new IllegalStateException("context type must be one in FragmentActivity,Activity,Fragment,Context,View!");
        }
        return requestManager.download(model).submit(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
    }


    /**
     * Maps the app's disk-cache enum onto Glide's constant of the same name. The AUTOMATIC default
     * remains only for a constant that matches no case; a null argument throws in the switch.
     */
    private com.bumptech.glide.load.engine.DiskCacheStrategy toCacheStrategy(DiskCacheStrategy strategy){
        com.bumptech.glide.load.engine.DiskCacheStrategy value =com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC;
        switch (strategy){
            case ALL:
                value = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
                break;
            case AUTOMATIC:
                value = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC;
                break;
            case DATA:
                value = com.bumptech.glide.load.engine.DiskCacheStrategy.DATA;
                break;
            case NONE:
                value = com.bumptech.glide.load.engine.DiskCacheStrategy.NONE;
                break;
            case RESOURCE:
                value = com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE;
                break;
        }
        return value;
    }

    /**
     * For example, LOW gives PREFER_RGB_565 at 2 bytes per pixel instead of the 4 used by
     * ARGB_8888. A null argument would throw, which is why the caller checks getQuality() first.
     */
    private DecodeFormat toDecodeFormat(HsImageQuality strategy){
        DecodeFormat value = DecodeFormat.DEFAULT;
        switch (strategy){
            case DEFAULT:
                value = DecodeFormat.DEFAULT;
                break;
            case HIGH:
                value = DecodeFormat.PREFER_ARGB_8888;
                break;
            case LOW:
                value = DecodeFormat.PREFER_RGB_565;
                break;
        }
        return value;
    }
}
