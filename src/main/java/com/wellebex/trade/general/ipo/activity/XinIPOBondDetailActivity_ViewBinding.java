/*
 * Connects the activity's sixteen TextView fields to the views with matching ids under a root
 * view, and clears them again. The constructor looks up each id with findRequiredViewAsType and
 * passes a field description for the error message. unbind nulls every field and the stored
 * activity, so a second unbind call throws IllegalStateException.
 */
package com.wellebex.trade.general.ipo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellebex.trade.general.R;

public class XinIPOBondDetailActivity_ViewBinding implements Unbinder {

  /**
   * Kept only so unbind can reach the fields; it becomes null after the first unbind.
   */
  private XinIPOBondDetailActivity activity;

  @UiThread
  public XinIPOBondDetailActivity_ViewBinding(XinIPOBondDetailActivity activity, View view) {
    this.activity = activity;
    
    // findRequiredViewAsType fails if the id is missing or the view has the wrong type. The quoted
    // text names the field in that error.
    activity.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
    activity.tv_code = Utils.findRequiredViewAsType(view, R.id.tv_code, "field 'tv_code'", TextView.class);
    activity.tv_applyname = Utils.findRequiredViewAsType(view, R.id.tv_applyname, "field 'tv_applyname'", TextView.class);
    activity.tv_applycode = Utils.findRequiredViewAsType(view, R.id.tv_applycode, "field 'tv_applycode'", TextView.class);
    activity.tv_applymin = Utils.findRequiredViewAsType(view, R.id.tv_applymin, "field 'tv_applymin'", TextView.class);
    activity.tv_applymax = Utils.findRequiredViewAsType(view, R.id.tv_applymax, "field 'tv_applymax'", TextView.class);
    activity.tv_totallssued = Utils.findRequiredViewAsType(view, R.id.tv_totallssued, "field 'tv_totallssued'", TextView.class);
    activity.tv_successrate = Utils.findRequiredViewAsType(view, R.id.tv_successrate, "field 'tv_successrate'", TextView.class);
    activity.tv_applydate = Utils.findRequiredViewAsType(view, R.id.tv_applydate, "field 'tv_applydate'", TextView.class);
    activity.tv_listdate = Utils.findRequiredViewAsType(view, R.id.tv_listdate, "field 'tv_listdate'", TextView.class);
    activity.tv_lockdate = Utils.findRequiredViewAsType(view, R.id.tv_lockdate, "field 'tv_lockdate'", TextView.class);
    activity.tv_markettype = Utils.findRequiredViewAsType(view, R.id.tv_markettype, "field 'tv_markettype'", TextView.class);
    activity.tv_begindate = Utils.findRequiredViewAsType(view, R.id.tv_begindate, "field 'tv_begindate'", TextView.class);
    activity.tv_enddate = Utils.findRequiredViewAsType(view, R.id.tv_enddate, "field 'tv_enddate'", TextView.class);
    activity.tv_issueprice = Utils.findRequiredViewAsType(view, R.id.tv_issueprice, "field 'tv_issueprice'", TextView.class);
    activity.tv_desc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tv_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinIPOBondDetailActivity activity = this.activity;
    // The null activity marks bindings that are already cleared, so calling unbind twice fails
    // here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call hits the guard above.
    this.activity = null;
    
    // Nulling each field drops the activity's references to the views.
    activity.tv_name = null;
    activity.tv_code = null;
    activity.tv_applyname = null;
    activity.tv_applycode = null;
    activity.tv_applymin = null;
    activity.tv_applymax = null;
    activity.tv_totallssued = null;
    activity.tv_successrate = null;
    activity.tv_applydate = null;
    activity.tv_listdate = null;
    activity.tv_lockdate = null;
    activity.tv_markettype = null;
    activity.tv_begindate = null;
    activity.tv_enddate = null;
    activity.tv_issueprice = null;
    activity.tv_desc = null;
  }
}
