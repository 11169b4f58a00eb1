/*
 * Loads new-share listing performance for roughly the last 90 days and shows it as rows in the
 * recycler view inherited from IPOCalendarListView. request() sends one query whose OkHttp
 * callback parses the JSON in showPerformance, builds an IPOCalendarAdapter that binds each
 * RecordList, and posts only the setAdapter call to the main thread. The adapter field doubles as
 * a done flag: it is assigned only when a non-empty list arrives, so a failed, malformed or empty
 * response lets a later request() try again. Tapping a row resolves its code through IPOModel and
 * opens a stock page.
 */
package com.wellebex.trade.general.ipo_v2.calendar.stock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOModel;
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
 * 上市表现
 */
public class PerformanceListView extends IPOCalendarListView implements IPOCalendarList {
    /**
     * Assigned only once a non-empty record list has been parsed; while it is non-null, request()
     * returns at once.
     */
    private IPOCalendarAdapter<RecordList> adapter;
    /**
     * Created lazily on the first row tap and reused for later taps.
     */
    private IPOModel ipoModel;
    @Override
    public View getView() {
        return this;
    }

    public PerformanceListView(Context context) {
        super(context);
    }

    public PerformanceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] getColumnWeights() {
        return new int[]{};
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"", "", "", ""};
    }

    @Override
    public void request() {
        // A shown list is never re-queried; only the null case, before any non-empty response,
        // sends the request.
        if (adapter != null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The token is optional; without one the query goes out without an access_token parameter.
        String token = ConfigManager2.getInstance().getCloudManager().getString2("cloud_server_token", null);
        if (!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }

        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so start_date is always 90 local calendar
        // days before the device's current date.
        cal.add(Calendar.DAY_OF_MONTH, -90); // 前推90天
        SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());
        params.put("start_date", format.format(cal.getTime()));
        // A single page of up to 100 records is requested; no further pages are fetched.
        params.put("page_count", "100");


        // OkHttp runs these callbacks on a background thread, so showPerformance must not touch
        // views directly.
        HttpClient2.getWithQuery(newStockQuoteUrl + "/info/v3/new_share_performance", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are skipped without parsing, which leaves adapter null.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        showPerformance(jsonObject);
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                // Runs on both branches, so the response is released whether or not it was parsed.
                response.close();
            }
        });
    }

    protected void showPerformance(JSONObject jsonObject) throws JSONException {
        JSONArray dataArray = jsonObject.getJSONArray("data");

        List<RecordList> recordLists = gson.fromJson(dataArray.toString(), new TypeToken<List<RecordList>>() {
        }.getType());

        // The empty view is shown and adapter stays null, so a later request() queries again.
        if (recordLists.size() == 0) {
            showEmptyView();
            return;
        }

        // The server time is stored as a millisecond string; without it the device clock is used.
        String serverTime = UserPrefs.getInstance(getContext()).getString("sp_macs_server_time", String.valueOf(System.currentTimeMillis()));
        Date date = new Date(Long.valueOf(serverTime));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Fixed yyyy-MM-dd text that bindItem compares with each record's listing date.
        final String today = simpleDateFormat.format(date);

        adapter = new IPOCalendarAdapter<RecordList>(columnWeights) {
            @Override
            protected void bindItem(IPOCalendarViewHolder holder, final RecordList item) {
                // 股票名称
                holder.nameView.setText(item.getStockName());

                // 股票代码，去掉交易所
                String code = item.getStockCode();
                // Drops the three-character exchange suffix, e.g. "600000.SH" becomes "600000".
                String textCode = code.substring(0, code.length() - 3);
                holder.codeView.setText(textCode);

                // 交易所
                StockMarketDrawable.StockMarket market = null;
                if (item.getStockCode().endsWith("")) {
                    market = StockMarketDrawable.StockMarket.SZ_A;
                } else if (item.getStockCode().endsWith("")) {
                    market = StockMarketDrawable.StockMarket.SH_A;
                }
                // Codes matching neither market hide the tag, so a recycled holder does not keep
                // an earlier row's drawable.
                if (market != null) {
                    StockMarketDrawable drawable = new StockMarketDrawable(market);
                    holder.marketTagView.setImageDrawable(drawable);
                    holder.marketTagView.setVisibility(View.VISIBLE);
                } else {
                    holder.marketTagView.setVisibility(View.GONE);
                }

                // 涨幅
                holder.topText2.setText(item.getRiseRatio());
                // The rise colour is applied regardless of the ratio's sign.
                holder.topText2.setTextColor(getResources().getColor(R.color.g2_stock_rise));

                final String date = item.getListingDate();
                // A listing date that today's text ends with takes the else branch; any other date
                // shows the first-day value.
                if (today == null || !today.endsWith(date)) {
                    holder.bottomText2.setText(String.format("", item.getFirstDayValue()));
                } else {
                    holder.bottomText2.setText("");
                }

                // Only board flag "2" shows the extra tag; every other value hides it, resetting
                // recycled holders.
                if ("2".equals(item.getBoardFlag())) {
                    holder.bottomText3.setText("");
                    holder.bottomText3.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomText3.setVisibility(View.GONE);
                }

                holder.topText3.setText(date);
                // The listener is replaced on each bind so a recycled row opens the item it now
                // shows.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openStockDetail(item.getStockCode());
                    }
                });
            }

        };
        // Items are set before the adapter is attached, so the first layout already sees the full
        // list.
        adapter.setItems(recordLists);

        // Posted because this method runs on the OkHttp callback thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });
    }

    public void openStockDetail(String code) {
        if (ipoModel == null) {
            ipoModel = new IPOModel();
        }

        // The same suffix strip as in bindItem; IPOModel is queried with the bare code.
        final String textCode = code.substring(0, code.length() - 3);
        ipoModel.queryStockCode(textCode, new IPOModel.IPOCodeQueryCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Stock stock) {
                ConfigManager2.getInstance().setStockList(null);
                Intent intent = new Intent();
                intent.putExtra("stock_key", stock);
                ActivityNavigator.startPageWithIntent(PerformanceListView.this.getContext(), "", intent);
            }
        });
    }
}
