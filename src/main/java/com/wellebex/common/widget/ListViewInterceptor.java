/*
 * A drag lives in two positions: onInterceptTouchEvent sets them when a press lands on a handle,
 * onTouchEvent follows the finger and reports moves, and release or cancel resets both. While
 * dragStart is INVALID_POSITION, every touch gets the plain list behaviour.
 */
package com.wellebex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.common.R;

/**
 * A list whose rows are reordered by dragging their handle (the row view with id dragId). While the
 * finger moves, OnDragListener.drag(from, to) moves the row one place at a time; on release
 * DropListener.drop(start, end) reports the whole move. Touches on the handle are kept from an
 * enclosing scroll view.
 */
public class ListViewInterceptor extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface OnDragListener {
        void drag(int from, int to);
    }

    private DropListener dropListener;
    private OnDragListener dragListener;
    /**
     * INVALID_POSITION here means no drag is in progress; dragCurrent is the row last reported to
     * the drag listener.
     */
    private int dragStart = INVALID_POSITION;
    private int dragCurrent = INVALID_POSITION;

    public ListViewInterceptor(Context context) {
        super(context);
    }

    public ListViewInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without any listener, no drag is ever started.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && (dropListener != null || dragListener != null)) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // pointToPosition gives an adapter position, while getChildAt wants a child index; for
            // example, position 12 with first visible 10 is child 2.
            if (position != INVALID_POSITION && onHandle(getChildAt(position - getFirstVisiblePosition()), ev)) {
                dragStart = dragCurrent = position;
                disallowParentIntercept(true);
                // Returning true sends the rest of the gesture to onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragStart == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Reports from the last reported row to the row now under the finger; between rows
                // the position is invalid and nothing changes.
                if (position != INVALID_POSITION && position != dragCurrent) {
                    if (dragListener != null) {
                        dragListener.drag(dragCurrent, position);
                    }
                    dragCurrent = position;
                }
                // The auto-scroll band is an eighth of the height; for a height of 800 it is 100
                // px, and each move inside it scrolls 50 px up near the top or down near the
                // bottom.
                int edge = getHeight() / 8;
                if (ev.getY() < edge) {
                    smoothScrollBy(-edge / 2, 0);
                } else if (ev.getY() > getHeight() - edge) {
                    smoothScrollBy(edge / 2, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel counts as a release, so drop still fires; start equals end when the
                // finger never left its row.
                if (dropListener != null) {
                    dropListener.drop(dragStart, dragCurrent);
                }
                dragStart = dragCurrent = INVALID_POSITION;
                // Lets the enclosing scroll view intercept again.
                disallowParentIntercept(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private static boolean onHandle(View row, MotionEvent ev) {
        View handle = row == null ? null : row.findViewById(R.id.dragId);
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        Rect r = new Rect();
        handle.getHitRect(r);
        // getHitRect is relative to the handle's parent; adding each ancestor's offset up to the
        // row puts the rectangle in row coordinates, and the touch is moved from list to row
        // coordinates on the next line.
        for (View p = (View) handle.getParent(); p != row && p != null; p = (View) p.getParent()) {
            r.offset(p.getLeft(), p.getTop());
        }
        return r.contains((int) ev.getX() - row.getLeft(), (int) ev.getY() - row.getTop());
    }
}
