// Stand-in for the handmark pull-to-refresh PullToRefreshBase (not served): a vertical layout holding a header,
// the refreshable view and a footer. Pulling past the header height at the top (or bottom) and releasing starts a
// refresh, tells the listeners, and keeps the header shown until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() { return this == PULL_FROM_START || this == BOTH; }

        boolean permitsPullFromEnd() { return this == PULL_FROM_END || this == BOTH; }
    }

    public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** Header or footer: one text line that follows the pull state. */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence pull = "Pull to refresh", release = "Release to refresh", refreshing = "Loading...";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setText(pull);
        }

        void show(State state) {
            setText(state == State.RELEASE_TO_REFRESH ? release : state == State.REFRESHING || state == State.MANUAL_REFRESHING ? refreshing : pull);
        }

        public void setPullLabel(CharSequence label) { pull = label; }

        public void setReleaseLabel(CharSequence label) { release = label; }

        public void setRefreshingLabel(CharSequence label) { refreshing = label; }

        public void setLastUpdatedLabel(CharSequence label) {}
    }

    /** Sets each label on both the header and the footer. */
    class Proxy implements ILoadingLayout {
        public void setPullLabel(CharSequence l) { header.setPullLabel(l); footer.setPullLabel(l); }

        public void setReleaseLabel(CharSequence l) { header.setReleaseLabel(l); footer.setReleaseLabel(l); }

        public void setRefreshingLabel(CharSequence l) { header.setRefreshingLabel(l); footer.setRefreshingLabel(l); }

        public void setLastUpdatedLabel(CharSequence l) {}
    }

    T mRefreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int headerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean dragging;
    private float lastY, initialY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        setPadding(0, -headerHeight, 0, -headerHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children inflated from XML go into the refreshable view, as the content of a scroll view does. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) ((ViewGroup) mRefreshableView).addView(child, index, params);
        else throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
    }

    public final T getRefreshableView() { return mRefreshableView; }

    public final ILoadingLayout getLoadingLayoutProxy() { return new Proxy(); }

    public final Mode getMode() { return mode; }

    public final void setMode(Mode m) { mode = m == null ? Mode.DISABLED : m; }

    public final State getState() { return state; }

    public final boolean isRefreshing() { return state == State.REFRESHING || state == State.MANUAL_REFRESHING; }

    public final void setOnRefreshListener(OnRefreshListener<T> l) { onRefreshListener = l; }

    public final void setOnRefreshListener(OnRefreshListener2<T> l) { onRefreshListener2 = l; }

    public void setOnPullEventListener(OnPullEventListener<T> l) { onPullEventListener = l; }

    /** Starts a refresh from the code, as a pull from the start would. */
    public final void setRefreshing() {
        if (isRefreshing()) return;
        currentMode = Mode.PULL_FROM_START;
        setState(State.MANUAL_REFRESHING);
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) setState(State.RESET);
    }

    private void setState(State s) {
        state = s;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footer : header;
        layout.show(s);
        if (s == State.RESET) {
            scrollTo(0, 0);
        } else if (isRefreshing()) {
            scrollTo(0, currentMode == Mode.PULL_FROM_END ? headerHeight : -headerHeight);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            } else if (onRefreshListener2 != null) {
                if (currentMode == Mode.PULL_FROM_END) onRefreshListener2.onPullUpToRefresh(this);
                else onRefreshListener2.onPullDownToRefresh(this);
            }
        }
        if (onPullEventListener != null) onPullEventListener.onPullEvent(this, s, currentMode);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        currentMode = Mode.PULL_FROM_START;
                        dragging = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        dragging = true;
                    }
                    lastY = e.getY();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = e.getY();
                return mode.permitsPullFromStart() && isReadyForPullStart() || mode.permitsPullFromEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                lastY = e.getY();
                int pull = Math.round((currentMode == Mode.PULL_FROM_END ? Math.max(0, initialY - lastY) : Math.min(0, initialY - lastY)) / 2f);
                scrollTo(0, pull);
                State next = Math.abs(pull) >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (pull != 0 && next != state) setState(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                return true;
        }
        return false;
    }
}
