/*
 * Each draw rebuilds a circular path from the current size and clips the canvas to it before the
 * image is painted.
 */
package com.wellebex.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** ImageView clipped to a circle (the user's head picture). */
public class CircleImageView extends AppCompatImageView {

    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The radius is half the shorter side: a 200×100 view gets a circle of radius 50 centred
        // at (100, 50), and the parts outside it stay blank.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Clipping has to come before super.onDraw, or the image would be painted over the whole
        // rectangle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
