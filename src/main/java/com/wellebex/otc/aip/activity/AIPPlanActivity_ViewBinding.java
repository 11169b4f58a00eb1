/*
 * Connects AIPPlanActivity's add button and plan list to views found in a source view. Add-button
 * clicks are forwarded to onViewClicked through a debouncing listener. unbind releases those
 * references and the listener, and a second call throws IllegalStateException.
 */
package com.wellebex.otc.aip.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellebex.otc.R;

public class AIPPlanActivity_ViewBinding implements Unbinder {
  private AIPPlanActivity target;

  private View btnAddView;

  @UiThread
  public AIPPlanActivity_ViewBinding(final AIPPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent. The string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TextView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlanLv = Utils.findRequiredViewAsType(source, R.id.lv_plan, "field 'mPlanLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AIPPlanActivity target = this.target;
    // Clearing target first marks the binding as released, so a repeat call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.mPlanLv = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
