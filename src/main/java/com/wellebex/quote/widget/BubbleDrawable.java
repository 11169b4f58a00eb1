/*
 * Draws a rounded speech bubble with a triangular arrow on one side, filled with a solid color or
 * a stretched bitmap. Builder collects size, corner, arrow and fill settings, starting from its
 * static defaults, and build hands them to the private constructor. On each draw, drawBubble
 * prepares the paint for the fill type, drawArrow picks the outline method for the arrow side, and
 * that method adds the rounded outline to the path, which is then filled. All geometry comes from
 * the RectF given to the builder.
 */
package com.wellebex.quote.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline that the drawXArrow methods add to and drawBubble fills.
     */
    private Path path = new Path();
    //位置
    private ArrowLocation arrowLocation;
    //气泡填充类型
    private BubbleType bubbleType;
    //填充颜色
    private int bubbleColor;
    //填充图片
    private Bitmap bitmap;
    /**
     * Created from the bitmap on the first BITMAP draw and reused afterwards; its matrix is
     * refreshed on every draw.
     */
    private BitmapShader shader;
    //绘制范围
    private RectF bounds;
    //角度
    private float angle;
    //箭头高
    private float arrowHeight;
    // 箭头宽
    private float arrowWidth;
    //箭头位置
    private float arrowPosition;
    //箭头右对齐
    private boolean arrowRightFixed;
    //箭头居中对齐
    private boolean arrowCenter;

    /**
     * Reachable only through Builder.build, which has already rejected a null rectangle, so bounds
     * is set here.
     */
    private BubbleDrawable(Builder builder) {
        this.bounds = builder.bounds;
        this.angle = builder.angleValue;
        this.arrowHeight = builder.arrowHeightValue;
        this.arrowWidth = builder.arrowWidthValue;
        this.arrowPosition = builder.arrowPositionValue;
        this.bubbleColor = builder.bubbleColorValue;
        this.bitmap = builder.bitmap;
        this.arrowLocation = builder.arrowLocation;
        this.bubbleType = builder.bubbleType;
        this.arrowRightFixed = builder.arrowRightFixed;
        this.arrowCenter = builder.arrowCenter;
    }

    /**
     * Bounds set on the drawable by its host are not used for drawing; the shape follows the
     * builder's rectangle.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBubble(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Reported as translucent because the rounded corners and arrow leave parts of the rectangle
     * unpainted.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The float width is truncated, so a 99.6-pixel-wide rectangle reports 99.
     */
    @Override
    public int getIntrinsicWidth() {
        return (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) bounds.height();
    }

    private void drawArrow(ArrowLocation arrowLocation, Path path) {
        switch (arrowLocation) {
            case LEFT:
                drawLeftArrow(bounds, path);
                break;
            case RIGHT:
                drawRightArrow(bounds, path);
                break;
            case TOP:
                drawTopArrow(bounds, path);
                break;
            case BOTTOM:
                drawBottomArrow(bounds, path);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the paint for the fill type, then builds the outline and fills it; alpha and color
     * filter from setAlpha and setColorFilter apply to either fill.
     */
    private void drawBubble(Canvas canvas) {
        switch (bubbleType) {
            case COLOR:
                paint.setColor(bubbleColor);
                break;

            case BITMAP:
                // With no bitmap the method returns before any path is built or drawn, so nothing
                // appears.
                if (bitmap == null) {
                    return;
                }
                if (shader == null) {
                    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    this.shader = shader;
                }
                paint.setShader(shader);
                // Called after setShader on each draw so the bitmap is stretched to the rectangle.
                updateShaderMatrix();
                break;

            default:
                break;
        }
        drawArrow(arrowLocation, path);
        canvas.drawPath(path, paint);
    }

    /**
     * Traces clockwise from the top edge, starting arrowWidth right of rc.left so the arrow owns a
     * strip of that width on the left; its tip sits on rc.left at the arrow's vertical middle.
     * Each arc box is angle on a side, giving corners of radius angle/2.
     */
    private void drawLeftArrow(RectF rc, Path path) {
        float arrowLocation = arrowPosition;
        // Centring uses the rectangle height and arrowWidth: a 100-pixel-tall rectangle with
        // arrowWidth 25 gives 50 - 12.5 = 37.5.
        if (arrowCenter) {
            arrowLocation = (rc.bottom - rc.top) / 2 - arrowWidth / 2;
        } else if (arrowRightFixed) {
            arrowLocation = rc.bottom - rc.top - arrowLocation - arrowWidth;
        }

        path.moveTo(rc.left + arrowWidth + angle, rc.top);
        path.lineTo(rc.width() - angle, rc.top);
        path.arcTo(new RectF(rc.right - angle, rc.top, rc.right, rc.top + angle), 270, 90);
        path.lineTo(rc.right, rc.bottom - angle);
        path.arcTo(new RectF(rc.right - angle, rc.bottom - angle, rc.right, rc.bottom), 0, 90);
        path.lineTo(rc.left + arrowWidth + angle, rc.bottom);
        path.arcTo(new RectF(rc.left + arrowWidth, rc.bottom - angle, rc.left + arrowWidth + angle, rc.bottom), 90, 90);
        path.lineTo(rc.left + arrowWidth, arrowLocation + arrowHeight);
        path.lineTo(rc.left, arrowLocation + arrowHeight / 2);
        path.lineTo(rc.left + arrowWidth, arrowLocation);
        path.lineTo(rc.left + arrowWidth, rc.top + angle);
        path.arcTo(new RectF(rc.left + arrowWidth, rc.top, rc.left + arrowWidth + angle, rc.top + angle), 180, 90);

        path.close();
    }

    /**
     * Traces clockwise with the body pushed down by arrowHeight, so the arrow rises into the top
     * strip and its tip touches rc.top.
     */
    private void drawTopArrow(RectF rc, Path path) {
        float arrowLocation = arrowPosition;
        if (arrowCenter) {
            // Same centring and end-relative rules as the left arrow, measured along the width
            // instead of the height.
            arrowLocation = (rc.right - rc.left) / 2 - arrowWidth / 2;
        } else if (arrowRightFixed) {
            arrowLocation = rc.right - rc.left - arrowLocation - arrowWidth;
        }
        // Starts at the smaller of arrowLocation and angle so the path never begins right of the
        // arrow base: location 10 with angle 20 starts at x 10.
        path.moveTo(rc.left + Math.min(arrowLocation, angle), rc.top + arrowHeight);
        path.lineTo(rc.left + arrowLocation, rc.top + arrowHeight);
        // The tip is at rc.left + arrowLocation + arrowWidth / 2; location 50 and width 25 put it
        // at x 62.5 for a rectangle starting at 0.
        path.lineTo(rc.left + arrowWidth / 2 + arrowLocation, rc.top);
        path.lineTo(rc.left + arrowWidth + arrowLocation, rc.top + arrowHeight);
        path.lineTo(rc.right - angle, rc.top + arrowHeight);
        path.arcTo(new RectF(rc.right - angle, rc.top + arrowHeight, rc.right, rc.top + angle + arrowHeight), 270, 90);
        path.lineTo(rc.right, rc.bottom - angle);
        path.arcTo(new RectF(rc.right - angle, rc.bottom - angle, rc.right, rc.bottom), 0, 90);
        path.lineTo(rc.left + angle, rc.bottom);
        path.arcTo(new RectF(rc.left, rc.bottom - angle, rc.left + angle, rc.bottom), 90, 90);
        path.lineTo(rc.left, rc.top + arrowHeight + angle);
        path.arcTo(new RectF(rc.left, rc.top + arrowHeight, rc.left + angle, rc.top + angle + arrowHeight), 180, 90);

        path.close();
    }

    /**
     * Mirrors the left arrow: the body stops arrowWidth short of rc.right and the tip lies on
     * rc.right at arrowLocation + arrowHeight / 2.
     */
    private void drawRightArrow(RectF rc, Path path) {
        float arrowLocation = arrowPosition;
        if (arrowCenter) {
            arrowLocation = (rc.bottom - rc.top) / 2 - arrowWidth / 2;
        } else if (arrowRightFixed) {
            arrowLocation = rc.bottom - rc.top - arrowLocation - arrowWidth;
        }
        path.moveTo(rc.left + angle, rc.top);
        path.lineTo(rc.width() - angle - arrowWidth, rc.top);
        path.arcTo(new RectF(rc.right - angle - arrowWidth, rc.top, rc.right - arrowWidth, rc.top + angle), 270, 90);
        path.lineTo(rc.right - arrowWidth, arrowLocation);
        path.lineTo(rc.right, arrowLocation + arrowHeight / 2);
        path.lineTo(rc.right - arrowWidth, arrowLocation + arrowHeight);
        path.lineTo(rc.right - arrowWidth, rc.bottom - angle);
        path.arcTo(new RectF(rc.right - angle - arrowWidth, rc.bottom - angle, rc.right - arrowWidth, rc.bottom), 0, 90);
        path.lineTo(rc.left + arrowWidth, rc.bottom);
        path.arcTo(new RectF(rc.left, rc.bottom - angle, rc.left + angle, rc.bottom), 90, 90);
        path.arcTo(new RectF(rc.left, rc.top, rc.left + angle, rc.top + angle), 180, 90);

        path.close();
    }

    /**
     * Mirrors the top arrow: the body stops arrowHeight above rc.bottom, the bottom edge is traced
     * right to left, and the tip touches rc.bottom.
     */
    private void drawBottomArrow(RectF rc, Path path) {
        float arrowLocation = arrowPosition;
        if (arrowCenter) {
            arrowLocation = (rc.right - rc.left) / 2 - arrowWidth / 2;
        } else if (arrowRightFixed) {
            arrowLocation = rc.right - rc.left - arrowLocation - arrowWidth;
        }
        path.moveTo(rc.left + angle, rc.top);
        path.lineTo(rc.width() - angle, rc.top);
        path.arcTo(new RectF(rc.right - angle, rc.top, rc.right, rc.top + angle), 270, 90);
        path.lineTo(rc.right, rc.bottom - arrowHeight - angle);
        path.arcTo(new RectF(rc.right - angle, rc.bottom - angle - arrowHeight, rc.right, rc.bottom - arrowHeight), 0, 90);
        path.lineTo(rc.left + arrowWidth + arrowLocation, rc.bottom - arrowHeight);
        path.lineTo(rc.left + arrowLocation + arrowWidth / 2, rc.bottom);
        path.lineTo(rc.left + arrowLocation, rc.bottom - arrowHeight);
        // The smaller of angle and arrowLocation keeps the end of the bottom edge from crossing
        // the arrow base when the arrow sits near the left corner.
        path.lineTo(rc.left + Math.min(angle, arrowLocation), rc.bottom - arrowHeight);
        path.arcTo(new RectF(rc.left, rc.bottom - angle - arrowHeight, rc.left + angle, rc.bottom - arrowHeight), 90, 90);
        path.lineTo(rc.left, rc.top + angle);
        path.arcTo(new RectF(rc.left, rc.top, rc.left + angle, rc.top + angle), 180, 90);

        path.close();
    }

    /**
     * Scales the bitmap separately on each axis to the rectangle's truncated size, then moves it
     * to the rectangle's corner: a 200×100 rectangle at (10, 10) and a 100×50 bitmap give a scale
     * of 2 on both axes and a shift of 10, 10.
     */
    private void updateShaderMatrix() {
        int flWidth = getIntrinsicWidth();
        int flHeight = getIntrinsicHeight();
        Matrix matrix = new Matrix();
        // Resets to identity so only this scale and translate apply.
        matrix.set(null);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        matrix.postScale(flWidth / (float) bitmapWidth, flHeight / (float) bitmapHeight);
        matrix.postTranslate(this.bounds.left, this.bounds.top);

        shader.setLocalMatrix(matrix);
    }

    /**
     * Holds settings until build; values not set keep the defaults below, copied when the builder
     * is created.
     */
    public static class Builder {
        /**
         * Public and mutable: changing one affects builders created later and the attribute
         * defaults in BubbleLinearLayout.
         */
        public static float arrowWidth = 25.0f;
        public static float arrowHeightDefault = 25.0f;
        public static float angleDefault = 20.0f;
        public static float arrowPositionDefault = 50f;
        public static int bubbleColorDefault = 0xffff0000;

        //绘制范围
        private RectF bounds;

        //宽
        private float arrowWidthValue = arrowWidth;
        //角度
        private float angleValue = angleDefault;
        //高
        private float arrowHeightValue = arrowHeightDefault;
        //箭头位置
        private float arrowPositionValue = arrowPositionDefault;
        //填充颜色
        private int bubbleColorValue = bubbleColorDefault;
        //填充图片
        private Bitmap bitmap;

        //箭头右对齐
        private boolean arrowRightFixed;
        //箭头居中对齐
        private boolean arrowCenter;

        //气泡填充类型
        private BubbleType bubbleType = BubbleType.COLOR;
        //位置
        private ArrowLocation arrowLocation = ArrowLocation.LEFT;

        public Builder setRect(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            this.arrowWidthValue = arrowWidth;
            return this;
        }

        /**
         * Doubles the value because arcs are drawn in boxes angle wide: setAngle(10) stores 20,
         * giving corners of radius 10. The default angleDefault is stored undoubled.
         */
        public Builder setAngle(float angle) {
            this.angleValue = angle * 2;
            return this;
        }

        public Builder setArrowHeight(float arrowHeight) {
            this.arrowHeightValue = arrowHeight;
            return this;
        }

        public Builder setArrowPosition(float arrowPosition) {
            this.arrowPositionValue = arrowPosition;
            return this;
        }

        /**
         * Also switches the fill to COLOR, so a later setBubbleType call is needed for a bitmap
         * fill.
         */
        public Builder setBubbleColor(int bubbleColor) {
            this.bubbleColorValue = bubbleColor;
            this.setBubbleType(BubbleType.COLOR);
            return this;
        }

        public Builder setArrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public Builder setBubbleType(BubbleType bubbleType) {
            this.bubbleType = bubbleType;
            return this;
        }

        public Builder setArrowRightFixed(boolean arrowRightFixed) {
            this.arrowRightFixed = arrowRightFixed;
            return this;
        }

        public Builder setArrowCenter(boolean arrowCenter) {
            this.arrowCenter = arrowCenter;
            return this;
        }

        /**
         * Only the rectangle is required; every other setting has a default.
         */
        public BubbleDrawable build() {
            if (bounds == null) {
                throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            }
            return new BubbleDrawable(this);
        }
    }

    public enum BubbleType {
        COLOR, BITMAP
    }

    /**
     * 箭头位置
     */
    public enum ArrowLocation {

        LEFT(0),
        RIGHT(1),
        TOP(2),
        BOTTOM(3);

        private int mValue;

        ArrowLocation(int value) {
            mValue = value;
        }

        /**
         * Scans all values for a matching int; unmatched input falls back to LEFT, so 3 gives
         * BOTTOM and 9 gives LEFT.
         */
        public static ArrowLocation mapIntToValue(int value) {
            ArrowLocation[] arrowLocations = ArrowLocation.values();
            for (ArrowLocation arrowLocation : arrowLocations) {
                if (value == arrowLocation.getIntValue()) {
                    return arrowLocation;
                }
            }
            return getDefault();
        }

        public static ArrowLocation getDefault() {
            return LEFT;
        }

        public int getIntValue() {
            return mValue;
        }
    }

}
