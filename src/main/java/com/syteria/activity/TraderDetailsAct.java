/*
 * Shows one trader's profit details. initView reads the trader code and title from the intent,
 * labels the four-segment period switch and hands its changes to TraderPeriodSelectListener.
 * loadTraderDetail requests data for a code and date through TraderDetailCallback, and showReasons
 * and updateProfit display the result as a reason list, two gain figures and a comparison line
 * chart.
 */
package com.syteria.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.adapter.TraderReasonAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.TeaderResult;
import com.syteria.factory.DataFactory;
import com.syteria.utils.NumberUtils;
import com.syteria.views.SegmenteView;
import com.syteria.views.TraderLineStockView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TraderDetailsAct extends YQBaseActivity {

    TextView allText, apmText, principalText;
    ListView contentList;
    private TextView myProfitText;
    private TextView otherProfitText;
    private TraderLineStockView historyChart;
    private SegmenteView switchButton;
    private TraderReasonAdapter reasonAdapter;
    private List<TeaderResult.Reasion> reasons = new ArrayList<>();
    View emptyView;
    String traderCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_trader_detail;
    }

    @Override
    protected void initView() {
        myProfitText = findViewById(R.id.tv_my_pro);
        allText = findViewById(R.id.tv_all);
        apmText = findViewById(R.id.tv_apm);
        principalText = findViewById(R.id.tv_principal);
        switchButton = findViewById(R.id.switchButton);
        otherProfitText = findViewById(R.id.tv_other_pro);
        historyChart = findViewById(R.id.historreaView);
        contentList = findViewById(R.id.lv_trader_content);
        showTitleBar();
        traderCode = getIntent().getStringExtra("trader_code");
        setTitle(getIntent().getStringExtra("trader_title"));
        initTitleBar();
        emptyView = View.inflate(this, R.layout.reasion_no_data, null);
        switchButton.setOnChangeListener(new TraderPeriodSelectListener(this));
    }

    final void loadTraderDetail(String code, String date) {
        DataFactory.getInstance().getTraderDetail(true, this, code, date, new TraderDetailCallback(this, date));
    }

    /**
     * The adapter is built once around the reasons list; later calls refill that same list in
     * place and only notify the adapter.
     */
    void showReasons(List<TeaderResult.Reasion> datas) {
        reasons.clear();
        reasons.addAll(datas);
        if (reasonAdapter == null) {
            reasonAdapter = new TraderReasonAdapter(this, reasons);
            contentList.setAdapter(reasonAdapter);
        } else {
            reasonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The array is sized from the switch's segment count, and indices 0 to 3 are filled, so the
     * switch must report at least four segments.
     */
    public void initTitleBar() {
        String[] title = new String[switchButton.getSwitchCount()];
        title[0] = "季盈利";
        title[1] = "半年盈利";
        title[2] = "年盈利";
        title[3] = "历史累计";
        switchButton.setTextArray(title);
        switchButton.refresh();
    }

    /**
     * Each list's last entry holds the gain shown for the period, and it must parse as a float.
     */
    final void updateProfit(List<TeaderResult.LineStockBean> list300, List<TeaderResult.LineStockBean> list, String periodName) {
        DecimalFormat df = new DecimalFormat("##0.00");
        String main = "";
        if (list.size() > 0) {
            float mainNum = Float.parseFloat(list.get(list.size() - 1).getGain());
            // Gains above 1000 are shown in units of ten thousand: 25000 formats as "2.50" before
            // the "万" suffix, and 5000 as "0.50".
            if (mainNum > 1000) {
                main = df.format(mainNum / 10000);
                main = NumberUtils.valueOrDefault(main, 0f) + "万";
            } else {
                main = df.format(mainNum);
                main = NumberUtils.valueOrDefault(main, "--");
            }
            // Only a real negative value is green; everything else is red with a "+" prefix,
            // including a "--" placeholder, which shows as "+--".
            if (main.startsWith("-") && !main.contains("--")) {
                myProfitText.setTextColor(Color.parseColor("#10c39b"));
            } else {
                myProfitText.setTextColor(Color.parseColor("#F03A53"));
                main = "+" + main;
            }
            myProfitText.setText(main);
        } else {
            // With no data, the trader's figure shows "0.00" while the second figure shows a dash.
            myProfitText.setText("0.00");
        }
        //涨幅
        if (list300.size() > 0) {
            // The second list's gain uses two decimals and the same sign colouring, but no
            // ten-thousand scaling.
            String up = df.format(Float.parseFloat(list300.get(list300.size() - 1).getGain()));
            up = NumberUtils.valueOrDefault(up, "--");
            if (up.startsWith("-") && !up.contains("--")) {
                otherProfitText.setTextColor(Color.parseColor("#10c39b"));
                otherProfitText.setText(up);
            } else {
                otherProfitText.setTextColor(Color.parseColor("#F03A53"));
                otherProfitText.setText("+" + up);
            }
        } else {
            otherProfitText.setText("——");
        }

        //曲线
        historyChart.setYear(periodName);
        historyChart.setLineList(list);
        historyChart.setLine300List(list300);

    }
}
