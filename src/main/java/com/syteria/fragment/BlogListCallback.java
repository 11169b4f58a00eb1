/*
 * Handles a blog-list response for FocusPeopleFrg, either a fresh load or a load-more page, and
 * merges the result into the fragment's blogList before calling showBlogs. The refresh indicator
 * is finished after success, failure and error alike. On error the no-data header is shown only
 * when nothing has been loaded yet.
 */
package com.syteria.fragment;

import com.android.volley.VolleyError;
import com.syteria.bean.BlogListBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.LoadingUtils;
import com.syteria.utils.ToastUtils;

class BlogListCallback implements ResponseListener<BlogListBean> {
    final FocusPeopleFrg frag;
    final boolean loadMore;

    BlogListCallback(FocusPeopleFrg frg, boolean loadMore) {
        this.frag = frg;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(BlogListBean result) {
        if (result != null && result.isSucc()) {
            // The header is dropped as soon as a successful page arrives, even an empty load-more
            // page.
            this.frag.listView.removeHeaderView(this.frag.noDataHeader);
            if (result.getResult().size() == 0 && this.loadMore) {
                ToastUtils.instance.show("没有更多数据了");
            }
            // A fresh load replaces the list and load-more appends to it, so a second page of 10
            // after a first of 10 leaves 20 entries.
            if (!this.loadMore) {
                this.frag.blogList.clear();
            }
            this.frag.blogs = result.getResult();
            this.frag.blogList.addAll(this.frag.blogs);
            this.frag.showBlogs(this.frag.blogList, this.loadMore);
        }
        LoadingUtils.finishLoading(this.frag.refreshLayout);
    }

    @Override
    public void onError(VolleyError error) {
        if (this.frag.blogList.size() == 0) {
            // Removing before adding keeps a single header when errors repeat.
            this.frag.listView.removeHeaderView(this.frag.noDataHeader);
            this.frag.listView.addHeaderView(this.frag.noDataHeader);
        }
        LoadingUtils.finishLoading(this.frag.refreshLayout);
    }
}
