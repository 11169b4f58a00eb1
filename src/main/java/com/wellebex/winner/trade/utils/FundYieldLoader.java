/*
 * Fetches the configured cash fund's recent yield records and shows the latest rate in a TextView.
 * loadYield builds a query from the fund code in preferences and a date window from seven days ago
 * to today, then sends it through HttpClient2. It parses the items array on the callback thread,
 * then posts to the Activity's UI thread to set or hide the view. The instance is created on the
 * first getInstance call and kept in a static field.
 */
package com.wellebex.winner.trade.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.model.PriceInfo;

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
 * 加载货币基金收益率用的请求工具
 */
public class FundYieldLoader {

    private static FundYieldLoader instance;

    public static FundYieldLoader getInstance() {
        if (instance == null) {
            instance = new FundYieldLoader();
        }
        return instance;
    }

    /**
     * 读取配置中的货币基金代码
     *
     * @return 货币基金代码
     */
    public String getCashFundCode() {
        // Read from preferences on every call, so a changed code takes effect on the next request.
        return ConfigManager2.getInstance().getPreferences().getString("cash_fund_code");
    }

    private List<PriceInfo> yieldRecords = new ArrayList<PriceInfo>();

    /**
     * 向服务器请求并加载收益率数据
     *
     * @param activity     活动
     * @param textView     显示收益率的View
     */
    public void loadYield(final Activity activity, final TextView textView) {
        // A recycled row gets another tag before the reply arrives; the reply then leaves it alone.
        final Object tag = textView.getTag();
        String endDate = todayDate();
        // Argument 0 selects the one-week window. Both dates are yyyyMMdd in the device time zone,
        // unlike DateFormatter's fixed GMT+8.
        String startDate = startDate(0);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fund_code", getInstance().getCashFundCode());
        map.put("begin_date", startDate);
        map.put("end_date", endDate);
        map.put("start", "0");
        // Requests at most seven records, starting from the first.
        map.put("limit", String.valueOf(7));

        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/prod/fund/net/query"), map, new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        // The body is read once here, because an OkHttp response body cannot be
                        // read a second time.
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        JSONArray items = jsonObject.getJSONArray("items");

                        final List<PriceInfo> recordList = new ArrayList<>();
                        if (items.length() > 0) {
                            // Items are copied last to first, so the list is in reverse server
                            // order. With items [x, y, z], recordList is [z, y, x], and the text
                            // shows x, the server's first item.
                            for (int i = items.length() - 1; i >= 0; i--) {
                                JSONObject item = items.getJSONObject(i);
                                PriceInfo priceInfo = new PriceInfo();
                                priceInfo.setDate(item.getString("data_date"));
                                priceInfo.setFundYield(item.getDouble("fund_yield"));
                                priceInfo.setGain(item.getDouble("gain"));
                                recordList.add(priceInfo);
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The tag check runs on the UI thread after any rebinding, so a
                                // stale reply leaves the view untouched.
                                if (textView.getTag() != tag) {
                                    return;
                                }
                                if (recordList != null && recordList.size() > 0) {
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText("收益率" + AccountUtils.formatPercent(recordList.get(recordList.size() - 1).getRate()) + "%");
                                } else {
                                    // An empty items array hides the view instead of showing an
                                    // empty rate.
                                    textView.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A parse error is only logged, and the view keeps whatever it showed
                        // before.
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }

                }
                // Runs after any parsing above, for both successful and failed HTTP status codes.
                super.onResponse(call, response);
            }
        });
    }


    private String todayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new java.util.Date(System.currentTimeMillis()));
    }



    /**
     * Calendar is lenient, so a day of month of zero or less rolls back into the previous month.
     * For example, on 3 March of a non-leap year, 3 - 7 = -4 gives 24 February.
     */
    private String startDate(int days) {
        Calendar calendar = Calendar.getInstance();
        Date today = new Date();
        switch (days) {
            case 0:
                // 一周
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
                break;
            case 1:
                // 一个月
                calendar.setTime(today);
                calendar.add(Calendar.MONTH, -1);
                break;
            case 2:
                // 三个月
                calendar.setTime(today);
                calendar.add(Calendar.MONTH, -3);
                break;
            case 3:
                // 一年
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 365);
                break;
            // Any other argument leaves the calendar at the current time, which gives today's
            // date.
            default:
                break;
        }
        return formatDate(calendar.getTimeInMillis());
    }

    private static String formatDate(long millis) {
        // A new SimpleDateFormat is created on each call, so no formatter instance is shared
        // between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date(millis));
    }
}
