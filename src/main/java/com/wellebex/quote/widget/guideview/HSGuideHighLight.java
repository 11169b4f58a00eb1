package com.wellebex.quote.widget.guideview;

import android.graphics.RectF;
import android.view.View;

/**
 * A view of the screen used by a guide page: a highlighted hole (shape, padding) or the anchor a
 * guide layout is placed next to (offset in pixels).
 */
public class HSGuideHighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    final View view;
    Shape shape = Shape.RECTANGLE;
    int padding;
    int offset;

    HSGuideHighLight(View view) {
        this.view = view;
    }

    /** Anchor for a guide layout. */
    public static HSGuideHighLight of(View view) {
        return new HSGuideHighLight(view);
    }

    public static HSGuideHighLight anchorOf(View view) {
        return of(view);
    }

    public HSGuideHighLight setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The view's rectangle in window coordinates, grown by the padding; null when not laid out. */
    RectF rect() {
        if (view == null || view.getWidth() == 0) {
            return null;
        }
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new RectF(loc[0] - padding, loc[1] - padding, loc[0] + view.getWidth() + padding,
                loc[1] + view.getHeight() + padding);
    }
}
