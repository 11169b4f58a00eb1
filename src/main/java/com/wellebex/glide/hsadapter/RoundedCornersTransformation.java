/*
 * Glide bitmap transformation that draws the decoded bitmap, through a shader, into a same-sized
 * ARGB_4444 bitmap clipped to a rounded rectangle. When the first radius is positive it applies to
 * every corner; otherwise the next four entries set each corner. The disk cache key includes the
 * radii, so differently rounded results are cached separately.
 */
package com.wellebex.glide.hsadapter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 圆角变换 为图片增加圆角
 */
public class RoundedCornersTransformation extends BitmapTransformation {


    //{统一圆角, 左上, 左下, 右上, 右下}，统一圆角大于0时忽略其余四项
    private  float[] radii;


    public RoundedCornersTransformation(float[] radii) {
        this.radii =radii;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's width and height rather than the requested outWidth and
        // outHeight.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(@NonNull BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        }

        // 初始化画布
        Canvas canvas = new Canvas(result);

        // 初始化画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        // The CLAMP shader maps source pixels one-to-one onto the canvas, so drawing a shape fills
        // it with the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setDither(true); //防抖动

        // 画圆角
        if(radii[0]>0) {
            // For example, {12,0,0,0,0} rounds every corner by 12 px in both directions.
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii[0], radii[0], paint);
        }else{
            RectF r = new RectF(0,0,source.getWidth(), source.getHeight());
            Path p = new Path();
            // Path.addRoundRect takes x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so entries 1, 3, 4 and 2 are passed in that order. For
            // example, {0,10,0,10,0} rounds only the two top corners. The array needs five entries
            // on this path.
            p.addRoundRect( r, new float[]{
                    radii[1], radii[1],
                    radii[3], radii[3],
                    radii[4], radii[4],
                    radii[2], radii[2]
            },Path.Direction.CCW);
            canvas.drawPath(p,paint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins the class name with the radii text, for example "[8.0, 0.0, 0.0, 0.0,
        // 0.0]". Without the radii, results with different corners would share disk cache entries.
        messageDigest.update((getClass().getName() + java.util.Arrays.toString(radii)).getBytes());
    }

}
