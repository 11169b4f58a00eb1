/*
 * Two-line rows for related companies: the name with its code, then the holding ratio.
 */
package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.RelMapBean;

import java.util.List;

/** Related companies: name and code, then the holding ratio. */
public class RelMapAdapter extends TwoLineAdapter<RelMapBean.ResultBean.ResBean> {
    public RelMapAdapter(Context context, List<RelMapBean.ResultBean.ResBean> items) {
        super(context, items);
    }

    @Override
    CharSequence title(RelMapBean.ResultBean.ResBean item) {
        return item.getName() + "(" + item.getCode() + ")";
    }

    @Override
    CharSequence detail(RelMapBean.ResultBean.ResBean item) {
        // The ratio is shown as given with a percent sign; for example, 12.5 reads "12.5%".
        return item.getRatio() + "%";
    }
}
