package com.syteria.factory;

import android.content.Context;

import com.syteria.base.AhQuote;
import com.syteria.bean.BlogListBean;
import com.syteria.bean.MyFollowsBean;
import com.syteria.bean.StockFamous;
import com.syteria.bean.TeaderDetailBean;
import com.syteria.network.ApiClient;
import com.syteria.network.ResponseListener;

/**
 * Finance commentators: famous commentators of a stock, my follows, their posts, blogs of a stock,
 * follow / unfollow, and the robo-trader's reasons.
 */
public class FinanceDataFactory {
    private static final FinanceDataFactory INSTANCE = new FinanceDataFactory();

    public static FinanceDataFactory getInstance() {
        return INSTANCE;
    }

    /** action is "add" or "delete". */
    public void updateFollow(boolean showDialog, Context context, String action, String userId, ResponseListener<AhQuote> listener) {
        ApiClient.get(showDialog, false, context, "updateFollow", AhQuote.class, listener, "action", action, "user_id", userId);
    }

    public void requestMyFollows(boolean cache, Context context, String page, String size, ResponseListener<MyFollowsBean> listener) {
        ApiClient.get(false, cache, context, "requestMyFollows", MyFollowsBean.class, listener, "page", page, "size", size);
    }

    public void requestUserPosts(boolean showDialog, Context context, String page, String userId, String size, ResponseListener<MyFollowsBean> listener) {
        ApiClient.get(showDialog, false, context, "requestUserPosts", MyFollowsBean.class, listener, "page", page, "user_id", userId, "size", size);
    }

    public void requestStockFamous(boolean showDialog, Context context, ResponseListener<StockFamous> listener) {
        ApiClient.get(showDialog, false, context, "requestStockFamous", StockFamous.class, listener);
    }

    public void requestBlogs(boolean cache, Context context, String code, String page, ResponseListener<BlogListBean> listener) {
        ApiClient.get(false, cache, context, "requestBlogs", BlogListBean.class, listener, "code", code, "page", page);
    }

    public void fetchReasons(boolean showDialog, Context context, String code, String timeType, ResponseListener<TeaderDetailBean> listener) {
        ApiClient.get(showDialog, false, context, "fetchReasons", TeaderDetailBean.class, listener, "code", code, "time_type", timeType);
    }
}
