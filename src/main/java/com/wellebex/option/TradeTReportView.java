/*
 * Shows an option T-quote: a row of expiry tabs above a list that pairs call and put contracts.
 * setTReportModel builds the tabs from the ReportGroups keys and checks the first one. Checking a
 * tab makes tabCheckListener load that key's call and put lists into the shared TReportAdapter and
 * notify any tab-change listener. reset restores the default tab labels and drops the model, so
 * tab checks do nothing until a new model is set. Item click listeners set here are handed
 * straight to the adapter.
 */
package com.wellebex.option;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.option.adapter.TReportAdapter;
import com.wellebex.winner.trade.model.ReportGroups;
import com.wellebex.winner.trade.model.TReportItem;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 提供期权T-型报价界面
 */
public class TradeTReportView extends LinearLayout {
    /**
     * T-型报价月份单选组
     */
    private RadioGroup monthGroup;
    /**
     * 所有的月份单选
     */
    private RadioButton[] tabButtons;
    private RadioButton[] extraTabButtons = new RadioButton[4];
    /**
     * T-型报价显示列表
     */
    private ListView listView;
    /**
     * Built in initViews during construction, so every public method can rely on it being
     * non-null.
     */
    private TReportAdapter adapter;
    private ReportGroups tReportModel;
    private OnTReportTabChangeListener tabChangeListener;

    /**
     * 当月份改变时，获取数据并刷新列表
     */
    private CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
            // Unchecking a tab also fires this callback, but only the newly checked button reloads
            // data. With no model, either before setTReportModel or after reset, the callback does
            // nothing.
            if (tReportModel == null) return;
            if (isCheck) {
                // The tag holds the group key that setTReportModel assigned to this button, and it
                // is the same yyyyMMdd string used for the tab label.
                String groupKey = compoundButton.getTag().toString();
                List<TReportItem> cItems = tReportModel.getCallItems(groupKey);
                List<TReportItem> pItems = tReportModel.getPutItems(groupKey);
                adapter.setItems(cItems, pItems);
                adapter.notifyDataSetChanged();
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChange(groupKey, cItems, pItems);
                }
            }
        }
    };

    public TradeTReportView(Context context) {
        super(context);
        initViews();
    }

    public TradeTReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.stock_option_view_qiquan, this);
    }

    private void createAdapter() {
        adapter = new TReportAdapter(getContext());
    }

    private void initViews() {
        inflateLayout();
        monthGroup = findViewById(R.id.group_month);
        // There are seven slots: four fixed tabs and three extra ones. findViewById returns null
        // for an id that is missing from the inflated layout, which is why reset null-checks slots
        // 4 to 6.
        tabButtons = new RadioButton[7];
        tabButtons[0] = findViewById(R.id.trade_treport_tab_cur_month);
        tabButtons[1] = findViewById(R.id.trade_treport_tab_next_month);
        tabButtons[2] = findViewById(R.id.trade_treport_tab_cur_season);
        tabButtons[3] = findViewById(R.id.trade_treport_tab_next_season);
        tabButtons[4] = findViewById(R.id.trade_treport_tab_temp);
        tabButtons[5] = findViewById(R.id.trade_treport_tab_temp2);
        tabButtons[6] = findViewById(R.id.trade_treport_tab_temp3);

        listView = findViewById(R.id.trade_treport_list);
        createAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 重置T-型报价界面
     */
    public void reset() {
        // The selection is cleared before the buttons are detached and re-added, so no tab stays
        // checked after a reset. All seven slots are then added back in array order.
        monthGroup.clearCheck();
        monthGroup.removeAllViews();
        tabButtons[0].setText("当月");
        tabButtons[1].setText("次月");
        tabButtons[2].setText("近季");
        tabButtons[3].setText("远季");
        if (null != tabButtons[4]) {
            tabButtons[4].setVisibility(GONE);
        }
        if (null != tabButtons[5]) {
            tabButtons[5].setVisibility(GONE);
        }
        if (null != tabButtons[6]) {
            tabButtons[6].setVisibility(GONE);
        }
        for (int i = 0; i < tabButtons.length; i++) {
            monthGroup.addView(tabButtons[i]);
        }

        // Once the model is dropped, tab checks do nothing until setTReportModel is called again.
        adapter.clearItems();
        tReportModel = null;
    }

    /**
     * 显示组合报价合约
     *
     * @param tReportModel 组合报价合约
     */
    public void setTReportModel(ReportGroups tReportModel) {
        // The group is rebuilt from scratch, and only buttons that receive a key are added back,
        // in key order. The model passed in must be non-null because getKeys is called on it. A
        // null key array leaves the group empty with nothing selected.
        monthGroup.removeAllViews();
        this.tReportModel = tReportModel;
        String[] keys = this.tReportModel.getKeys();

        if (keys != null) {
            // Visibility is first set by key count. The loop below then makes every button that
            // gets a key visible, so for indices below the key count the loop decides the final
            // state.
            if (keys.length == 6) {
                tabButtons[4].setVisibility(VISIBLE);
                tabButtons[5].setVisibility(VISIBLE);
            } else if (keys.length == 5) {
                tabButtons[4].setVisibility(VISIBLE);
                tabButtons[5].setVisibility(GONE);
            } else {
                if (null != tabButtons[4]) {
                    tabButtons[4].setVisibility(GONE);
                }
            }
            tabButtons[0].setVisibility(GONE);
            tabButtons[1].setVisibility(GONE);
            tabButtons[2].setVisibility(GONE);
            tabButtons[3].setVisibility(GONE);
            // At most seven keys get a tab. Each label is the key, a line break and "(N天)", where
            // N comes from daysUntil. A key that does not parse shows -1.
            int min = Math.min(keys.length, tabButtons.length);
            for (int i = 0; i < min; i++) {
                String text = keys[i] + "\n(" + this.daysUntil(keys[i]) + "天)";
                tabButtons[i].setText(text);
                tabButtons[i].setTag(keys[i]);
                tabButtons[i].setOnCheckedChangeListener(tabCheckListener);
                tabButtons[i].setVisibility(VISIBLE);
                monthGroup.addView(tabButtons[i]);
            }

            // Unchecking first makes setChecked(true) a real state change. That way
            // tabCheckListener fires and loads the first group even when tab 0 was already
            // checked.
            if (tabButtons[0].isChecked()) {
                tabButtons[0].setChecked(false);
            }
            tabButtons[0].setChecked(true);
        }
    }

    /**
     * @return 计算两个日期相差的天数
     */
    @SuppressLint("SimpleDateFormat")
    private int daysUntil(String s) {
        // Each key is parsed as a yyyyMMdd date and compared with the current time through
        // AccountUtils.daysBetween. A key that fails to parse is logged and yields -1.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            Date d = format.parse(s);
            return AccountUtils.daysBetween(new Date(), d);
        } catch (ParseException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return -1;
    }

    public void setOnTReportItemClickListener(OnTReportItemClickListener listener) {
        adapter.setOnTReportItemClickListener(listener);
    }

    public void setOnTReportItemLongClickListener(OnTReportItemOnLongClickListener listener) {
        adapter.setOnTReportItemLongClickListener(listener);
    }

    public void refreshList() {
        // getHandler is null while the view is not attached to a window, so the refresh is skipped
        // then. Otherwise it is posted to the view's message queue, which lets callers on other
        // threads use it.
        if (getHandler() == null) {
            return;
        }
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    public interface OnTReportItemClickListener {
        void onItemClick(String code);

        void onItemClick(Stock stock);
    }

    public interface OnTReportItemOnLongClickListener {
        void onItemLongClick(Stock stock);
    }

    /**
     * 当期权合约月份切换时发生回调
     */
    public interface OnTReportTabChangeListener {
        /**
         * 期权合约月份切换事件
         *
         * @param tag 日期（yyyyMMdd）
         * @param cItems 看涨期权合约
         * @param pItems 看跌期权合约
         */
        void onTabChange(String tag, List<TReportItem> cItems, List<TReportItem> pItems);
    }

    public void setOnTReportTabChangeListener(OnTReportTabChangeListener listener) {
        this.tabChangeListener = listener;
    }
}
