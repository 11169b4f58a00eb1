// Stand-in for the achartengine GraphicalView (not served): a View that draws its chart over its whole area.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;

public class GraphicalView extends View {
    private final AbstractChart chart;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    public AbstractChart getChart() {
        return chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) return;
        paint.reset();
        // Draws inside the padding, whereas achartengine's view draws over the canvas clip bounds
        // and ignores padding.
        chart.draw(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), paint);
    }

    public void repaint() {
        postInvalidate();
    }
}
