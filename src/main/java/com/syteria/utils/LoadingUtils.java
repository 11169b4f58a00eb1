package com.syteria.utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * Ends the pull-to-refresh and load-more states of a list once its request has answered.
 */
public class LoadingUtils {
    public static void refreshComplete(BGARefreshLayout layout) {
        if (layout != null) {
            layout.endRefreshing();
            layout.endLoadingMore();
        }
    }

    public static void finishLoading(BGARefreshLayout layout) {
        refreshComplete(layout);
    }
}
