/*
 * ScrollView that lets its single child be dragged past the top or bottom edge and springs it back
 * on release. onLayout records the child's resting bounds; dispatchTouchEvent shifts the child's
 * layout by half the drag while at an edge and, on up or cancel, restores those bounds with a 500
 * ms slide. Every event is still passed to ScrollView, so normal scrolling keeps working.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

//带回弹效果的scrollview
public class ReboundScrollView extends ScrollView {
    //    上下滑动的view
    private View contentView;
    //    初始坐标位置
    private Rect originalRect = new Rect();
    //    是否滑动到顶部
    private boolean atTop = false;
    //    是否滑动到底部
    private boolean atBottom = false;
    //    是否已被移动
    private boolean isMoved = false;
    //    触摸事件的点
    private float touchDownY;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is tracked; with no child, all rebound handling is skipped.
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // Recorded on every layout pass, so the rebound returns to the bounds from the latest
        // layout.
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    /**
     * 分发消息
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isMoved) {
                    break;
                }
                // With resting top 0 and current top 100, the animation draws the already-restored
                // child sliding from +100 back to 0, since the layout call below snaps it back at
                // once.
                TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                animation.setDuration(500);
                contentView.startAnimation(animation);
                contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                atTop = false;
                atBottom = false;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Not yet at an edge: the start point follows the finger and the edges are
                // rechecked, so the offset is measured from where the edge was reached.
                if (atTop || atBottom) {
                    int scrollY = (int) (ev.getY() - touchDownY);
                    // Both flags are true when the child is shorter than the view, which allows a
                    // drag either way.
                    boolean needMove = (atTop && scrollY > 0) || (atBottom && scrollY < 0) || (atBottom && atTop);
                    if (needMove) {
                        // Half the drag distance, so dragging 200px down shifts the child by
                        // 100px.
                        int offset = (int) (scrollY * 0.5f);
                        contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                        isMoved = true;
                    }
                } else {
                    touchDownY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 是否滑动到顶部
     */
    public boolean isAtTop() {
        // Needs contentView to be set; dispatchTouchEvent checks this before calling.
        return (getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY());
    }

    /**
     * 是否滑动到底部
     */
    public boolean isAtBottom() {
        return (contentView.getHeight() <= getHeight() + getScrollY());
    }
}
