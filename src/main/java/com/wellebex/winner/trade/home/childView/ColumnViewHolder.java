/*
 * Holds the four child views of one column row, looked up by id once from the given root view.
 * columnSubTitleTv is kept as a plain View, so only the other three can take text directly.
 */
package com.wellebex.winner.trade.home.childView;

import android.view.View;
import android.widget.TextView;

import com.wellebex.winner.trade.R;

public class ColumnViewHolder {

    public TextView columnTitleTv;
    public View columnSubTitleTv;
    public TextView columnEnterBtn;
    public TextView extendTv;
    public View rootView;

    public ColumnViewHolder(View rootView) {
        this.rootView = rootView;
        columnTitleTv = (TextView) this.rootView.findViewById(R.id.column_title_tv);
        columnSubTitleTv = this.rootView.findViewById(R.id.column_sub_title_tv);
        columnEnterBtn = (TextView) this.rootView.findViewById(R.id.column_enter_btn);
        extendTv = (TextView) this.rootView.findViewById(R.id.tv_extend);
    }
}
