/*
 * Volley listener for one page request of FollowsDetailsAct. On every outcome it first stops the
 * refresh layout's indicator. It then passes a successful page to showFollows with the loadMore
 * flag, or toasts the server's message or a network error.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.MyFollowsBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.LoadingUtils;
import com.syteria.utils.ToastUtils;

/** One page of a commentator's posts; refresh replaces the list, load-more appends. */
class FollowsResultCallback implements ResponseListener<MyFollowsBean> {
    final FollowsDetailsAct activity;
    final boolean loadMore;

    FollowsResultCallback(FollowsDetailsAct activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(MyFollowsBean result) {
        // Runs on both the success and error paths, so the spinner stops even when the request
        // fails.
        LoadingUtils.refreshComplete(activity.refreshLayout);
        if (result.isSucc()) {
            // An empty load-more page still goes to showFollows after the toast. A refresh that
            // returns no posts shows no toast.
            if (loadMore && result.getResult().isEmpty()) {
                ToastUtils.instance.show("没有更多数据了");
            }
            activity.showFollows(result.getResult(), loadMore);
        } else {
            ToastUtils.instance.show(result.getMessage());
        }
    }

    @Override
    public void onError(VolleyError error) {
        LoadingUtils.refreshComplete(activity.refreshLayout);
        ToastUtils.instance.show("网络异常");
    }
}
