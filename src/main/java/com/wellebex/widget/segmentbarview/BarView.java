package com.wellebex.widget.segmentbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Horizontal bar of coloured segments; the largest segment end spans the full width. */
public class BarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<BarSegment> segments = new ArrayList<>();

    public BarView(Context context) {
        super(context);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegments(List<BarSegment> segments) {
        this.segments = new ArrayList<>(segments);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double total = 0;
        for (BarSegment segment : segments) {
            total = Math.max(total, segment.end);
        }
        if (total <= 0) {
            return;
        }
        float width = getWidth();
        for (BarSegment segment : segments) {
            paint.setColor(segment.color);
            canvas.drawRect((float) (segment.start / total * width), 0, (float) (segment.end / total * width), getHeight(), paint);
        }
    }
}
