/*
 * Shows a stock's support and resistance charts, with one radio group for the period and one for
 * the chart type. initView reads the extras and selects the type button before wiring that group's
 * listener. It then checks the first period tab, which fires BraceTabCheckedListener and so starts
 * the first load. A type change stores the new chartType and calls reload, which makes the period
 * group fire again. The four load methods each send a DataFactory request with a callback built
 * around this activity.
 */
package com.syteria.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.KlineBean;
import com.syteria.factory.DataFactory;
import com.syteria.views.BraceStockView;
import com.syteria.views.BracheInfoView;
import com.syteria.views.BracheStockInfoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Support and resistance of a stock over four periods. chartType: 1 the stock's current level
 * (support or resistance), 2 both resistance and support prices, 3 support lines, 4 support and
 * resistance lines with their break marks. Extras: "code", "name", "type" (chart type, default 2).
 */
public class BraceAct extends YQBaseActivity {
    final List<KlineBean> kLineList = new ArrayList<>();
    /**
     * Fixed-size list of the four period strings: Arrays.asList allows set but not add or remove.
     */
    final List<String> tabValues = Arrays.asList("day", "week", "month", "min60");
    List<String> tipPrices;
    String stockCode;
    int chartType;
    BraceStockView kLineView;
    BracheStockInfoView subChartView;
    BracheInfoView detailChartView;
    TextView stockNameText, tipTitleText, tipContentText;
    RadioButton firstTab, secondTab, thirdTab, fourthTab;
    private RadioGroup periodGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.act_brace;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle(getIntent().getStringExtra("name"));
        stockCode = getIntent().getStringExtra("code");
        // Falls back to 2 when the intent has no "type" extra.
        chartType = getIntent().getIntExtra("type", 2);
        kLineView = (BraceStockView) findViewById(R.id.brace_kline);
        subChartView = (BracheStockInfoView) findViewById(R.id.brace_sub_chart);
        detailChartView = (BracheInfoView) findViewById(R.id.brace_detail_chart);
        stockNameText = (TextView) findViewById(R.id.tv_brace_stock);
        tipTitleText = (TextView) findViewById(R.id.tv_brace_tip_title);
        tipContentText = (TextView) findViewById(R.id.tv_brace_tip_content);
        firstTab = (RadioButton) findViewById(R.id.rb_brace_period1);
        secondTab = (RadioButton) findViewById(R.id.rb_brace_period2);
        thirdTab = (RadioButton) findViewById(R.id.rb_brace_period3);
        fourthTab = (RadioButton) findViewById(R.id.rb_brace_period4);
        periodGroup = (RadioGroup) findViewById(R.id.rg_brace_period);
        // Set before firstTab is checked at the end of initView, so that check reaches this
        // listener.
        periodGroup.setOnCheckedChangeListener(new BraceTabCheckedListener(this));
        RadioGroup typeGroup = (RadioGroup) findViewById(R.id.rg_brace_type);
        final int[] typeIds = {R.id.rb_brace_type1, R.id.rb_brace_type2, R.id.rb_brace_type3, R.id.rb_brace_type4};
        // Clamps the type to an index from 0 to 3. For example, type 2 selects typeIds[1], 0 or
        // below selects the first button, and 7 selects the last. The listener is not attached
        // yet, so this initial check does not call reload.
        typeGroup.check(typeIds[Math.max(0, Math.min(3, chartType - 1))]);
        // Turns the checked id back into a type from 1 to 4. An id that matches none of the
        // buttons leaves chartType unchanged but still reloads.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < typeIds.length; i++) {
                if (typeIds[i] == checkedId) {
                    chartType = i + 1;
                }
            }
            reload();
        });
        // Triggers the first load through the period listener. It must follow the
        // setOnCheckedChangeListener call above.
        firstTab.setChecked(true);
    }

    /** Loads the current chart type again for the checked period. */
    private void reload() {
        // RadioGroup.check ignores the id that is already checked. Clearing first makes the group
        // report a change, with -1 from clearCheck and then the real id, so the period listener
        // runs with the new chartType.
        int checked = periodGroup.getCheckedRadioButtonId();
        periodGroup.clearCheck();
        // If no tab was checked, the first tab is used.
        periodGroup.check(checked == -1 ? firstTab.getId() : checked);
    }

    final void loadResistance(String code, String period) {
        // Differs from loadResistanceDetail only in the "1" argument and the callback class.
        DataFactory.getInstance().getResistance(true, this, code, period, "1", new BraceResistanceCallback(this));
    }

    final void loadResistanceDetail(String code, String period) {
        DataFactory.getInstance().getResistance(true, this, code, period, "2", new BraceResistanceDetailCallback(this));
    }

    final void loadSrLine(String code, String period) {
        // Sends the same request as loadSrLineDetail; only the callback differs.
        DataFactory.getInstance().getSrLine(true, this, code, period, new BraceSrLineCallback(this));
    }

    final void loadSrLineDetail(String code, String period) {
        DataFactory.getInstance().getSrLine(true, this, code, period, new BraceSrLineDetailCallback(this));
    }

    /**
     * Argument order is text colour, then background, which is the reverse of setTabNormal. An
     * empty or null background falls back to #e93030. Color.parseColor throws
     * IllegalArgumentException on text it cannot parse.
     */
    final void setTabSelected(RadioButton tab, String textColor, String backgroundColor) {
        tab.setTextColor(Color.parseColor(textColor));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(TextUtils.isEmpty(backgroundColor) ? "#e93030" : backgroundColor));
        tab.setBackground(background);
    }

    /**
     * Both colours must be parseable, because unlike setTabSelected there is no fallback.
     */
    final void setTabNormal(RadioButton tab, String backgroundColor, String textColor) {
        tab.setTextColor(Color.parseColor(textColor));
        tab.setBackgroundColor(Color.parseColor(backgroundColor));
    }
}
