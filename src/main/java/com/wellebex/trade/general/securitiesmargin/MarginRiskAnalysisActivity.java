/*
 * Shows a margin customer's risk profile: five indicators with ranking sentences, plus a five-axis
 * radar chart, for a period picked with two radio buttons. onWellebexInitPage binds the views and
 * sets up the radar and its hint dialogs. queryRiskData sends request 28027, and networkHandler
 * parses the reply into the text views and, through toScore, into radar scores. A radio switch
 * first resets every indicator to '--' with applyFontScale and then queries again, so the previous
 * period's values are cleared before the new reply arrives. Hint and disclaimer texts come from
 * one '#'-separated config string.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.RadarView;

/**
 * 融资风险评估
 */
public class MarginRiskAnalysisActivity extends AbstractTradeActivity {

    /**
     * Gets its scores from toScore in networkHandler. Its maximum is set to 5, the top score
     * toScore gives for inputs from 0 to 1.
     */
    private RadarView radarView;

    /**
     * Made visible when the reply has zero rows, and hidden again by any reply that has rows.
     */
    private TextView noDataView;

    /**
     * Each indicator has a value view and a ranking-sentence view. applyFontScale resets all ten
     * to '--', and networkHandler fills them from the reply.
     */
    private TextView avSpringPrice;
    private TextView avSpringPriceRanking;

    private TextView avConcRatio;
    private TextView avConcRatioRanking;

    private TextView avHoldPeriod;
    private TextView avHoldPeriodRanking;

    private TextView successRatio;
    private TextView successRatioRanking;

    private TextView profitRatio;
    private TextView profitRatioRanking;

    /**
     * Shows the reply's update_date, reformatted to yyyy-MM-dd.
     */
    private TextView refreshTime;

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.margin_risk_analysis_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // 以"#"分隔: 前五段为各指标说明, 第六段为免责声明
        final String indicatorConfig = ConfigManager2.getInstance().getPreferences().getString(
                "margin_risk_analysis_indicator");
        // The first load uses period '1', the same code the recent_year radio button sends.
        queryRiskData("1");
        // Five axis titles handed to the radar.
        final String[] tmp = new String[] { "止损", "集中度", "持股天数", "胜率", "盈亏比" };

        radarView = (RadarView) findViewById(R.id.radar_view);

        noDataView = (TextView) findViewById(R.id.no_data);

        avSpringPrice = (TextView) findViewById(R.id.av_spring_price);
        avSpringPriceRanking = (TextView) findViewById(R.id.av_spring_price_ranking);

        avConcRatio = (TextView) findViewById(R.id.av_conc_ratio);
        avConcRatioRanking = (TextView) findViewById(R.id.av_conc_ratio_ranking);

        avHoldPeriod = (TextView) findViewById(R.id.av_hold_period);
        avHoldPeriodRanking = (TextView) findViewById(R.id.av_hold_period_ranking);

        successRatio = (TextView) findViewById(R.id.success_ratio);
        successRatioRanking = (TextView) findViewById(R.id.success_ratio_ranking);

        profitRatio = (TextView) findViewById(R.id.profit_ratio);
        profitRatioRanking = (TextView) findViewById(R.id.profit_ratio_ranking);

        (((RadioButton) findViewById(R.id.recent_year))).setOnCheckedChangeListener(checkedListener);

        TextView disclaimer = (TextView) findViewById(R.id.disclaimer);
        refreshTime = (TextView) findViewById(R.id.refresh_time);

        // Segment 5 is the disclaimer. The config string needs at least six '#'-separated
        // segments, or this index throws ArrayIndexOutOfBoundsException.
        disclaimer.setText(indicatorConfig.split("#")[5]);
        (((RadioButton) findViewById(R.id.now))).setOnCheckedChangeListener(checkedListener);

        radarView.setTitles(tmp);
        // Matches the highest score toScore returns for inputs in the 0 to 1 range.
        radarView.setMaxValue(5f);

        // Title clicks are routed by view id. Ids 1000 to 1004 show config segments 0 to 4 in a
        // tip dialog, and any other id does nothing. The config string is split again on each
        // click.
        radarView.setOnTitleClickListener(new RadarView.onTitleClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case 1000:
                    showMessage(indicatorConfig.split("#")[0]);
                    break;
                case 1001:
                    showMessage(indicatorConfig.split("#")[1]);
                    break;
                case 1002:
                    showMessage(indicatorConfig.split("#")[2]);
                    break;
                case 1003:
                    showMessage(indicatorConfig.split("#")[3]);
                    break;
                case 1004:
                    showMessage(indicatorConfig.split("#")[4]);
                    break;
                }
            }
        });
    }

    /**
     * Called for the button being checked and also for the one being unchecked. Acting only when
     * isChecked keeps each switch to one reset and one query. recent_year sends '1' and now sends
     * '2'.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int id = buttonView.getId();
                if (id == R.id.recent_year) {
                    applyFontScale();
                    queryRiskData("1");
                } else if (id == R.id.now) {
                    applyFontScale();
                    queryRiskData("2");
                }
            }
        }
    };

    private void showMessage(String descText) {
        // Skips the dialog once the activity is finishing, so no dialog is opened on a closing
        // window.
        if (!isFinishing()) {
            DialogHelper.showTipDialog(this, descText);
        }
    }

    private void queryRiskData(String queryType) {
        // The request carries only query_type. networkHandler picks out the reply by this same
        // function id, 28027.
        BizDataPacket req = new BizDataPacket(112, 28027);
        req.insertString("query_type", queryType);
        TradeRequests.sendDefault(req, networkHandler);
    }

    @Override
    public String getActivityId() {
        // The same id keys the caption lookup in getCustomeTitle.
        return "1-21-9-7";
    }

    @Override
    public CharSequence getCustomeTitle() {
        return ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption("1-21-9-7");
    }

    /**
     * Resets the ten indicator views to '--' so the previous period's values are not shown while
     * the new query runs. The radar, the refresh time and the no-data view are left as they are.
     */
    private void applyFontScale() {
        avSpringPrice.setText("--");
        avSpringPriceRanking.setText("--");

        avConcRatio.setText("--");
        avConcRatioRanking.setText("--");

        avHoldPeriod.setText("--");
        avHoldPeriodRanking.setText("--");

        successRatio.setText("--");
        successRatioRanking.setText("--");

        profitRatio.setText("--");
        profitRatioRanking.setText("--");
    }

    /**
     * Maps a ranking fraction to a score from 1 to 5 in bands 0.2 wide, each including its lower
     * bound but not its upper, except that 1 itself gives 5. For example, 0.35 gives 2, 0.8 gives
     * 5 and 1 gives 5. Values below 0 or above 1 (and NaN) match no branch and are returned as
     * parsed, so 1.2 stays 1.2. Text that is not numeric makes parseDouble throw
     * NumberFormatException.
     */
    private double toScore(String value) {
        double v = Double.parseDouble(value);

        if (v >= 0 && v < 0.2) {
            v = 1;
        } else if (0.2 <= v && v < 0.4) {
            v = 2;
        } else if (0.4 <= v && v < 0.6) {
            v = 3;
        } else if (0.6 <= v && v < 0.8) {
            v = 4;
        } else if (0.8 <= v && v <= 1) {
            v = 5;
        }

        return v;
    }

    private Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Messages without an event object are ignored, and events with other function ids
            // fall through untouched.
            if (msg.obj == null) {
                return;
            }

            INetworkEvent event = (INetworkEvent) msg.obj;

            if (event.getFunctionId() == 28027) {
                BizDataPacket rsp = new BizDataPacket(event.getMessageBody());

                int rows = rsp.getRowCount();

                // With zero rows only the no-data view changes. The indicators keep their earlier
                // text, which is '--' after a radio switch.
                if (rows == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    noDataView.setVisibility(View.GONE);
                }

                // 刷新时间
                String refreshTimeStr = rsp.getString("update_date");
                refreshTimeStr = AccountUtils.formatDate(refreshTimeStr, "yyyy-MM-dd");
                refreshTime.setText(refreshTimeStr);

                // av_spring_price, av_conc_ratio and success_ratio are fractions shown as
                // percentages. For example, 0.125 becomes 12.5, is formatted to one decimal and
                // gets '%' appended. av_hold_period and profit_ratio are formatted without
                // scaling. Each parseDouble throws if its field is missing or not numeric.
                avSpringPrice.setText(AccountUtils.formatNumber(
                        Double.parseDouble(rsp.getString("av_spring_price")) * 100, 1)
                        + "%");

                // Each ranking sentence wraps formatRanking's output for the matching *_ranking
                // field in fixed text. The same ranking fields are scored again below for the
                // radar.
                avSpringPriceRanking.setText("您的止损"
                        + AccountUtils.formatRanking(rsp.getString("av_spring_price_ranking")) + "的客户更严");

                avConcRatio.setText(AccountUtils.formatNumber(
                        Double.parseDouble(rsp.getString("av_conc_ratio")) * 100, 1)
                        + "%");

                avConcRatioRanking.setText("您的持股比"
                        + AccountUtils.formatRanking(rsp.getString("av_conc_ratio_ranking")) + "的客户更分散");

                avHoldPeriod.setText(AccountUtils.formatNumber(Double.parseDouble(rsp
                        .getString("av_hold_period")), 1));

                avHoldPeriodRanking.setText("您的持股"
                        + AccountUtils.formatRanking(rsp.getString("av_hold_period_ranking")) + "的客户更久");

                successRatio.setText(AccountUtils.formatNumber(
                        Double.parseDouble(rsp.getString("success_ratio")) * 100, 1)
                        + "%");

                successRatioRanking.setText("您战胜了"
                        + AccountUtils.formatRanking(rsp.getString("success_ratio_ranking")) + "的客户");

                profitRatio.setText(AccountUtils.formatNumber(
                        Double.parseDouble(rsp.getString("profit_ratio")), 1));

                profitRatioRanking.setText("您战胜了"
                        + AccountUtils.formatRanking(rsp.getString("profit_ratio_ranking")) + "的客户");

                // Radar axes are scored from the ranking fields, not from the displayed values.
                // Keep this order in step with how RadarView pairs data with the titles set in
                // onWellebexInitPage.
                double[] datas = new double[] { toScore(rsp.getString("av_hold_period_ranking")),
                        toScore(rsp.getString("profit_ratio_ranking")),
                        toScore(rsp.getString("success_ratio_ranking")),
                        toScore(rsp.getString("av_conc_ratio_ranking")),
                        toScore(rsp.getString("av_spring_price_ranking")) };
                radarView.setDatas(datas);
                radarView.clear();
            }
        }

        @Override
        public void errorResult() {

        }
    };
}
