package com.syteria.fragment;

import com.android.volley.VolleyError;
import com.syteria.bean.MyFollowsBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.LoadingUtils;
import com.syteria.utils.ToastUtils;

/** One page of posts of the commentators I follow. */
class FollowsListCallback implements ResponseListener<MyFollowsBean> {
    final FinanceTalkMarketFrg frag;
    final boolean loadMore;

    FollowsListCallback(FinanceTalkMarketFrg frag, boolean loadMore) {
        this.frag = frag;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(MyFollowsBean result) {
        LoadingUtils.finishLoading(frag.refreshLayout);
        if (result.isSucc()) {
            if (loadMore && result.getResult().isEmpty()) {
                ToastUtils.instance.show("没有更多数据了");
            }
            frag.showFollows(result.getResult(), loadMore);
        }
    }

    @Override
    public void onError(VolleyError error) {
        LoadingUtils.finishLoading(frag.refreshLayout);
    }
}
