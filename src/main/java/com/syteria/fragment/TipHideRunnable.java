package com.syteria.fragment;

import android.view.View;

/** Hides the big letter shown while sliding along the index bar. */
class TipHideRunnable implements Runnable {
    final FinanceKOLFrg frag;

    TipHideRunnable(FinanceKOLFrg frag) {
        this.frag = frag;
    }

    @Override
    public void run() {
        frag.tipText.setVisibility(View.GONE);
    }
}
