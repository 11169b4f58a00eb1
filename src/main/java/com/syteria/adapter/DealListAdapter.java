/*
 * Two-line rows for smart deals: stock and gain, then long and short strength.
 */
package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.DealDataBean;

import java.util.List;

/** Smart deals: stock and gain, then long / short strength. */
public class DealListAdapter extends TwoLineAdapter<DealDataBean> {
    public DealListAdapter(Context context, List<DealDataBean> items) {
        super(context, items);
    }

    @Override
    CharSequence title(DealDataBean item) {
        // Name "A", code "600000" and gain 3.2 show as "A(600000)  3.2%".
        return item.getName() + "(" + item.getCode() + ")  " + item.getGain() + "%";
    }

    @Override
    CharSequence detail(DealDataBean item) {
        // For example, duo 60 and kong 40 give "多 60%  空 40%".
        return "多 " + item.getDuo() + "%  空 " + item.getKong() + "%";
    }
}
