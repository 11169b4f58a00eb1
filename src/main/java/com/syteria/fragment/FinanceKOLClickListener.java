/*
 * Toggles the reviews panel of FinanceKOLFrg on each click, collapsing it when isShow is set and
 * expanding it otherwise, after hiding reviewsListView.
 */
package com.syteria.fragment;

import android.view.View;

class FinanceKOLClickListener implements View.OnClickListener {
    final FinanceKOLFrg frag;

    FinanceKOLClickListener(FinanceKOLFrg frg) {
        this.frag = frg;
    }

    @Override
    public void onClick(View view) {
        this.frag.reviewsListView.setVisibility(View.GONE);
        if (this.frag.isShow) {
            this.frag.collapseReviews();
        } else {
            this.frag.expandReviews();
        }
    }
}
