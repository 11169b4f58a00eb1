/*
 * Binds the success screen's four TextViews from the inflated layout into
 * AIPSettingSuccessActivity's fields. Clicks on btn_ok and tv_saipplan go to its onViewClicked.
 * unbind may run only once; it nulls those fields and removes both click listeners.
 */
package com.wellebex.otc.aip.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellebex.otc.R;

/**
 * 定投基金设置成功页面
 *
 */
public class AIPSettingSuccessActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind nulls it to detect repeat calls.
   */
  private AIPSettingSuccessActivity target;

  private View okBtnView;

  private View saipplanView;

  @UiThread
  public AIPSettingSuccessActivity_ViewBinding(final AIPSettingSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if btn_ok is missing, with the description string naming the field and
    // method.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    okBtnView = view;
    // Both clickable views share onViewClicked, which switches on the view id; the debouncing
    // listener drops a click arriving before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAipinfo = Utils.findRequiredViewAsType(source, R.id.tv_aipinfo, "field 'tvAipinfo'", TextView.class);
    target.tvCostdate = Utils.findRequiredViewAsType(source, R.id.tv_costdate, "field 'tvCostdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_saipplan, "field 'tvSaipplan' and method 'onViewClicked'");
    target.tvSaipplan = Utils.castView(view, R.id.tv_saipplan, "field 'tvSaipplan'", TextView.class);
    saipplanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AIPSettingSuccessActivity target = this.target;
    // Because target is cleared below, a second unbind throws rather than touching already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.tvAipinfo = null;
    target.tvCostdate = null;
    target.tvSaipplan = null;

    // okBtnView and saipplanView exist only so these listeners can be removed here.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    saipplanView.setOnClickListener(null);
    saipplanView = null;
  }
}
