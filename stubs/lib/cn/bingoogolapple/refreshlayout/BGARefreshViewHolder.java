// Stand-in for the BGA refresh layout BGARefreshViewHolder (not served): makes the header and footer views and
// shows the refresh state in them.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class BGARefreshViewHolder {
    protected final Context mContext;
    protected final boolean mIsLoadingMoreEnabled;
    private TextView header;
    private TextView footer;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() { return mIsLoadingMoreEnabled; }

    protected abstract CharSequence label(int state);

    TextView getRefreshHeaderView() {
        if (header == null) header = text();
        return header;
    }

    TextView getLoadMoreFooterView() {
        if (footer == null) footer = text();
        return footer;
    }

    /**
     * Here the header and footer are bare text views; the library's holders inflate layouts that
     * also carry an arrow or progress image.
     */
    private TextView text() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (15 * mContext.getResources().getDisplayMetrics().density);
        t.setPadding(0, pad, 0, pad);
        return t;
    }

    void show(int state) {
        getRefreshHeaderView().setText(label(state));
    }

    void showFooter(boolean loading) {
        getLoadMoreFooterView().setText(label(BGARefreshLayout.LOADING_MORE));
        getLoadMoreFooterView().setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
