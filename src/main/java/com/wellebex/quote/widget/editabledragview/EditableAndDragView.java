package com.wellebex.quote.widget.editabledragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editable list of keys: each row has a switch (shown or not) and a handle that drags the row up
 * or down. The first fixedCount rows stay in place and on. Every change is handed to the save
 * listener with the current order and switches.
 */
public class EditableAndDragView extends LinearLayout {

    public interface OnOperateSaveListener {
        void save(ArrayList<String> datas, HashMap<String, Boolean> switchs);
    }

    private OnOperateSaveListener saveListener;
    private final ArrayList<String> keys = new ArrayList<String>();
    private final HashMap<String, Boolean> switches = new HashMap<String, Boolean>();
    private int fixedCount;
    private String title;

    public EditableAndDragView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EditableAndDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnOperateSaveListener(OnOperateSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * @param switchs    key -> shown
     * @param datas      keys in display order
     * @param fixedCount number of leading rows that can be neither moved nor switched off
     * @param title      header text above the rows (none when empty)
     */
    public void setDatas(HashMap<String, Boolean> switchs, ArrayList<String> datas, int fixedCount, String title) {
        keys.clear();
        switches.clear();
        if (datas != null) {
            keys.addAll(datas);
        }
        if (switchs != null) {
            switches.putAll(switchs);
        }
        this.fixedCount = fixedCount;
        this.title = title;
        rebuild();
    }

    public ArrayList<String> getDatas() {
        return new ArrayList<String>(keys);
    }

    private void rebuild() {
        removeAllViews();
        if (title != null && title.length() > 0) {
            TextView header = new TextView(getContext());
            header.setText(title);
            header.setPadding(dp(15), dp(10), dp(15), dp(10));
            addView(header);
        }
        for (int i = 0; i < keys.size(); i++) {
            addView(createRow(i));
        }
    }

    private View createRow(final int index) {
        final String key = keys.get(index);
        final boolean fixed = index < fixedCount;
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(15), 0, dp(15), 0);
        row.setMinimumHeight(dp(48));
        CheckBox box = new CheckBox(getContext());
        box.setChecked(fixed || !Boolean.FALSE.equals(switches.get(key)));
        box.setEnabled(!fixed);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switches.put(key, isChecked);
                notifySave();
            }
        });
        row.addView(box);
        TextView name = new TextView(getContext());
        name.setText(key);
        row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (!fixed) {
            TextView handle = new TextView(getContext());
            handle.setText("\u2261");
            handle.setPadding(dp(10), dp(10), 0, dp(10));
            handle.setOnTouchListener(new DragListener(key));
            row.addView(handle);
        }
        return row;
    }

    /** Moves the row of key by one place each time the finger passes half a row height. */
    private class DragListener implements OnTouchListener {
        private final String key;
        private float lastY;

        DragListener(String key) {
            this.key = key;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - lastY;
                    int rowHeight = Math.max(1, ((View) v.getParent()).getHeight());
                    int from = keys.indexOf(key);
                    int to = dy > rowHeight / 2f ? from + 1 : dy < -rowHeight / 2f ? from - 1 : from;
                    if (to != from && to >= fixedCount && to < keys.size()) {
                        move(from, to);
                        lastY += (to - from) * rowHeight;
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    /** Moves the key at from to position to and saves. */
    public void move(int from, int to) {
        keys.add(to, keys.remove(from));
        int offset = getChildCount() - keys.size();
        View row = getChildAt(from + offset);
        removeViewAt(from + offset);
        addView(row, to + offset);
        notifySave();
    }

    private void notifySave() {
        if (saveListener != null) {
            saveListener.save(new ArrayList<String>(keys), new HashMap<String, Boolean>(switches));
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
