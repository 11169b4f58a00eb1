/*
 * Two-line rows for robo-traders: the title, then the stock name, code and description.
 */
package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.TraderInfo;

import java.util.List;

/** Robo-traders: title, then name, code and description. */
public class TraderListAdapter extends TwoLineAdapter<TraderInfo> {
    public TraderListAdapter(Context context, List<TraderInfo> items) {
        super(context, items);
    }

    @Override
    CharSequence title(TraderInfo item) {
        return item.getTitle();
    }

    @Override
    CharSequence detail(TraderInfo item) {
        // For example, "B", "000001" and "steady" show as "B(000001)  steady".
        return item.getName() + "(" + item.getCode() + ")  " + item.getDesc();
    }
}
