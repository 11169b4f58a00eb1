/*
 * Crops a bitmap to a target size by scaling it to cover the target while keeping its aspect
 * ratio. The image is centred horizontally and aligned vertically to the top, centre or bottom.
 * transform computes the scale and horizontal offset, asks verticalOffset for the top edge, then
 * draws onto a pooled or new bitmap. updateDiskCacheKey folds width, height and crop type into the
 * cache key, so instances with different settings do not share cached results.
 */
package com.wellebex.common.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 图片裁剪，保持缩放比例，横向左右居中,纵向支持3个方向裁剪,为top,center,bottom
 */
public class GlideCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * The disk cache key covers this class name together with width, height and cropType.
     */
    private static final byte[] ID_BYTES = "com.wellebex.common.glide.GlideCropTransformation".getBytes(
            CHARSET);

    /**
     * A zero width or height means the source bitmap's size is used for that dimension.
     */
    private int width;
    private int height;
    //默认中间
    private GlideCropTransformation.CropType cropType = GlideCropTransformation.CropType.CENTER;

    public GlideCropTransformation(int width, int height, GlideCropTransformation.CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    public GlideCropTransformation() {
        // Zero for both makes the output the source's size, so the image is redrawn unscaled.
        this(0, 0);
    }

    public GlideCropTransformation(int width, int height) {
        this(width, height, GlideCropTransformation.CropType.CENTER);
    }

    /**
     * outWidth and outHeight are not used; the target size comes only from the fields or the
     * source.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // Zero means the source dimension, resolved for each call without changing the fields.
        int targetWidth = width == 0 ? toTransform.getWidth() : width;
        int targetHeight = height == 0 ? toTransform.getHeight() : height;

        Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // Reuses a pooled bitmap of the exact size and config when one is available.
        Bitmap toReuse = pool.get(targetWidth, targetHeight, config);
        Bitmap result =
                toReuse != null ? toReuse : Bitmap.createBitmap(targetWidth, targetHeight, config);

        // Taking the larger ratio makes the scaled image cover the target. For a 200×100 source
        // and a 100×100 target the scale is 1 and the scaled size is 200×100, so left is -50 and
        // top is 0 for every crop type.
        float scale = Math.max(targetWidth / (float) toTransform.getWidth(), targetHeight / (float) toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (targetWidth - scaledWidth) / 2;
        float top = verticalOffset(scaledHeight, targetHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, null, targetRect, null);
        return result;
    }

    /**
     * height is the height of the result being drawn (the field's, or the source's when the field
     * is zero). The offset is zero or negative once scaledHeight exceeds height. For height 100 and
     * scaledHeight 300, CENTER gives -100 and BOTTOM gives -200.
     */
    private float verticalOffset(float scaledHeight, int height) {
        float top;
        switch (cropType) {
            case TOP:
                top = 0;
                break;
            case CENTER:
                top = (height - scaledHeight) / 2;
                break;
            case BOTTOM:
                top = height - scaledHeight;
                break;
            default:
                top = 0;
                break;
        }
        return top;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Twelve bytes hold the three ints, and the ordinal ties the key to the enum's declaration
        // order.
        messageDigest.update(ByteBuffer.allocate(12).putInt(width).putInt(height)
                .putInt(cropType.ordinal()).array());
    }

    /**
     * Reordering these values changes their ordinals and so the disk cache keys.
     */
    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }
}
