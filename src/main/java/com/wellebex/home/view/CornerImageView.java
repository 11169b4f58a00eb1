/*
 * Clips the drawn image to a rounded rectangle that covers the whole view; setmBorderRadius
 * converts dp to pixels and redraws, and onDraw sets the clip before the image is painted.
 */
package com.wellebex.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** ImageView with rounded corners (radius in dp). */
public class CornerImageView extends AppCompatImageView {

    private float radius;
    private final Path path = new Path();

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmBorderRadius(int dp) {
        // The radius is kept in pixels: 8 dp at density 2.0 gives 16 px.
        radius = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0, the default, draws the image without clipping.
        if (radius > 0) {
            path.reset();
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
