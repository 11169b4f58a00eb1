/*
 * Connects the dialog's fields to views found under a source view, and routes taps on the OK and
 * entrust buttons to the dialog's onClick through listeners that ignore rapid repeat taps. The
 * constructor does every lookup at once and fails if a required view is absent. unbind reverses
 * this by clearing the fields and listeners, and it may run only once.
 */
package com.wellebex.winner.trade.biz.newstock.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellebex.winner.trade.R;

public class EntrustResultDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; null marks the bindings as already released.
     */
    private EntrustResultDialog target;

    /**
     * Kept so unbind can detach the listeners later.
     */
    private View okBtnView;
    private View entrustBtnView;

    @UiThread
    public EntrustResultDialog_ViewBinding(final EntrustResultDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        target.mNumNewStockPurchaseTitleTv = Utils.findRequiredViewAsType(source, R.id.num_new_stock_purchase_title_tv, "field 'mNumNewStockPurchaseTitleTv'", TextView.class);
        target.mNewStockLv = Utils.findRequiredViewAsType(source, R.id.new_stock_lv, "field 'mNewStockLv'", ListView.class);
        target.mHuNumTv = Utils.findRequiredViewAsType(source, R.id.hu_num_tv, "field 'mHuNumTv'", TextView.class);
        target.mShenNumTv = Utils.findRequiredViewAsType(source, R.id.shen_num_tv, "field 'mShenNumTv'", TextView.class);
        // The button is fetched first as a plain View because the same view both fills a field and
        // receives a listener.
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn' and method 'onClick'");
        target.mOkBtn = Utils.castView(view, R.id.ok_btn, "field 'mOkBtn'", Button.class);
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.entrust_btn, "field 'mEntrustBtn' and method 'onClick'");
        target.mEntrustBtn = Utils.castView(view, R.id.entrust_btn, "field 'mEntrustBtn'", Button.class);
        entrustBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EntrustResultDialog target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNumNewStockPurchaseTitleTv = null;
        target.mNewStockLv = null;
        target.mHuNumTv = null;
        target.mShenNumTv = null;
        target.mOkBtn = null;
        target.mEntrustBtn = null;

        // Removing the listeners drops their captured reference to the dialog.
        okBtnView.setOnClickListener(null);
        okBtnView = null;
        entrustBtnView.setOnClickListener(null);
        entrustBtnView = null;
    }
}
