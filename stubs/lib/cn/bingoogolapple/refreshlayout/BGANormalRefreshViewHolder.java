// Stand-in for the BGA refresh layout BGANormalRefreshViewHolder (not served): the text refresh header;
// (context, whether loading more is enabled).
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    protected CharSequence label(int state) {
        switch (state) {
            case BGARefreshLayout.RELEASE_REFRESH: return "释放更新";
            case BGARefreshLayout.REFRESHING: return "加载中...";
            case BGARefreshLayout.LOADING_MORE: return "加载中...";
            default: return "下拉刷新";
        }
    }
}
