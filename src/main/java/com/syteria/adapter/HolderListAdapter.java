/*
 * Two-line rows for shareholders: the name, then the shares held and the holding ratio.
 */
package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.StockHolderBean;

import java.util.List;

/** Holders: name, then shares held and their ratio. */
public class HolderListAdapter extends TwoLineAdapter<StockHolderBean.ResultBean.ResBean> {
    public HolderListAdapter(Context context, List<StockHolderBean.ResultBean.ResBean> items) {
        super(context, items);
    }

    @Override
    CharSequence title(StockHolderBean.ResultBean.ResBean item) {
        return item.getName();
    }

    @Override
    CharSequence detail(StockHolderBean.ResultBean.ResBean item) {
        // For example, amount 1000 and ratio 2.5 show as "1000  2.5%". The ratio gets a percent
        // sign; the amount shows as given.
        return item.getAmount() + "  " + item.getRatio() + "%";
    }
}
