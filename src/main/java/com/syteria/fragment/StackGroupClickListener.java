/*
 * Requests the kline series around the clicked stack group's time, choosing the period from
 * frag.klineType: 1 gives day, 2 gives week and any other value gives month. The group index goes
 * along as the stack position. Every path returns false, so the list still handles the click.
 */
package com.syteria.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class StackGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MyStockDetailFrg frag;

    StackGroupClickListener(MyStockDetailFrg frg) {
        this.frag = frg;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        String time = this.frag.stackList.get(i).getTime();
        if (this.frag.klineType == 1) {
            this.frag.requestKlineByCode("day", this.frag.stockCode, time, i);
            return false;
        } else if (this.frag.klineType == 2) {
            this.frag.requestKlineByCode("week", this.frag.stockCode, time, i);
            return false;
        } else {
            this.frag.requestKlineByCode("month", this.frag.stockCode, time, i);
            return false;
        }
    }
}
