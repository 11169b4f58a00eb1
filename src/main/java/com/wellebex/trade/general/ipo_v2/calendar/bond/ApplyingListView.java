/*
 * Loads the convertible bonds whose subscription falls on the current day and shows them as a
 * clickable list. request() sends one GET to the applying-list endpoint, and the OkHttp callback
 * hands the JSON to parseResponse. parseResponse checks error_no, turns the data array into
 * BondInfo objects with Gson and drops every bond not dated the same calendar day as the stored
 * server time. It then builds the row adapter and shows it. Tapping a row passes that BondInfo to
 * the detail activity.
 */
package com.wellebex.trade.general.ipo_v2.calendar.bond;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarAdapter;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarList;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarListView;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarViewHolder;
import com.wellebex.trade.general.ipo_v2.widget.StockMarketDrawable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可转债申购中
 */

public class ApplyingListView extends IPOCalendarListView implements IPOCalendarList {
    /**
     * Relative widths of the three columns, in the same order as the titles from getTitles.
     */
    @Override
    protected int[] getColumnWeights() {
        return new int[]{125, 95, 125};
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"申购代码", "发行价", "申购日期"};
    }


    public ApplyingListView(Context context) {
        super(context);
    }

    public ApplyingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Besides feeding the list, a non-null adapter marks that a non-empty result has already been
     * shown. Only parseResponse assigns it.
     */
    private IPOCalendarAdapter<BondInfo> adapter;

    /**
     * Runs again after a failed, rejected or empty response, because none of those paths assigns
     * the adapter. The fragment calls this every time the tab is selected.
     */
    @Override
    public void request() {
        // 只请求一次
        if (adapter != null) {
            return;
        }

        // The access token is optional: when none is stored, the query goes out with no
        // parameters.
        Map<String, String> params = new HashMap<>(1);
        String token = ConfigManager2.getInstance().getCloudManager().getString2("cloud_server_token", null);
        if (!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }

        HttpClient2.getWithQuery(newBondQuoteUrl + "/tzyjindex/dataInput/convertibleBonds/applyingList", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
                showEmptyView();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response, or a body that is not valid JSON, is only logged or ignored,
                // so the list shows neither rows nor the empty view. The response is closed on
                // every path that gets past body parsing.
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        parseResponse(json);
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                response.close();
            }
        });
    }


    /**
     * 解析响应数据
     */
    private void parseResponse(JSONObject json) throws JSONException {
        // Any error_no other than the string "0" shows the server's error_info and stops, leaving
        // the adapter null.
        if (!"0".equals(json.getString("error_no"))) {
            ToastUtil.showShortToast(json.getString("error_info"));
            return;
        }

        JSONArray data = json.getJSONArray("data");

        // The Gson instance is inherited. Each JSON field maps onto the BondInfo field of the same
        // name.
        List<BondInfo> lists = gson.fromJson(data.toString(), new TypeToken<List<BondInfo>>(){}.getType());
        // 过滤
        filterByApplyDate(lists);

        // Checked after filtering, so a response with bonds but none dated today also shows the
        // empty view.
        if (lists.size() == 0) {
            showEmptyView();
            return;
        }
        adapter = new IPOCalendarAdapter<BondInfo>(columnWeights) {
            @Override
            protected void bindItem(IPOCalendarViewHolder holder, final BondInfo info) {
                holder.nameView.setText(info.getName());
                holder.codeView.setText(info.getApplyCode());

                StockMarketDrawable.StockMarket stockMarket = null;

                // Market type 1 gets the Shanghai bond tag and 2 the Shenzhen one. Any other value
                // hides the tag so that a recycled row does not keep an old one.
                if (info.getMarketType() == 1) {
                    stockMarket = StockMarketDrawable.StockMarket.BOND_SH;
                } else if (info.getMarketType() == 2) {
                    stockMarket = StockMarketDrawable.StockMarket.BOND_SZ;
                }

                if (stockMarket != null) {
                    StockMarketDrawable stockMarketDrawable = new StockMarketDrawable(stockMarket);
                    holder.marketTagView.setImageDrawable(stockMarketDrawable);
                    holder.marketTagView.setVisibility(VISIBLE);
                } else {
                    holder.marketTagView.setVisibility(GONE);
                }

                // The issue price is shown with two decimals in the rise colour.
                holder.topText2.setText(String.format(Locale.getDefault(), "%.2f", info.getIssuePrice()));
                holder.topText2.setTextColor(getResources().getColor(R.color.g2_stock_rise));

                long applyDate = info.getApplyDate();
                // DateFormat.format accepts a Number as epoch milliseconds, so the long applyDate
                // is formatted without wrapping it in a Date.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                holder.topText3.setText(dateFormat.format(applyDate));

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(info);
                    }
                });
            }
        };
        adapter.setItems(lists);
        showList(adapter);
    }

    private void filterByApplyDate(List<BondInfo> lists) {

        // Uses the stored server time instead of the device clock. The device clock is the
        // fallback only when no value is stored. The stored string must parse as a decimal
        // millisecond count.
        String time = UserPrefs.getInstance(getContext()).getString("sp_macs_server_time", String.valueOf(System.currentTimeMillis()));
        Date today = new Date(Long.valueOf(time));

        // Removes in place while walking by index. After a removal, i-- cancels the following i++
        // so the element that moved into slot i is checked too. For example, with dates [today,
        // yesterday, today], index 1 is removed and index 1 is checked again, which now holds the
        // last item.
        int i = 0;
        while (i < lists.size()) {
            BondInfo info = lists.get(i);
            long applyDate = info.getApplyDate();
            Date date = new Date(applyDate);
            if (!isSameDay(today, date)){
                lists.remove(i);
                i--;
            }
            i++;
        }
    }

    public void openDetail(BondInfo info) {

        Intent intent = new Intent(getContext(), IPOCalendarBondDetailActivity.class);
        intent.putExtra(IPOCalendarBondDetailActivity.BOND_INFO, info);
        getContext().startActivity(intent);
    }


    /**
     * Two instants match when year and day-of-year agree in the default time zone. For example,
     * 23:59 and 00:01 on the next day differ, while any two times on one date match.
     */
    private boolean isSameDay(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(d1);
        c2.setTime(d2);

        boolean equals = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
        return equals;
    }

    /**
     * The pager adds and removes this view through getView and matches pages by it.
     */
    @Override
    public View getView() {
        return this;
    }
}
