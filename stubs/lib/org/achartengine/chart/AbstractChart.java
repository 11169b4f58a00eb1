// Stand-in for the customized achartengine AbstractChart (not served): a chart drawn on a Canvas, with its legend.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.text.NumberFormat;

public abstract class AbstractChart {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    public abstract int getLegendShapeWidth(int seriesIndex);

    public abstract void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint);

    public int getLegendItemVerticalSpace() { return 5; }

    public int getLegendItemHorizontalSpace() { return 10; }

    /** Height the legend takes: the renderer's legend height, else defaultHeight, plus extraHeight. */
    protected int getLegendSize(DefaultRenderer renderer, int defaultHeight, float extraHeight) {
        int h = renderer.getLegendHeight() > 0 ? renderer.getLegendHeight() : defaultHeight;
        // Stock achartengine adds no extraHeight to a shown legend; when the legend is hidden it
        // can still reserve room for the labels, where this gives 0.
        return renderer.isShowLegend() ? Math.round(h + extraHeight) : 0;
    }

    /** Whether an item ending at currentWidth runs past the right edge. */
    protected boolean getExceed(float currentWidth, DefaultRenderer renderer, int right, int width) {
        // Ignores renderer and width; stock achartengine compares against width instead of right
        // when the renderer is vertical.
        return currentWidth > right;
    }

    protected float getFontCenterYToBaseLine(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.ascent + fm.descent) / 2;
    }

    /** Draws text, one line per "\n". */
    protected void drawString(Canvas canvas, String text, float x, float y, Paint paint) {
        if (text == null) return;
        String[] lines = text.split("\n");
        // Lines are spaced by 1.2 times the text size; stock achartengine steps each line by its
        // measured text-bounds height plus 5 pixels.
        float step = paint.getTextSize() * 1.2f;
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], x, y + i * step, paint);
    }

    protected boolean isNullValue(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE;
    }

    protected String getLabel(NumberFormat format, double label) {
        if (format != null) return format.format(label);
        return label == Math.round(label) ? String.valueOf(Math.round(label)) : String.valueOf(label);
    }

    /**
     * Draws (or, when calculate, only measures) the legend of the shown series. At RIGHT the items are listed
     * down from y + sLength at the right edge and the width is returned; otherwise they flow in rows from left
     * starting at y and the height is returned.
     */
    protected int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left, int right, int y,
                             int padding, int legendSize, int sLength, Paint paint, boolean calculate) {
        if (!renderer.isShowLegend()) return 0;
        paint.setTextSize(renderer.getLegendTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        int n = Math.min(titles.length, renderer.getSeriesRendererCount());
        float lineHeight = renderer.getLegendTextSize() + getLegendItemVerticalSpace();
        if (renderer.getLegendTextPosition() == DefaultRenderer.LengendTextPosition.RIGHT) {
            float width = 0;
            for (int i = 0; i < n; i++) width = Math.max(width, getLegendShapeWidth(i) + 10 + paint.measureText(titles[i]));
            float cy = y + sLength + renderer.getLegendTextSize();
            for (int i = 0; i < n && !calculate; i++) {
                SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
                if (!r.isShowLegendItem()) continue;
                item(canvas, renderer, r, titles[i], right - width, cy, i, paint);
                cy += lineHeight;
            }
            return Math.round(width + padding);
        }
        float cx = left, cy = y + renderer.getLegendTextSize(), height = lineHeight;
        for (int i = 0; i < n; i++) {
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
            if (!r.isShowLegendItem()) continue;
            float w = getLegendShapeWidth(i) + 10 + paint.measureText(titles[i]);
            if (cx > left && getExceed(cx + w, renderer, right, right - left)) {
                cx = left;
                cy += lineHeight;
                height += lineHeight;
            }
            if (!calculate) item(canvas, renderer, r, titles[i], cx, cy, i, paint);
            cx += w + getLegendItemHorizontalSpace();
        }
        return Math.round(height + padding);
    }

    private void item(Canvas canvas, DefaultRenderer renderer, SimpleSeriesRenderer r, String title, float x, float baseline, int i, Paint paint) {
        paint.setColor(r.getColor());
        drawLegendShape(canvas, r, x, baseline + getFontCenterYToBaseLine(paint), i, paint);
        paint.setColor(renderer.getLegendTextColor() != -1 ? renderer.getLegendTextColor() : r.getColor());
        canvas.drawText(title == null ? "" : title, x + getLegendShapeWidth(i) + 10, baseline, paint);
        paint.setColor(Color.BLACK);
    }
}
