/*
 * Builds a row of equal-width text segments and keeps one selected index. A click on a segment
 * sets that index, recolours every segment and then notifies the listener. setText must run first,
 * because it creates the segments; after that only clicks and setText change the index.
 */
package com.wellebex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of segments, one selected; a click selects a segment and tells the listener. */
public class HSSegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private int currentIndex;
    private OnSegmentControlClickListener listener;

    public HSSegmentControl(Context context) {
        this(context, null);
    }

    public HSSegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One segment per text; the first is selected. */
    public void setText(String[] texts) {
        // Each call replaces every segment and resets the selection to the first one, even when
        // the old index would still fit.
        removeAllViews();
        currentIndex = 0;
        for (int i = 0; i < texts.length; i++) {
            // Copied for each pass of the loop so that each click handler reports its own
            // position.
            final int index = i;
            TextView segment = new TextView(getContext());
            segment.setGravity(Gravity.CENTER);
            segment.setText(texts[i]);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex = index;
                    update();
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly; for example, three segments get a third
            // of the width each.
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // With an empty array no segment exists and currentIndex stays 0, even though nothing is
        // shown as selected.
        update();
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast requires the row to hold only the TextViews that setText adds.
            TextView segment = (TextView) getChildAt(i);
            segment.setSelected(i == currentIndex);
            // The selected segment gets white text on the accent fill; the others get accent text
            // on a transparent background.
            segment.setTextColor(i == currentIndex ? Color.WHITE : Color.parseColor("#F24957"));
            segment.setBackgroundColor(i == currentIndex ? Color.parseColor("#F24957") : Color.TRANSPARENT);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public OnSegmentControlClickListener getOnSegmentControlClicklistener() {
        return listener;
    }
}
