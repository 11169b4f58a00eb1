/*
 * Connects a ViewHolder's three text view fields to the views with matching ids inside a row view,
 * and implements Butterknife's Unbinder so the fields can be cleared again.
 */
package com.wellebex.winner.trade.biz.newstock.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellebex.winner.trade.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails with a message
    // naming the field.
    target.tvStockNameCode = Utils.findRequiredViewAsType(source, R.id.stock_name_code_tv, "field 'tvStockNameCode'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.num_new_stock_purchase_tv, "field 'tvAmount'", TextView.class);
    target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.error_info_tv, "field 'tvErrorInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // unbind may run only once. The target is dropped first, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStockNameCode = null;
    target.tvAmount = null;
    target.tvErrorInfo = null;
  }
}
