package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.EmendationListener;
import com.syteria.bean.StockFamous;

import java.util.List;

/** Commentators not followed yet, each with a follow button. */
public class StockFamousAdapter extends FollowToggleAdapter {
    public StockFamousAdapter(Context context, List<StockFamous.ResultBean> items, EmendationListener listener) {
        super(context, items, listener, "add");
    }
}
