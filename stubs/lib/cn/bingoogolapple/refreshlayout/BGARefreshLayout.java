// Stand-in for the BGA refresh layout BGARefreshLayout (not served): a vertical layout around one content view.
// Pulling the content down from its top past the header height and releasing begins a refresh; scrolling a list
// to its last row begins loading more. Both end with endRefreshing()/endLoadingMore(), or when the content list's
// adapter reports new data.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    static final int IDLE = 0, PULL_DOWN = 1, RELEASE_REFRESH = 2, REFRESHING = 3, LOADING_MORE = 4;

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder holder;
    private View content;
    private View customHeader;
    private int state = IDLE;
    private boolean loadingMore;
    private float downY;
    private final int touchSlop;
    private Adapter watched;
    /**
     * Ending both a refresh and a load-more whenever the watched list adapter reports a change is
     * this stub's own behaviour; in the library, the app ends them with endRefreshing() and
     * endLoadingMore().
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            endRefreshing();
            endLoadingMore();
        }
    };

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate d) {
        delegate = d;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder h) {
        holder = h;
        if (content == null) content = getChildAt(0);
        View header = h.getRefreshHeaderView();
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(getPaddingLeft(), -header.getMeasuredHeight(), getPaddingRight(), getPaddingBottom());
        h.show(IDLE);
        if (h.isLoadingMoreEnabled()) {
            addView(h.getLoadMoreFooterView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            h.showFooter(false);
            if (content instanceof AbsListView) {
                ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {}

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        if (total > 0 && first + visible >= total && view.getChildCount() > 0) beginLoadingMore();
                    }
                });
            }
        }
    }

    private int headerHeight() {
        return holder == null ? 0 : Math.max(holder.getRefreshHeaderView().getMeasuredHeight(), 1);
    }

    private boolean contentAtTop() {
        if (content instanceof AbsListView) {
            AbsListView lv = (AbsListView) content;
            return lv.getChildCount() == 0 || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
        }
        return content == null || !content.canScrollVertically(-1);
    }

    /** Shows view between the refresh header and the content; null removes the one shown. */
    public void setCustomHeaderView(View view, boolean scrollable) {
        // This stub ignores the scrollable argument; in the library it decides whether the custom
        // header scrolls away with the content.
        if (content == null) content = getChildAt(0);
        if (customHeader != null) removeView(customHeader);
        customHeader = view;
        if (view == null) return;
        if (view.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) view.getParent()).removeView(view);
        addView(view, Math.max(0, indexOfChild(content)), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void beginRefreshing() {
        if (state == REFRESHING || holder == null) return;
        state = REFRESHING;
        holder.show(REFRESHING);
        scrollTo(0, -headerHeight());
        watchAdapter();
        if (delegate != null) delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        if (state != REFRESHING) return;
        state = IDLE;
        holder.show(IDLE);
        scrollTo(0, 0);
    }

    public void beginLoadingMore() {
        if (loadingMore || state == REFRESHING || holder == null || !holder.isLoadingMoreEnabled() || delegate == null) return;
        watchAdapter();
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            holder.showFooter(true);
        }
    }

    public void endLoadingMore() {
        if (!loadingMore) return;
        loadingMore = false;
        holder.showFooter(false);
    }

    public boolean isLoadingMore() { return loadingMore; }

    private void watchAdapter() {
        if (content instanceof AbsListView) {
            Adapter a = ((AbsListView) content).getAdapter();
            if (a != watched) {
                if (watched != null) watched.unregisterDataSetObserver(dataObserver);
                if (a != null) a.registerDataSetObserver(dataObserver);
                watched = a;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (holder == null || state == REFRESHING) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getY() - downY > touchSlop && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (holder == null || state == REFRESHING) return super.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int pull = (int) Math.max(0, (e.getY() - downY) / 2);
                scrollTo(0, -pull);
                int s = pull >= headerHeight() ? RELEASE_REFRESH : PULL_DOWN;
                if (s != state) holder.show(state = s);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_REFRESH) {
                    beginRefreshing();
                } else {
                    state = IDLE;
                    holder.show(IDLE);
                    scrollTo(0, 0);
                }
                return true;
        }
        return super.onTouchEvent(e);
    }
}
