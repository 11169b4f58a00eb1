// Stand-in for the barteksc pdf-viewer DefaultScrollHandle (not served): draws "page / pages" at the right edge.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class DefaultScrollHandle implements ScrollHandle {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint back = new Paint();

    public DefaultScrollHandle(Context context) {
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.RIGHT);
        back.setColor(0xFFDDDDDD);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, int page, int pageCount) {
        String text = (page + 1) + " / " + pageCount;
        float w = paint.measureText(text), h = paint.getTextSize();
        canvas.drawRect(width - w - h, height / 2f - h, width, height / 2f + h / 2, back);
        canvas.drawText(text, width - h / 2, height / 2f, paint);
    }
}
