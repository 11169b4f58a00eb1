/*
 * Two-line rows for commentators' posts: the title, then the author's name and the time.
 */
package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.MyFollowsBean;

import java.util.List;

/** Posts of commentators: title, then author and time. */
public class FollowsAdapter extends TwoLineAdapter<MyFollowsBean.ResultBean> {
    public FollowsAdapter(Context context, List<MyFollowsBean.ResultBean> items) {
        super(context, items);
    }

    @Override
    CharSequence title(MyFollowsBean.ResultBean item) {
        return item.getTitle();
    }

    @Override
    CharSequence detail(MyFollowsBean.ResultBean item) {
        // The name and time are joined with two spaces; a null from either shows as "null".
        return item.getUser_name() + "  " + item.getTime();
    }
}
