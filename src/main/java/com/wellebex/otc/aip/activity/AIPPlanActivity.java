/*
 * Lists the user's fixed-investment plans and opens a detail screen for the one tapped. On page
 * init it creates the presenter, sets up the adapter over a shared planList, then asks the
 * presenter for plans. queryRationtimeSuccessed refills that same list in place, filtered and
 * sorted. The list is queried again on a new intent, and when the detail screen returns result
 * code 2 with isneedrefresh set. Only the query callbacks do work here; the other view callbacks
 * are empty.
 */
package com.wellebex.otc.aip.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.aip.adapter.IListActionListener;
import com.wellebex.otc.aip.adapter.RationtimeListAdapter;
import com.wellebex.otc.aip.bean.ProdCodeBean;
import com.wellebex.otc.aip.bean.RationtimeBean;
import com.wellebex.otc.aip.businesss.AIPContract;
import com.wellebex.otc.aip.businesss.AIPPresenter;
import com.wellebex.tzyj_android.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.Collections;

/**
 *
 * @description #定投计划列表界面
 */
public class AIPPlanActivity extends AbstractTradeActivity implements
        IListActionListener,AIPContract.View {

    /**
     * Extra key under which action1 passes the tapped plan. AIPPlanDetailsActivity reads the plan
     * back with the same key.
     */
    public static final String TAG_BUNDLE_AIPPLANBEAN = "aipplanbean";

    private RationtimeListAdapter planAdapter;

    @BindView(R.id.btn_add)
    TextView btnAdd;

    @BindView(R.id.lv_plan)
    ListView mPlanLv;

    /**
     * Backs planAdapter, which holds this same instance. It must be changed in place, not
     * replaced, or the adapter keeps showing the old list.
     */
    private ArrayList<RationtimeBean> planList;

    /**
     * Assigned only through setAIPPresenter. queryRationtime dereferences it, so it must be set
     * before the first query.
     */
    private AIPContract.Presenter presenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainContainer) {
        View.inflate(context,com.wellebex.otc.R.layout.activity_aip_plan,getMainLayout());
        ButterKnife.bind(this);
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // The new presenter's reference is not kept here; the field is filled only by
        // setAIPPresenter. initView must run before queryRationtime because the success callback
        // fills planList and notifies planAdapter.
        new AIPPresenter(this,this);
        initView();
        queryRationtime();

        // The add button is hidden whenever the checked config value is not empty.
        if (!CommonUtils.isConfigValueEmptyC()) {
            btnAdd.setVisibility(View.GONE);
        }
    }

    private void initView() {

        planList = new ArrayList<>();
        planAdapter = new RationtimeListAdapter(planList,this,this);


        mPlanLv.setAdapter(planAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        queryRationtime();
    }

    @Override
    public void action1(int position) {
        // position indexes planList, the same list the adapter displays, so it maps straight to
        // the tapped row.
        RationtimeBean rationtimeBean = planList.get(position);

        Intent intent = new Intent(this, AIPPlanDetailsActivity.class);
        intent.putExtra(TAG_BUNDLE_AIPPLANBEAN, rationtimeBean);

        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs a reply to request 1 with result code 2, which the detail screen sets
        // after stopping a plan, and isneedrefresh set to true.
        if (requestCode ==1 && resultCode == 2 && data != null) {
            Log.d("lee.k","onNewIntent-->onActivityResult");
            boolean needrefresh = data.getBooleanExtra("isneedrefresh", false);
            if (needrefresh) {
                queryRationtime();
            }
        }
    }

    @OnClick({R.id.btn_add})
    public void onViewClicked(View view) {
        if (view.getId() == com.wellebex.otc.R.id.btn_add ) {
            Intent intent = new Intent();
            // The page URL is the server-configured my_financing_detail base plus the fund list
            // path, with the app version appended. It is opened through the router.
            intent.putExtra("url",
                    UrlHelper.appendAppVersion(ConfigManager2.getInstance().getServerConfig().getUrl("my_financing_detail") + "/fund/fund-list.html?valuagr_state=1"));
            ActivityRouter.openActivity(this,"1-827",intent);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "定投计划";
    }

    @Override
    public void setAIPPresenter(AIPContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void queryRationtime() {
        // Passes a null argument to the presenter's query; the result arrives in
        // queryRationtimeSuccessed.
        presenter.queryRationtime(null);
    }

    @Override
    public void queryRationtimeSuccessed(ArrayList<RationtimeBean> rationtimeBeanArrayList) {
        // Clearing first keeps a repeated query from duplicating rows.
        if (planList.size() > 0) {
            planList.clear();
        }

        // 只显示 Deal_flag 为 0、1 的计划
        if (rationtimeBeanArrayList.size() > 0) {
            for (RationtimeBean bean : rationtimeBeanArrayList) {
                // Keeps only plans whose Deal_flag is 0 or 1, so flags 0, 1 and 2 leave the first
                // two plans.
                if (bean.getDeal_flag().equals("0") || bean.getDeal_flag().equals("1")) {
                    planList.add(bean);
                }
            }
        }
        // 排序
        Collections.sort(planList);
        // The kept plans are sorted by RationtimeBean's natural ordering before the adapter is
        // told the data changed.
        planAdapter.notifyDataSetChanged();
    }

    /**
     * The remaining view callbacks are left empty because this screen only lists plans.
     */
    @Override
    public void addRationtime() {

    }

    @Override
    public void addRationtimeSuccessed(String max_ration_times) {

    }

    @Override
    public void delRationtime() {

    }

    @Override
    public void delRationtimeSuccessed() {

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
    public void setDividendWay(int dividendWay) {

    }
}
