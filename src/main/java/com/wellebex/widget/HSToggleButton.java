/*
 * Draws a pill-shaped switch whose whole state is one boolean. A click flips the state, redraws
 * and notifies the listener, while setToggle changes the state without notifying. onDraw derives
 * the full picture from the view's size and that field.
 */
package com.wellebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** On/off switch: a click flips it and tells the OnToggleListener. */
public class HSToggleButton extends View {

    public interface OnToggleListener {
        void onSwitchChangeListener(View view, boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private OnToggleListener listener;

    public HSToggleButton(Context context) {
        this(context, null);
    }

    public HSToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the redraw and the callback, so the listener
                // receives the new value.
                on = !on;
                invalidate();
                if (listener != null) {
                    listener.onSwitchChangeListener(HSToggleButton.this, on);
                }
            }
        });
    }

    /** Sets the state without telling the listener. */
    public void setToggle(boolean on) {
        this.on = on;
        invalidate();
    }

    public boolean isToggleOn() {
        return on;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(on ? Color.parseColor("#F24957") : Color.parseColor("#CCCCCC"));
        // A corner radius of half the height rounds both ends fully; for example, a 60x30 px view
        // gets radius 15.
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // When on, the knob is centred at w - h/2, and when off at h/2, with a radius 2 px under
        // half the height; a 60x30 view gives centre 45 or 15 and radius 13.
        canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
