package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.FundamentalsInfo;

import java.util.List;

/** Steps of the fundamentals commentary; the step being played shows its text. */
public class FundamentalsAdapter extends TwoLineAdapter<FundamentalsInfo> {
    public FundamentalsAdapter(Context context, List<FundamentalsInfo> items) {
        super(context, items);
    }

    @Override
    CharSequence title(FundamentalsInfo item) {
        return item.getTitle();
    }

    @Override
    CharSequence detail(FundamentalsInfo item) {
        return item.isShowChild() ? item.getData() : "";
    }
}
