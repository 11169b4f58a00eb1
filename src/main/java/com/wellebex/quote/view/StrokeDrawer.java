/*
 * Draws straight strokes from the press point to the finger with a round-capped, anti-aliased
 * 2-pixel paint. While the finger moves, path holds a one-segment preview that is drawn over the
 * bitmap. On release, the stroke ending at the finger is committed into the bitmap through its
 * canvas. clear wipes the bitmap.
 */
package com.wellebex.quote.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

public class StrokeDrawer extends BaseTouchDrawer {
    private Path path = new Path();
    private float lastX;
    private float lastY;
    private Paint paint2;

    public StrokeDrawer(View view) {
        super(view);
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setDither(true);
        paint2.setColor(0xFF325EEB);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeWidth(2);
    }

    @Override
    public void draw(Canvas canvas) {
        // bitmap must exist, so ensureBitmap has to run before the first draw. Committed strokes
        // come from the bitmap and the live preview comes from path.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawPath(path, paint2);
    }

    @Override
    public void touchStart(float x, float y) {
        path.reset();
        path.moveTo(x, y);

        lastX = x;
        lastY = y;
    }

    @Override
    public void touchMove(float x1, float y1, float x2, float y2) {
        // Each move rebuilds the path, so only one segment from the press point is shown. Moves
        // under 4 px on both axes leave the path empty: with a press at (10,10), a finger at
        // (12,13) shows nothing, while (10,15) shows a line.
        path.reset();

        float currentX = x2;
        float currentY = y2;
        float dx = Math.abs(currentX - x1);
        float dy = Math.abs(currentY - y1);
        if (dx >= 4 || dy >= 4) {
            path.moveTo(x1, y1);
            path.lineTo(currentX, currentY);
            lastX = currentX;
            lastY = currentY;
        }
    }

    @Override
    public void touchUp(float x1, float y1, float x2, float y2) {
        float currentX = x2;
        float currentY = y2;
        float dx = Math.abs(currentX - x1);
        float dy = Math.abs(currentY - y1);
        // Committing needs the canvas from ensureBitmap; the path is reset afterwards whether or
        // not it was drawn.
        if (dx >= 4 || dy >= 4) {
            lastX = currentX;
            lastY = currentY;
            path.lineTo(lastX, lastY);
            canvas.drawPath(path, paint2);

        }
        path.reset();
    }

    @Override
    public void clear() {
        if (canvas != null) {
            Paint p = new Paint();
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            p.setXfermode(xfermode);
            // CLEAR mode sets every pixel of the bitmap to transparent.
            canvas.drawPaint(p);
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
            p.setXfermode(xfermode);
        }
    }
}
