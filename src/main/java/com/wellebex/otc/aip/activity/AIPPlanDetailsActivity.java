/*
 * Shows one fixed-investment plan, passed in the intent under
 * AIPPlanActivity.TAG_BUNDLE_AIPPLANBEAN, and lets the user stop it, modify it or change its
 * dividend method. On page init it creates the presenter, reads the plan, fills the views and asks
 * the presenter for the dividend method. Stopping goes through a confirm dialog and delRationtime.
 * On success the screen finishes with result code 2 and isneedrefresh, so the list screen reloads.
 * After the dividend settings screen is opened, onResume queries the dividend method once more.
 */
package com.wellebex.otc.aip.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.format.DateUtil;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.widget.autofittext.AutofitTextView;
import com.wellebex.main.R;
import com.wellebex.otc.aip.AipTextFormatter;
import com.wellebex.otc.aip.dialog.DialogHelper;
import com.wellebex.otc.aip.adapter.AIPPlanStatus;
import com.wellebex.otc.aip.bean.ProdCodeBean;
import com.wellebex.otc.aip.bean.RationtimeBean;
import com.wellebex.otc.aip.businesss.AIPContract;
import com.wellebex.otc.aip.businesss.AIPPresenter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;

/**
 *
 * @description #定投计划详情
 */
public class AIPPlanDetailsActivity extends AbstractTradeActivity implements AIPContract.View {

    /**
     * Filled only by setAIPPresenter. Page init, onResume and delRationtime all call through it.
     */
    private AIPContract.Presenter presenter;



    @BindView(com.wellebex.tzyj_android.R.layout.quick_hold_list_title)
    ListView mDetailsLv;

    @BindView(com.wellebex.otc.R.layout.preference_information_material)
    LinearLayout llBottom1;

    @BindView(com.wellebex.otc.R.layout.preference_list_fragment)
    LinearLayout llBottom2;

    @BindView(com.wellebex.tzyj_android.R.layout.trade_stocklist_activity_margin_contract_renewal)
    ScrollView mScrollView;

    @BindView(R.id.tvBtnPause)
    TextView mPauseBtn;

    @BindView(R.id.tvBtnModify)
    TextView mModifyBtn;

    @BindView(R.id.tvBtnTernimate)
    TextView mTernimateBtn;

    @BindView(R.id.tvState)
    TextView mStateTv;
    @BindView(R.id.tvTotalPut)
    TextView mTotalPutTv;

    @BindView(2131494516)
    TextView mTotalGetTv;

    @BindView(R.id.tvPeriod)
    TextView mPeriodTv;

    @BindView(R.id.tvNextCD)
    TextView mNextCdTv;

    @BindView(R.id.tvDeadline)
    TextView mDeadlineTv;
    @BindView(2131494510)
    TextView mTerminateDateTv;
    @BindView(R.id.tvPermoney)
    TextView mPermoneyTv;
    @BindView(R.id.tvTotaltimes)
    TextView mTotaltimesTv;
    @BindView(2131494519)
    TextView mTotalcountTv;

    @BindView(R.id.tvProname)
    AutofitTextView mPronameTv;
    @BindView(R.id.tvProcode)
    TextView mProcodeTv;

    @BindView(R.id.fenHongValue)
    TextView fenHongValue;
    @BindView(R.id.llFenHong)
    LinearLayout fenHongValueLayout;

    /**
     * Read from the intent in initView. Every view update and presenter call in this class reads
     * it, so it must not be null.
     */
    private RationtimeBean plan;

    private Resources resources;

    /**
     * Nothing in this class changes it, so populateViews always takes the normal branch.
     */
    private int pageState = 1; //page视图控制：1正常；2暂停；其他数值为终止。

    /**
     * 分红方式设置返回后的刷新标记
     */
    private boolean needsRefresh;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainContainer) {
        View.inflate(context,com.wellebex.otc.R.layout.activity_aip_plandetails,getMainLayout());
        ButterKnife.bind(this);
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        resources = getResources();

        // initView must run before populateViews and the dividend query, because both read plan.
        new AIPPresenter(this,AIPPlanDetailsActivity.this);
        initView();
        populateViews();
        presenter.queryDividendWay(plan.getProd_code(),plan.getProdta_no());
    }


    private void initView() {
        plan = getIntent().getParcelableExtra(AIPPlanActivity.TAG_BUNDLE_AIPPLANBEAN);
    }

    /**
     * Fills every view from plan. It ends with setDividendWay(1), so fenHongValue holds an Integer
     * tag before it can be clicked.
     */
    private void populateViews() {
        // 是否显示分红方式 当配置true时显示
        if (ConfigManager2.getInstance().getPreferences().getBoolean(
                "fund_dividend_enable")) {
            // The dividend row is shown only when the fund_dividend_enable preference is true.
            fenHongValueLayout.setVisibility(View.VISIBLE);
        }
        // 滚到顶部
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the scroll until the pending layout pass is done, so the page
                // starts at the top.
                mScrollView.scrollTo(0, 0);
            }
        });

        mPronameTv.setText(plan.getProd_name());
        mProcodeTv.setText(plan.getProd_code());
        // The state text always uses code 1, whatever the plan holds.
        mStateTv.setText(AIPPlanStatus.getDescription(1));  // 正常
        mTotalPutTv.setText(StockFormatter.formatFixed2(plan.getCurr_ration_balance()));

        // 周期类型（0:每月;1:每周）
        String unitFormatedResult = AipTextFormatter.formatCycle(plan.getPay_cycle_unit(), plan.getPay_cycle_rate(), plan.getEn_fund_date());

        // The cycle text comes from formatCycle with pay_cycle_unit as the cycle type,
        // pay_cycle_rate as the interval and en_fund_date as the day. Unit 1 with rate 2 gives
        // text starting with 每两周.
        mPeriodTv.setText(unitFormatedResult);
        mNextCdTv.setText(DateUtil.normalizeDate(plan.getPeriod_date()));

        ///总期数
        String resultFormated = AipTextFormatter.formatDuration(plan.getRation_type(), plan.getMax_ration_times(), plan.getStart_date(), plan.getEnd_date());

        // formatDuration receives ration_type and max_ration_times. A type 0 plan shows days
        // between its start and end dates; types 1 and 2 show times.
        mDeadlineTv.setText(resultFormated);
        mPermoneyTv.setText(StockFormatter.formatFixed2(plan.getBalance()) );
        // Shows the number of periods run so far, so 3 becomes 3期.
        mTotaltimesTv.setText(plan.getCurr_ration_times() + "期");

        // States 1 and 2 show the pause/modify bar and hide the other bar. Any other state leaves
        // both bars as inflated.
        switch (pageState){
            case 1: // 默认为正常
            case 2: // 暂停
                llBottom1.setVisibility(View.VISIBLE);
                llBottom2.setVisibility(View.GONE);

                // Only the normal state allows modifying; a paused plan grays out and disables the
                // modify button.
                if(pageState == 1){ // 正常
                    mPauseBtn.setText("暂停");
                    mModifyBtn.setBackgroundColor(resources.getColor(com.wellebex.otc.R.color.p_bottom_black));
                    mModifyBtn.setEnabled(true);
                }else{ // 暂停
                    mPauseBtn.setText("恢复");
                    mModifyBtn.setBackgroundColor(resources.getColor(com.wellebex.otc.R.color.p_bottom_gray));
                    mModifyBtn.setEnabled(false);
                }
                break;
            default:
                break;

        }
        // 默认 现金分红
        setDividendWay(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 修改完分红方式返回 需要页面刷新
        if(needsRefresh && presenter != null && plan!= null){
            presenter.queryDividendWay(plan.getProd_code(),plan.getProdta_no());
            needsRefresh = false;
        }
    }
    @Override
    public CharSequence getCustomeTitle() {
        return "定投详情";
    }

    @OnClick({2131493043, 2131493037, 2131493030, 2131493387})
    public void onViewClicked(View view) {
        // A click on a view that matches none of the branches does nothing.
        int viewID = view.getId();
        if (viewID == com.wellebex.otc.R.id.btn_ternimate) {
            // Terminating asks first. Only the positive button calls delRationtime, and both
            // buttons dismiss the dialog.
            DialogHelper.showConfirm(
                    this,
                    "温馨提示",
                    getString(com.wellebex.otc.R.string.hs_otc_stop_plan_not_execute),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            delRationtime();
                            dialog.dismiss();
                        }
                    },new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else if (viewID == com.wellebex.otc.R.id.btn_modify) {
            // Modify opens a routed page keyed by this plan's fund code and allot number.
            Intent modify_intent = new Intent();
            modify_intent.putExtra("fundCode",plan.getProd_code());
            modify_intent.putExtra("allotNo",plan.getAllotno());
            ActivityRouter.openActivity(this, "1-21-54-4", modify_intent);
        } else if (viewID == com.wellebex.otc.R.id.fenHongValue) { // 分红方式
            Intent intent = new Intent(this, SimpleFundDividendSetActivity.class);
            intent.putExtra("fund_code", plan.getProd_code());
            // The tag is the int stored by setDividendWay, sent so the settings screen knows the
            // current method.
            intent.putExtra("currentDividendMethod", ((Integer) fenHongValue.getTag()).intValue());
            startActivity(intent);
            // Set after startActivity so that onResume re-queries when this screen comes back.
            needsRefresh = true;
        }
    }

    @Override
    public void setAIPPresenter(AIPContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void queryRationtime() {

    }

    @Override
    public void queryRationtimeSuccessed(ArrayList<RationtimeBean> rationtimeBeanArrayList) {

    }

    @Override
    public void addRationtime() {

    }

    @Override
    public void addRationtimeSuccessed(String max_ration_times) {

    }

    @Override
    public void delRationtime() {
        // Stopping is keyed by product code and allot number; the outcome arrives in
        // delRationtimeSuccessed.
        presenter.delRationtime(plan.getProd_code(),plan.getAllotno());
    }

    @Override
    public void delRationtimeSuccessed() {
        DialogHelper.showMessage(this, "系统提示",
                getString(com.wellebex.otc.R.string.hs_otc_stop_plan_sus),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reuses the launching intent as result data and adds isneedrefresh true.
                        // With result code 2, this is exactly what AIPPlanActivity checks before
                        // reloading.
                        Intent data = getIntent();
                        data.putExtra("isneedrefresh", true);
                        setResult(2,data);
                        finish();
                    }
                }

        );
    }

    @Override
    public void modRationtime() {

    }

    @Override
    public void modRationtimeSuccessed() {

    }

    @Override
    public void queryMinTimerBalanceSuccessed(String balance) {

    }

    @Override
    public void queryProdCode() {

    }

    @Override
    public void queryProdCodeSuccessed(ProdCodeBean prodCodeBean) {

    }

    @Override
    public void setDividendWay(final int dividendWay) {
        // Posted so the views are updated on the UI thread, whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String method = "现金分红";
                // 0 shows 红利再投资; 1 and every other value show 现金分红. The tag keeps the raw value
                // either way.
                if (dividendWay == 0) {
                    method = "红利再投资";
                } else if (dividendWay == 1) {
                    method = "现金分红";
                }
                fenHongValue.setTag(dividendWay);
                fenHongValue.setText(method);
            }
        });
    }

}
