/*
 * Wires the detail screen's views from an inflated layout into AIPPlanDetailsActivity's fields,
 * and sends clicks on the terminate, pause, modify and fenHongValue views to the activity's one
 * onViewClicked handler. The constructor looks up each view by resource id inside source, casts it
 * to the declared widget type and stores it on target. It also keeps the four clickable views in
 * fields of its own. unbind undoes this and may run only once: it nulls every activity field set
 * here and detaches the four click listeners, so the views stop holding the handler that points
 * back at the activity.
 */
package com.wellebex.otc.aip.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellebex.common.widget.autofittext.AutofitTextView;
import com.wellebex.otc.R;

/**
 * 定投计划--定投详情
 *
 */
public class AIPPlanDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private AIPPlanDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's mTernimateBtn field holds
   * the same view.
   */
  private View ternimateBtnView;

  private View pauseBtnView;

  private View modifyBtnView;

  private View fenHongValueView;

  @UiThread
  public AIPPlanDetailsActivity_ViewBinding(final AIPPlanDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and its message names the field
    // and method in the description string. So a layout missing this id fails at bind time rather
    // than at first use.
    view = Utils.findRequiredView(source, R.id.btn_ternimate, "field 'mTernimateBtn' and method 'onViewClicked'");
    target.mTernimateBtn = Utils.castView(view, R.id.btn_ternimate, "field 'mTernimateBtn'", TextView.class);
    ternimateBtnView = view;
    // All four clickable views share one handler, so onViewClicked must tell them apart by view
    // id. DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'mPauseBtn' and method 'onViewClicked'");
    target.mPauseBtn = Utils.castView(view, R.id.btn_pause, "field 'mPauseBtn'", TextView.class);
    pauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'mModifyBtn' and method 'onViewClicked'");
    target.mModifyBtn = Utils.castView(view, R.id.btn_modify, "field 'mModifyBtn'", TextView.class);
    modifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step. No reference is kept in this
    // binding, because unbind only has to clear the activity's field.
    target.llBottom1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_1, "field 'llBottom1'", LinearLayout.class);
    target.mTerminateDateTv = Utils.findRequiredViewAsType(source, R.id.tv_terminatedate, "field 'mTerminateDateTv'", TextView.class);
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_2, "field 'llBottom2'", LinearLayout.class);
    target.mPronameTv = Utils.findRequiredViewAsType(source, R.id.tv_proname, "field 'mPronameTv'", AutofitTextView.class);
    target.mProcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_procode, "field 'mProcodeTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mStateTv'", TextView.class);
    target.mTotalPutTv = Utils.findRequiredViewAsType(source, R.id.tv_total_put, "field 'mTotalPutTv'", TextView.class);
    target.mTotalGetTv = Utils.findRequiredViewAsType(source, R.id.tv_total_get, "field 'mTotalGetTv'", TextView.class);
    target.mPeriodTv = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mPeriodTv'", TextView.class);
    target.mDeadlineTv = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'mDeadlineTv'", TextView.class);
    target.mPermoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_permoney, "field 'mPermoneyTv'", TextView.class);
    target.mTotaltimesTv = Utils.findRequiredViewAsType(source, R.id.tv_totaltimes, "field 'mTotaltimesTv'", TextView.class);
    target.mTotalcountTv = Utils.findRequiredViewAsType(source, R.id.tv_totalcount, "field 'mTotalcountTv'", TextView.class);
    target.mNextCdTv = Utils.findRequiredViewAsType(source, R.id.tv_nextcd, "field 'mNextCdTv'", TextView.class);
    target.fenHongValueLayout = Utils.findRequiredViewAsType(source, R.id.fenHongValueLayout, "field 'fenHongValueLayout'", LinearLayout.class);
    // fenHongValue needs both a field and a click handler, so it takes the two-step find-then-cast
    // path like the buttons. Its container fenHongValueLayout, bound just above, is a plain field.
    view = Utils.findRequiredView(source, R.id.fenHongValue, "field 'fenHongValue' and method 'onViewClicked'");
    target.fenHongValue = Utils.castView(view, R.id.fenHongValue, "field 'fenHongValue'", TextView.class);
    fenHongValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDetailsLv = Utils.findRequiredViewAsType(source, R.id.lv_details, "field 'mDetailsLv'", ListView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AIPPlanDetailsActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTernimateBtn = null;
    target.mPauseBtn = null;
    target.mModifyBtn = null;
    target.llBottom1 = null;
    target.mTerminateDateTv = null;
    target.llBottom2 = null;
    target.mPronameTv = null;
    target.mProcodeTv = null;
    target.mStateTv = null;
    target.mTotalPutTv = null;
    target.mTotalGetTv = null;
    target.mPeriodTv = null;
    target.mDeadlineTv = null;
    target.mPermoneyTv = null;
    target.mTotaltimesTv = null;
    target.mTotalcountTv = null;
    target.mNextCdTv = null;
    target.fenHongValueLayout = null;
    target.fenHongValue = null;
    target.mDetailsLv = null;
    target.mScrollView = null;

    // This binding's own view references are still valid here, since only the activity's fields
    // were nulled above, so the listeners can be detached through them.
    ternimateBtnView.setOnClickListener(null);
    ternimateBtnView = null;
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    modifyBtnView.setOnClickListener(null);
    modifyBtnView = null;
    fenHongValueView.setOnClickListener(null);
    fenHongValueView = null;
  }
}
