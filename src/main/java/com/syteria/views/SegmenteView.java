/*
 * Lays out one equal-width TextView per text and keeps one selected index. Clicking a segment
 * marks only that segment as selected and reports its position. The four default texts are built
 * in the constructor, and texts set with setTextArray() appear only after refresh() is called.
 */
package com.syteria.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of segments (periods); one is selected at a time and its position is reported.
 */
public class SegmenteView extends LinearLayout {
    public interface OnSegmentSelectedListener {
        void onSegmentSelected(int position);
    }

    private String[] texts = {"季度", "半年", "一年", "全部"};
    private OnSegmentSelectedListener listener;
    private int selected;

    public SegmenteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public int getSwitchCount() {
        return texts.length;
    }

    public void setTextArray(String[] texts) {
        this.texts = texts;
    }

    public void setOnChangeListener(OnSegmentSelectedListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the segments from the texts. */
    public void refresh() {
        removeAllViews();
        // Each child has zero width and weight 1, so the row is split evenly among the segments.
        for (int i = 0; i < texts.length; i++) {
            // Copied into a final local so each click listener keeps its own position.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(texts[i]);
            item.setGravity(Gravity.CENTER);
            // The stored selection survives a rebuild.
            item.setSelected(i == selected);
            item.setOnClickListener(v -> select(position));
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onSegmentSelected(position);
        }
    }
}
