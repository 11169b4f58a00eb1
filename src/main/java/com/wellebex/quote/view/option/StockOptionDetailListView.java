/*
 * Variant of TradeTReportView that takes its expiry tabs from a list of StockOptionModel and shows
 * rows through TReportListAdapter. Checking a tab empties the list and hands the tab's expiry tag
 * to the tab-change listener with no items, so that listener is what loads the rows. The index of
 * the last chosen tab is kept, so a new model keeps the same tab selected.
 */
package com.wellebex.quote.view.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.StockOptionModel;

import java.util.List;

/**
 * 期权tab和listview合并的控件
 *
 * @see com.wellebex.quote.view.option.TradeTReportView
 */
public class StockOptionDetailListView extends TradeTReportView {

    /**
     * Maps the first four tab ids to indices 0 to 3. The fifth tab matches none of them, so
     * choosing it leaves selectedTabIndex at its previous value.
     */
    private CompoundButton.OnCheckedChangeListener tabCheckedListener2 = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int id = buttonView.getId();
                if (id == R.id.trade_treport_tab_cur_month) {
                    selectedTabIndex = 0;
                } else if (id == R.id.trade_treport_tab_next_month) {
                    selectedTabIndex = 1;
                } else if (id == R.id.trade_treport_tab_cur_season) {
                    selectedTabIndex = 2;
                } else if (id == R.id.trade_treport_tab_next_season) {
                    selectedTabIndex = 3;
                }
                adapter.setItems(null);
                adapter.notifyDataSetChanged();
                String tag = buttonView.getTag().toString();
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChange(tag, null);
                }
            }
        }
    };

    /**
     * -1 表示尚未选择过，此时默认选中第一个tab
     */
    private int selectedTabIndex = -1;

    public StockOptionDetailListView(Context context) {
        super(context);
    }

    public StockOptionDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.stock_option_detail_list_view, this);
    }

    @Override
    protected void createAdapter() {
        adapter = new TReportListAdapter(getContext());
    }

    /**
     * A null list changes nothing. Up to five models fill the tabs in order, and the fifth tab
     * shows only for exactly five. Then the remembered tab, or tab 0 on first use, is checked;
     * checking a tab that is already checked fires no listener.
     */
    public void setTReportModel(List<StockOptionModel> stockOptionModelList) {
        if (stockOptionModelList != null) {
            if (stockOptionModelList.size() == 5) {
                monthTabs[4].setVisibility(View.VISIBLE);
            } else {
                monthTabs[4].setVisibility(View.GONE);
            }
            for (int i = 0; i < stockOptionModelList.size() && i < 5; i++) {
                StockOptionModel stockOptionModel = stockOptionModelList.get(i);
                // The label is the exercise date, a line break, "(" and the day count; the tag
                // holds the expiry date that the tab-change listener receives.
                String str = stockOptionModel.getExeDate() + "\n(" + stockOptionModel.getNumDate() + "";

                monthTabs[i].setText(str);
                monthTabs[i].setTag(stockOptionModel.getExpDate());
                monthTabs[i].setOnCheckedChangeListener(tabCheckedListener2);
            }
            if (selectedTabIndex == -1) {
                //展现默认值
                monthTabs[0].setChecked(true);
            } else {
                monthTabs[selectedTabIndex].setChecked(true);
            }
        }

    }


}
