/*
 * Turns a view's touch events into drawing callbacks: onTouchEvent routes down, move and up events
 * to a subclass's touchStart, touchMove and touchUp, then invalidates the host view so it redraws
 * through draw. The offscreen bitmap and its canvas stay null until ensureBitmap runs.
 */
package com.wellebex.quote.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseTouchDrawer {
    protected Paint paint;
    protected Canvas canvas;
    protected Bitmap bitmap;
    private View view;
    private float lastX;
    private float lastY;


    public BaseTouchDrawer(View view) {
        this.view = view;
        paint = new Paint(Paint.DITHER_FLAG);
    }


    protected abstract void touchUp(float x1, float y1, float x2, float y2);


    protected abstract void touchMove(float x1, float y1, float x2, float y2);


    protected abstract void touchStart(float x, float y);


    public abstract void draw(Canvas canvas);


    public abstract void clear();


    /**
     * A bitmap of the same size is kept along with its marks; a 100x200 bitmap asked for 100x300
     * is recycled and replaced by an empty one.
     */
    public void ensureBitmap(int width, int height) {
        boolean needReset = (false);
        if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            needReset = (true);
        }
        if (bitmap == null || needReset) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
                canvas = null;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }


    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // lastX and lastY change only on ACTION_DOWN, so touchMove and touchUp always get the
        // press point as their first pair; other actions, such as cancel, call nothing.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = x;
            lastY = y;
            touchStart(x, y);
            view.invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            touchMove(lastX, lastY, x, y);
            view.invalidate();
            break;
        case MotionEvent.ACTION_UP:
            touchUp(lastX, lastY, x, y);
            view.invalidate();
            break;
        default:
            break;
        }
        // Returns true for every event, so the rest of the gesture keeps arriving here.
        return true;
    }
}
