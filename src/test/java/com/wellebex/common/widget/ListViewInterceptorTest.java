/*
 * Checks ListViewInterceptor's drag reporting in a 300 by 300 list of three 100 px rows, each with
 * a 50 px view on its left carrying R.id.dragId. The test sends one gesture off that view and one
 * on it. Both listeners append to the shared calls list, so the assertion also checks the order of
 * the reports.
 */
package com.wellebex.common.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.wellebex.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Dragging a row by its handle reports each step and, on release, the whole move; a drag elsewhere on the row does not. */
@RunWith(RobolectricTestRunner.class)
public class ListViewInterceptorTest {
    /**
     * Filled in arrival order by both listeners; its toString is compared as a whole.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void dragByHandleReportsMoves() {
        ListViewInterceptor list = list(RuntimeEnvironment.getApplication());
        // x 150 lies beyond the 50 px handle, so this gesture must add nothing to calls.
        touch(list, 150, 50, 250); // not on the handle
        // y 50 is the middle of row 0 (0 to 100) and y 250 the middle of row 2 (200 to 300), which
        // gives the expected 0>2.
        touch(list, 10, 50, 250);
        assertEquals("[drag 0>2, drop 0>2]", calls.toString());
    }

    private ListViewInterceptor list(Context c) {
        ListViewInterceptor list = new ListViewInterceptor(c);
        list.setAdapter(new ArrayAdapter<String>(c, 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(300, 100));
                View handle = new View(getContext());
                handle.setId(R.id.dragId);
                row.addView(handle, new LinearLayout.LayoutParams(50, 100));
                return row;
            }
        });
        // The cast picks the list's own two-index listener over View's setOnDragListener overload.
        list.setOnDragListener((ListViewInterceptor.OnDragListener) (from, to) -> calls.add("drag " + from + ">" + to));
        list.setDropListener((from, to) -> calls.add("drop " + from + ">" + to));
        // A fixed 300 by 300 size fits exactly three 100 px rows, so each touch y maps to one row.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        return list;
    }

    private static void touch(View v, float x, float fromY, float toY) {
        // All three events share one down time, making them one gesture with a single move step
        // and a release.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
