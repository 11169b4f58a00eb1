/*
 * Loads a cash fund's yield figures from the backend and shows them, either as one text line or as
 * cached chart points. For the text line, networkHandler takes the answer to request 28045 and
 * uses the occur_amount of the row for tradeDate. When that is missing or fails,
 * requestSevenDayYield falls back to the fund's seven-day annualised yield. Both paths end in
 * showYieldText, which gives the text to a one-shot callback or writes it to yieldView.
 * loadYieldHistory fills yieldCache per fund and then signals the Handler passed to init, which
 * must be called first; getYieldList, getMaxYield and getMinYield read that cache.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.htzqxjb.model.ChartPoint;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 显示产品七日年化率
 *
 */
public class HtzqFundYieldHelp {

    private String tradeDate;
    private Context context;
    private Handler handler;
    private DataViewCallback callback;
    private TextView yieldView;
    /**
     * Keyed by fund code. Each reload replaces the fund's list, so a list returned by getYieldList
     * keeps the points of the load it came from.
     */
    private HashMap<String, ArrayList<ChartPoint>> yieldCache = new HashMap<String, ArrayList<ChartPoint>>();
    /**
     * The single shared instance, created lazily on first getInstance call.
     */
    private static HtzqFundYieldHelp instance;

    private HtzqFundYieldHelp() {
    }

    public static HtzqFundYieldHelp getInstance() {
        if (instance == null) {
            instance = new HtzqFundYieldHelp();
        }
        return instance;
    }

    public String getFundCode() {
        return ConfigManager2.getInstance().getPreferences().getString("cash_fund_code");
    }

    public void init(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * A callback takes priority and is cleared after one use, so the next result goes to yieldView
     * unless a new callback is set. The view is updated on its Activity's UI thread. If the view's
     * context is not an Activity, the cast exception is caught and nothing is shown.
     */
    private void showYieldText(final String yield) {
        if (callback != null) {
            callback.onDataBack(yield);
            callback = null;
        } else if (yieldView != null) {
            try {
                ((Activity) yieldView.getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // An empty text, which every failure path sends, hides the view rather
                        // than showing an empty label.
                        if (!AccountUtils.isEmpty(yield)) {
                            yieldView.setVisibility(View.VISIBLE);
                            yieldView.setText("昨日收益" + yield);
                        } else {
                            yieldView.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {

            }

        }
    }

    @SuppressLint("HandlerLeak")
    NetworkEventHandler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent networkEvent = (INetworkEvent) msg.obj;
            // Only responses to request 28045 are read; events for any other function id are
            // ignored.
            if (networkEvent.getFunctionId() == 28045) {
                TradeBusiness busiiness = new TradeBusiness(networkEvent.getMessageBody());
                String yield = "--";
                if (busiiness.getRowCount() > 0) {
                    busiiness.beforeFirst();
                    // Every row is checked, so when several rows match the date and flag, the last
                    // matching row's amount is the one kept.
                    while (busiiness.moveNext()) {
                        if (busiiness.getString("init_date").equals(tradeDate) && "44143".equals(busiiness.getString("business_flag"))) {
                            yield = busiiness.getString("occur_amount");
                        }
                    }
                }
                // "--" is left from the default when no row matched, so that case and an empty
                // amount both fall back to the seven-day yield query.
                if (yield.equals("") || yield.equals("--")) {
                    requestSevenDayYield();
                } else {
                    showYieldText(yield);
                }
            }

        }

        @Override
        public void errorResult() {
            requestSevenDayYield();
        }
    };

    /**
     * 当昨日收益无法使用时，直接查询七日年化收益
     */
    public void requestSevenDayYield() {
        // Asks for at most 7 points from seven days back to today, the same window
        // loadYieldHistory uses for type 0.
        String endDate = formatToday();
        String beginDate = getBeginDate(0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fund_code", getFundCode());
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        params.put("start", "0");
        params.put("limit", String.valueOf(7));
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/prod/fund/net/query"), params, new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showYieldText("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();

                        JSONObject json = new JSONObject(body);
                        JSONArray list = json.getJSONArray("items");
                        List<ChartPoint> listData = new ArrayList<ChartPoint>();
                        if (list.length() > 0) {
                            // The items are walked from last to first, so listData ends with
                            // items[0]. The yield shown further down is therefore the first item
                            // in the response.
                            for (int i = list.length() - 1; i >= 0; i--) {
                                JSONObject jo = list.getJSONObject(i);
                                ChartPoint point = new ChartPoint();
                                point.setLabel(jo.getString("data_date"));
                                point.setValue(jo.getDouble("fund_yield"));
                                point.setAmount(jo.getDouble("gain"));
                                listData.add(point);
                            }
                        }
                        if (listData.size() > 0) {
                            showYieldText("7日年化收益率" + AccountUtils.formatValue(listData.get(listData.size() - 1).getValue()) + "%");
                        } else {
                            showYieldText("");
                        }
                    } catch (JSONException e) {
                        LogUtils2.log("HSEXCEPTION", e.getMessage());
                        showYieldText("");
                    }
                } else {
                    // Every failure here, whether network, HTTP status or JSON, ends in
                    // showYieldText with an empty text.
                    showYieldText("");
                    response.close();
                }
            }
        });

    }

    /* 获取某个产品收益数据 */
    public void loadYieldHistory(final int type, final String fundCode) {
        String beginDate = "";
        String endDate = formatToday();
        int range = 7;
        // Types 0 to 3 select 7, 31, 93 or 365 points with a matching start date. Any other type
        // keeps the limit of 7 and sends an empty begin_date.
        switch (type) {
            case 0:
                range = 7;
                beginDate = getBeginDate(0);
                break;
            case 1:
                range = 31;
                beginDate = getBeginDate(1);
                break;
            case 2:
                range = 93;
                beginDate = getBeginDate(2);
                break;
            case 3:
                range = 365;
                beginDate = getBeginDate(3);
                break;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fund_code", fundCode);
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        params.put("start", "0");
        params.put("limit", String.valueOf(range));
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/prod/fund/net/query"), params, new ErrorHandlingCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        JSONObject json = new JSONObject(body);
                        JSONArray list = json.getJSONArray("items");
                        // Each load puts a new list in the cache, on the handler's thread where the
                        // cache is read, so a list already handed out never changes while it is read.
                        final ArrayList<ChartPoint> listData = new ArrayList<ChartPoint>();
                        if (list.length() > 0) {
                            for (int i = list.length() - 1; i >= 0; i--) {
                                JSONObject jo = list.getJSONObject(i);
                                ChartPoint point = new ChartPoint();
                                point.setLabel(jo.getString("data_date"));
                                point.setValue(jo.getDouble("fund_yield"));
                                point.setAmount(jo.getDouble("gain"));
                                listData.add(point);
                            }
                        }
                        // The cache write is posted to the handler before the message is sent. The
                        // handler runs both in order on its looper, so the cache already holds the
                        // list when the message with what = type is handled.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                yieldCache.put(fundCode, listData);
                            }
                        });
                        Message msg = handler.obtainMessage();
                        msg.what = type;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {

                        LogUtils2.log("HSEXCEPTION", e.getMessage());
                    }

                }

                super.onResponse(call, response);
            }
        });
    }

    /**
     * Formats today in the device time zone as eight digits, year then month then day, the form
     * the query's date parameters use.
     */
    public String formatToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Calendar is lenient, so a negative day rolls back into earlier months. For example, on the
     * 3rd of a month, 3 - 7 = -4 lands seven days earlier, in the previous month. MONTH
     * subtraction clamps the day, so the 31st minus three months may end on the last day of a
     * shorter month. Any other type returns today.
     */
    public String getBeginDate(int type) {

        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        switch (type) {
            case 0:
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
                break;
            case 1:
                calendar.setTime(date);
                calendar.add(Calendar.MONTH, -1);
                break;
            case 2:
                calendar.setTime(date);
                calendar.add(Calendar.MONTH, -3);
                break;
            case 3:
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 365);
                break;
        }
        return formatDate(calendar.getTimeInMillis());
    }

    public static String formatDate(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date(date));
    }

    public ArrayList<ChartPoint> getYieldList(String fundCode) {
        return yieldCache.get(fundCode);
    }

    /**
     * Returns -1 when the fund has no cached list and 0 for an empty list. Otherwise the scan
     * starts from the first value, so negative yields are kept. For example, the values 2.1, 2.5
     * and 2.3 give 2.5.
     */
    public double getMaxYield(String fundCode) {
        List<ChartPoint> listData = yieldCache.get(fundCode);
        if (listData == null) {
            return -1;
        }

        try {
            double max = 0;

            int size = listData.size();
            if (size >= 1) {
                max = listData.get(0).getValue();
                for (int i = 0; i < size; i++) {
                    double temp = listData.get(i).getValue();
                    if (temp > max) {
                        max = temp;
                    }
                }
            }

            return max;
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Mirrors getMaxYield: -1 with no cached list, 0 for an empty list, otherwise the smallest
     * value. For example, 2.1, 2.5 and 2.3 give 2.1.
     */
    public double getMinYield(String fundCode) {
        List<ChartPoint> listData = yieldCache.get(fundCode);
        if (listData == null) {
            return -1;
        }

        try {
            double min = 0;

            int size = listData.size();
            if (size >= 1) {
                min = listData.get(0).getValue();
                for (int i = 0; i < size; i++) {
                    double temp = listData.get(i).getValue();
                    if (min > temp) {
                        min = temp;
                    }
                }
            }

            return min;
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Receives the finished text from showYieldText: the amount from request 28045, the seven-day
     * yield line, or an empty text on failure.
     */
    public interface DataViewCallback {

        void onDataBack(String dataDate);

    }
}
