/*
 * Option quote panel made of a radio group of expiry tabs above a list. setTReportModel rebuilds
 * the tabs from the keys of a TReportGroups and checks the first. Checking a tab pulls that key's
 * rows from the model into the adapter and passes the key and rows to OnTReportTabChangeListener.
 * inflateLayout and createAdapter are called from the constructors, so a subclass can swap in its
 * own layout and adapter, provided the layout contains the ids looked up in initViews. Item click
 * listeners are handed straight to the adapter.
 */
package com.wellebex.quote.view.option;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


public class TradeTReportView extends LinearLayout {

    private ListView reportList;
    /**
     * Protected so subclasses can replace it in createAdapter and clear it on tab change.
     */
    protected TReportAdapter adapter;

    private RadioGroup tabGroup;
    /**
     * Holds seven tab buttons found by id; index i shows key i.
     */
    protected RadioButton[] monthTabs;
    private RadioButton[] seasonTabs = new RadioButton[4];
    /**
     * The model set by setTReportModel; until it is set, tab checks are ignored.
     */
    private TReportGroups dataProvider;
    protected OnTReportTabChangeListener tabChangeListener;

    /**
     * 月份 的监听。
     */
    private CompoundButton.OnCheckedChangeListener tabCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (dataProvider == null)
                return;
            // The uncheck that the group fires on the previously checked tab is skipped here.
            if (isChecked) {
                String checkedValue = buttonView.getTag().toString();

                List<TReportItem2> items = dataProvider.getItems(checkedValue);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                if (tabChangeListener != null) {
                    tabChangeListener.onTabChange(checkedValue, items);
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

    /**
     * Overridden by subclasses to inflate a different layout; runs before any view lookup in
     * initViews.
     */
    protected void inflateLayout() {
        inflate(getContext(), R.layout.stock_option_view_qiquan, this);
    }

    protected void createAdapter() {
        adapter = new TReportAdapter(getContext());
    }

    private void initViews() {
        inflateLayout();
        tabGroup = (RadioGroup) findViewById(R.id.group_month);
        monthTabs = new RadioButton[7];
        monthTabs[0] = (RadioButton) findViewById(R.id.trade_treport_tab_cur_month);
        monthTabs[1] = (RadioButton) findViewById(R.id.trade_treport_tab_next_month);
        monthTabs[2] = (RadioButton) findViewById(R.id.trade_treport_tab_cur_season);
        monthTabs[3] = (RadioButton) findViewById(R.id.trade_treport_tab_next_season);
        monthTabs[4] = (RadioButton) findViewById(R.id.trade_treport_tab_temp);
        monthTabs[5] = (RadioButton) findViewById(R.id.trade_treport_tab_temp2);
        monthTabs[6] = (RadioButton) findViewById(R.id.trade_treport_tab_temp3);
        reportList = (ListView) findViewById(R.id.trade_treport_list);
        // createAdapter runs after the layout exists and must set adapter, which the list is bound
        // to next.
        createAdapter();
        reportList.setAdapter(adapter);
    }

    public void setTReportModel(TReportGroups model) {
        // Detaches every tab from the group, so only tabs for the current keys are added back
        // below. The model must not be null, and if it returns no keys the group is left empty.
        tabGroup.removeAllViews();
        dataProvider = model;
        String[] keys = dataProvider.getKeys();
        if (keys != null) {

            // These branches adjust tabs 4 and 5 ahead of the loop, which then makes every tab
            // that has a key visible.
            if (keys.length == 6) {
                monthTabs[4].setVisibility(View.VISIBLE);
                monthTabs[5].setVisibility(View.VISIBLE);
            } else if (keys.length == 5) {
                monthTabs[4].setVisibility(View.VISIBLE);
                monthTabs[5].setVisibility(View.GONE);

            } else {
                if (monthTabs[4] != null)
                    monthTabs[4].setVisibility(View.GONE);
            }
            //先把前四个按钮设为不可见，然后逐个展现
            monthTabs[0].setVisibility(View.GONE);
            monthTabs[1].setVisibility(View.GONE);
            monthTabs[2].setVisibility(View.GONE);
            monthTabs[3].setVisibility(View.GONE);

            for (int i = 0; i < keys.length; i++) {

                // The label is the key, a line break, "(" and the days from today to that key's
                // date, or -1 when the key does not parse.
                String str = keys[i] + "\n(" + daysUntil(keys[i]) + "";

                monthTabs[i].setText(str);
                monthTabs[i].setTag(keys[i]);
                monthTabs[i].setOnCheckedChangeListener(tabCheckedListener);
                monthTabs[i].setVisibility(View.VISIBLE);
                tabGroup.addView(monthTabs[i]);
            }
            //默认显示第一个Tab页，且更新。如果之前是显示的第一个，则此时setChecked的状态不变，不回去调用TabCheckedListener,因此这个解决步骤为
            //先取消当前的，自动触发调用Listener，然后再打开，调用Listener
            if (monthTabs[0].isChecked()) monthTabs[0].setChecked(false);
            monthTabs[0].setChecked(true);
        }
    }


    @SuppressLint("SimpleDateFormat")
    private int daysUntil(String date) {
        Date todayTime;
        try {
            // Parse failures are logged and give -1 rather than an exception.
            todayTime = new SimpleDateFormat("").parse(date);
            return daysBetween(new Date(), todayTime);
        } catch (ParseException e) {
            LogUtils2.logError("HSEXCEPTION", e.getMessage());
            return -1;
        }

    }


    /**
     * Both dates are cut back to midnight in the default time zone, so only calendar days count.
     * Today at 15:00 and a date three days ahead at 09:00 both become midnights three days apart,
     * giving 3. A later start gives a negative result, and the division truncates toward zero.
     */
    private int daysBetween(Date dateStart, Date dateEnd) {

        Calendar sooner = Calendar.getInstance();
        sooner.setTime(dateStart);
        sooner.set(Calendar.HOUR_OF_DAY, 0);
        sooner.set(Calendar.MINUTE, 0);
        sooner.set(Calendar.SECOND, 0);
        sooner.set(Calendar.MILLISECOND, 0);

        Calendar later = Calendar.getInstance();
        later.setTime(dateEnd);
        later.set(Calendar.HOUR_OF_DAY, 0);
        later.set(Calendar.MINUTE, 0);
        later.set(Calendar.SECOND, 0);
        later.set(Calendar.MILLISECOND, 0);

        long diff = later.getTime().getTime() - sooner.getTime().getTime();
        return (int) (diff / (new Long(24 * 60 * 60 * 1000)));
    }

    /**
     * Forwarded to the adapter, which the constructor has already created, so these can be called
     * any time after construction.
     */
    public void setOnTReportItemClickListener(OnTReportItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }

    public void setOnTReportItemLongClickListener(OnTReportItemOnLongClickListener listener) {
        adapter.setItemLongClickListener(listener);
    }

    public void setOnTReportTabChangeListener(OnTReportTabChangeListener listener) {
        tabChangeListener = listener;
    }

    /**
     * 期权Item点击事件的监听器。
     */
    public interface OnTReportItemClickListener {
        void onItemClick(Stock item);

        void onItemClick(String ContractID);
    }

    /**
     * 期权Item长按下的事件处理
     */
    public static interface OnTReportItemOnLongClickListener {
        public void onItemLongClick(Stock item);
    }

    /**
     * Receives the checked tab's key and, in this class, the rows the model gives for it;
     * StockOptionDetailListView passes null rows.
     */
    public interface OnTReportTabChangeListener {
        void onTabChange(String tag, List<TReportItem2> items);
    }

}
