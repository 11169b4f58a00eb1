/*
 * The unfollow variant of FollowToggleAdapter: its buttons read "取消", and a confirmed tap sets the
 * follow flag to "0".
 */
package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.EmendationListener;
import com.syteria.bean.StockFamous;

import java.util.List;

/** Commentators I follow, each with an unfollow button. */
public class ReviewsAdapter extends FollowToggleAdapter {
    public ReviewsAdapter(Context context, List<StockFamous.ResultBean> items, EmendationListener listener) {
        // "delete" is the action sent to the server and passed to the listener.
        super(context, items, listener, "delete");
    }
}
