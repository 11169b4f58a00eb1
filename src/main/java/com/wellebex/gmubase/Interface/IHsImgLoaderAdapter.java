/*
 * Declares the image calls the pages use: loading into an ImageView or another target, each
 * optionally with an HsImageStrategy, plus GIF helpers and fetching an image as a File.
 */
package com.wellebex.gmubase.Interface;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.wellebex.gmubase.bean.imageAdapter.HsImageStrategy;

import java.io.File;
import java.util.concurrent.ExecutionException;

/** Image loader the framework's pages load images through. */
public interface IHsImgLoaderAdapter {
    void setImage(Object context, Object model, ImageView imageView);

    void setImage(Object context, Object model, ImageView imageView, HsImageStrategy strategy);

    void setImage(Object context, Object model, ImageView imageView, HsImageStrategy strategy, float[] radii);

    void setImageIntoTarget(Object context, Object model, Object target);

    void setImageIntoTarget(Object context, Object model, Object target, HsImageStrategy strategy);

    void setImageIntoTarget(Object context, Object model, Object target, HsImageStrategy strategy, float[] radii);

    boolean isGifDrawable(Object res);

    Bitmap getFirstFrame(Object res);

    /**
     * Callers must handle ExecutionException, which wraps a failed load, and InterruptedException,
     * raised when the calling thread is interrupted.
     */
    File getImageFile(Object context, Object model, Object targetType, HsImageStrategy strategy)
            throws ExecutionException, InterruptedException;
}
