/*
 * Confirms a saved fund investment plan, combining values passed in the launching Intent with the
 * plan record fetched through the presenter. onWellebexInitPage reads prodCode and allotNo,
 * creates an AIPPresenter and asks it for the product's plans. queryRationtimeSuccessed picks the
 * record whose allotno matches allotNo, and fillDetails lays that record's values over the Intent
 * values. applyFontScale then renders the two texts with colored parts. Of the AIPContract.View
 * callbacks, only setAIPPresenter and the query pair do anything; the rest are empty.
 */
package com.wellebex.otc.aip.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellebex.otc.R;
import com.wellebex.otc.aip.AipTextFormatter;
import com.wellebex.otc.aip.bean.ProdCodeBean;
import com.wellebex.otc.aip.bean.RationtimeBean;
import com.wellebex.otc.aip.businesss.AIPContract;
import com.wellebex.otc.aip.businesss.AIPPresenter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;

/**
 * 定投基金设置成功页面
 *
 */
public class AIPSettingSuccessActivity extends AbstractTradeActivity implements AIPContract.View {

    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.tv_aipinfo)
    TextView tvAipinfo;
    @BindView(R.id.tv_costdate)
    TextView tvCostdate;
    @BindView(R.id.tv_saipplan)
    TextView tvSaipplan;

    /**
     * Cached in onWellebexInitPage for the string and color lookups in applyFontScale.
     */
    private Resources resources;

    private String prodCode;
    private String allotNo;

    private String prodName;
    private String period;
    //定投期限
    private String rationDeadline;
    //预计扣款日
    private String firstPayCycleDate;

    private AIPContract.Presenter presenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup content) {
        View.inflate(context, R.layout.activity_aip_settingsuccess, getMainLayout());
        ButterKnife.bind(this);
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        resources = getResources();
        prodCode = getIntent().getStringExtra("prodCode");
        allotNo = getIntent().getStringExtra("allotNo");
        // The presenter is not kept from this expression; the presenter field is assigned only
        // through setAIPPresenter. So queryRationtime on the next line needs that callback to have
        // run during construction, or presenter is null.
        new AIPPresenter(this, this);
        queryRationtime();
    }

    private void applyFontScale() {
        // runOnUiThread lets fillDetails be called from any thread; on the UI thread the Runnable
        // runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String aipInfoString = resources.getString(R.string.t_aip_info, period, prodName, rationDeadline);
                String costDateString = resources.getString(R.string.t_aip_costdate, firstPayCycleDate);

                SpannableStringBuilder span = new SpannableStringBuilder(aipInfoString);
                // Colors the period at the start, the product name starting 4 characters after the
                // period, and the deadline at the end. These offsets assume t_aip_info puts period
                // first, exactly 4 characters between period and name, and the deadline last.
                // Example: a period of length 2 and a name of length 6 color characters 0–2 and
                // 6–12. A null period, prodName or rationDeadline makes length() throw.
                span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_eb333b)), 0, period.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_eb333b)), period.length() + 4, period.length() + 4 + prodName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_eb333b)), aipInfoString.length() - rationDeadline.length(), aipInfoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAipinfo.setText(span);

                span = new SpannableStringBuilder(costDateString);
                // Colors the last firstPayCycleDate.length() characters, which assumes
                // t_aip_costdate ends with the date.
                span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_eb333b)), costDateString.length() - firstPayCycleDate.length(), costDateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCostdate.setText(span);
            }
        });
    }

    /**
     * Intent extras are the defaults. The period comes from the extra key "peroid", so callers
     * must use that exact key.
     */
    private void fillDetails(RationtimeBean rationtimeBean) {
        Intent intent = getIntent();
        period = intent.getStringExtra("peroid");
        prodName = intent.getStringExtra("prodName");
        rationDeadline = intent.getStringExtra("rationDeadline");
        firstPayCycleDate = intent.getStringExtra("firstPayCycleDate");

        // 有查询到的定投信息时以其为准
        if (rationtimeBean != null) {
            prodName = rationtimeBean.getProd_name();
            firstPayCycleDate = rationtimeBean.getPeriod_date();
            // An 8-character yyyyMMdd value is split into year, month and day with the 年/月/日
            // markers; any other length is shown as received. A null period_date throws here.
            if (firstPayCycleDate.length() == 8) {
                firstPayCycleDate = firstPayCycleDate.substring(0, 4) + "年" + firstPayCycleDate.substring(4, 6) + "月" + firstPayCycleDate.substring(6, 8) + "日";
            }
            // The cycle and duration texts are built by AipTextFormatter from the record's raw
            // fields, replacing the Intent values.
            period = AipTextFormatter.formatCycle(rationtimeBean.getPay_cycle_unit(), rationtimeBean.getPay_cycle_rate(), rationtimeBean.getEn_fund_date());
            rationDeadline = AipTextFormatter.formatDuration(rationtimeBean.getRation_type(), rationtimeBean.getMax_ration_times(), rationtimeBean.getStart_date(), rationtimeBean.getEnd_date());
        }
        // Also runs when rationtimeBean is null, so the texts would then come from the Intent
        // values alone.
        applyFontScale();
    }

    /**
     * btn_ok just closes the screen; tv_saipplan opens the screen routed as "1-21-54-5" and then
     * closes this one.
     */
    @OnClick({R.id.btn_ok, R.id.tv_saipplan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                finish();
                break;
            case R.id.tv_saipplan:
                ActivityRouter.openActivityById(this, "1-21-54-5");
                finish();
                break;
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "基金定投";
    }

    @Override
    public void setAIPPresenter(AIPContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setDividendWay(int dividendWay) {

    }

    @Override
    public void queryRationtime() {
        // The query is by product code; the specific plan is picked by allotNo in
        // queryRationtimeSuccessed.
        presenter.queryRationtime(prodCode);
    }

    @Override
    public void queryRationtimeSuccessed(ArrayList<RationtimeBean> rationtimeBeans) {
        // If the list is empty or no record matches allotNo, fillDetails never runs and the text
        // views keep their layout content. equals throws if a record's allotno is null.
        if (rationtimeBeans.size() > 0) {
            for (RationtimeBean rationtimeBean : rationtimeBeans) {
                // break stops at the first matching record, so duplicate allotno values after it
                // are ignored.
                if (rationtimeBean.getAllotno().equals(allotNo)) {
                    fillDetails(rationtimeBean);
                    break;
                }
            }
        }
    }

    @Override
    public void addRationtime() {

    }

    @Override
    public void addRationtimeSuccessed(String allotNo) {

    }

    @Override
    public void modRationtime() {

    }

    @Override
    public void modRationtimeSuccessed() {

    }

    @Override
    public void delRationtime() {

    }

    @Override
    public void delRationtimeSuccessed() {

    }

    @Override
    public void queryProdCode() {

    }

    @Override
    public void queryProdCodeSuccessed(ProdCodeBean product) {

    }

    @Override
    public void queryMinTimerBalanceSuccessed(String minTimerBalance) {

    }
}
