package com.syteria.fragment;

import android.widget.ExpandableListView;

/** Keeps one operation point open at a time. */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final MyStockDetailFrg frag;

    GroupExpandListener(MyStockDetailFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < frag.stackList.size(); i++) {
            if (i != groupPosition) {
                frag.stockInfoListView.collapseGroup(i);
            }
        }
    }
}
