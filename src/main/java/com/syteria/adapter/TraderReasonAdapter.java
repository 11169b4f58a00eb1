/*
 * Two-line rows for the robo-trader's operations: time, type, stock and price on top, and the
 * reason below.
 */
package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.TeaderResult;

import java.util.List;

/** Robo-trader operations: date, action, stock and price, then the reason. */
public class TraderReasonAdapter extends TwoLineAdapter<TeaderResult.Reasion> {
    public TraderReasonAdapter(Context context, List<TeaderResult.Reasion> items) {
        super(context, items);
    }

    @Override
    CharSequence title(TeaderResult.Reasion item) {
        // Five parts joined with two spaces, with the code in brackets. For example: "time  type
        // C(600001)  9.8".
        return item.getTime() + "  " + item.getType() + "  " + item.getName() + "(" + item.getCode() + ")  " + item.getPrice();
    }

    @Override
    CharSequence detail(TeaderResult.Reasion item) {
        return item.getReason();
    }
}
