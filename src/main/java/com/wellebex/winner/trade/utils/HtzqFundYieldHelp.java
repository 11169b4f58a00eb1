/*
 * Fetches a cash fund's return text and hands it either to a caller's callback or to a stored
 * TextView. loadYield picks the path: absent or non-special sessions go straight to the seven-day
 * yield HTTP query, while special accounts first send trade request 28045 and fall back to that
 * query when no usable row comes back or the request errors. Every path ends in showYield. The
 * singleton keeps callback and queryDate between a request and its response, so calling loadYield
 * again before the answer arrives replaces the pending callback.
 */
package com.wellebex.winner.trade.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.RequestHelper;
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

public class HtzqFundYieldHelp {
    private TextView priceView;
    /**
     * Set by requestFundYield to the window's end date; only rows whose init_date equals it are
     * read in the 28045 response.
     */
    private String queryDate;
    private HashMap<String, ArrayList<PriceInfo>> cache = new HashMap<>();
    /**
     * One-shot receiver: showYield clears it after the first delivery, so later results go to
     * priceView instead.
     */
    private DataViewCallback callback;
    private static HtzqFundYieldHelp instance;

    private HtzqFundYieldHelp() {
    }

    /**
     * Created lazily on first call, and every caller shares the same fields.
     */
    public static HtzqFundYieldHelp getInstance() {
        if (instance == null) {
            instance = new HtzqFundYieldHelp();
        }
        return instance;
    }

    /**
     * Both the 28045 request and the seven-day query use this preference value as the fund code.
     */
    public String getCashFundCode() {
        return ConfigManager2.getInstance().getPreferences().getString("cash_fund_code");
    }

    public void loadYield(DataViewCallback callback) {
        this.callback = callback;
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // A missing session is treated the same as a non-special account.
        if (session == null || !session.isSpecialAccount()) {
            requestSevenDayYield();
        } else {
            requestFundYield();
        }
    }

    public void requestFundYield() {
        // Now minus 172,800,000 ms (2 × 24 × 60 × 60 × 1000, which fits in an int), i.e. two days
        // back.
        Date startDate = new Date(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000);
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        queryDate = AccountUtils.formatDate(c);
        TradeBusiness request = new TradeBusiness(103, 28045);
        request.insertString("prod_code", getCashFundCode());
        // end_date must be written before c is moved back on the next line, since both read the
        // same Calendar.
        request.insertString("end_date", AccountUtils.formatDate(c));
        // Subtracts 30 from the day of month; a lenient Calendar normalizes a result such as 5 −
        // 30 = −25 into a day of the previous month.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 30);
        request.insertString("begin_date", AccountUtils.formatDate(c));
        RequestHelper.sendRequest(request, networkHandler);
    }

    private void showYield(String text) {
        // A pending callback takes precedence and receives the raw text, including an empty
        // string.
        if (callback != null) {
            callback.onDataBack(text);
            callback = null;
        } else {
            if (priceView != null) {
                try {
                    ((Activity) priceView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty text hides the view instead of showing a bare label.
                            if (!AccountUtils.isEmpty(text)) {
                                priceView.setVisibility(View.VISIBLE);
                                priceView.setText("昨日收益" + text);
                            } else {
                                priceView.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    com.wellebex.common.network.NetworkEventHandler networkHandler = new com.wellebex.common.network.NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Events for other function ids are ignored, so no yield is shown for them.
            if (event.getFunctionId() == 28045) {
                TradeBusiness tb = new TradeBusiness(event.getMessageBody());
                String price = "--";
                if (tb.getRowCount() > 0) {
                    tb.beforeFirst();
                    // Scans every row; if several rows match both the date and the flag, the last
                    // one wins.
                    while (tb.moveNext()) {
                        if (tb.getString("init_date").equals(queryDate)) {
                            if ("44143".equals(tb.getString("business_flag"))) {//收益
                                price = tb.getString("occur_amount");
                            }
                        }
                    }
                }
                // "--" means no row matched; an empty occur_amount is also treated as missing, and
                // both fall back to the seven-day query.
                if (price.equals("") || price.equals("--")) {
                    requestSevenDayYield();
                } else {
                    showYield(price);
                }
            }

        }

        @Override
        public void errorResult() {
            // A failed trade request falls back to the seven-day query rather than showing
            // nothing.
            requestSevenDayYield();
        }
    };

    public void requestSevenDayYield() {
        String endDate = getTodayDate();
        // Period 0 gives the date seven days before today, so the window spans one week.
        String beginDate = getDateForPeriod(0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fund_code", getCashFundCode());
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        params.put("start", "0");
        params.put("limit", String.valueOf(7));
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/prod/fund/net/query"), params, new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showYield("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        JSONObject obj = new JSONObject(res);
                        JSONArray array = obj.getJSONArray("items");
                        List<PriceInfo> data = new ArrayList<PriceInfo>();
                        if (array.length() > 0) {
                            // Walks the items backwards, so data holds them in reverse order and
                            // data's last element is items[0].
                            for (int i = array.length() - 1; i >= 0; i--) {
                                JSONObject item = array.getJSONObject(i);
                                PriceInfo info = new PriceInfo();
                                // The data_date string is stored in the product-code field of
                                // PriceInfo.
                                info.setProductCode(item.getString("data_date"));
                                info.setPrice(item.getDouble("fund_yield"));
                                info.setAveragePrice(item.getDouble("gain"));
                                data.add(info);
                            }
                        }
                        if (data.size() > 0) {
                            // Shows the yield of the server's first item, formatted by
                            // AccountUtils and suffixed with a percent sign.
                            showYield("7日年化收益率" + AccountUtils.formatValue(data.get(data.size() - 1).getPrice()) + "%");
                        } else {
                            showYield("");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is logged and shown as empty text.
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                        showYield("");
                    }

                } else {
                    // A non-successful status also shows empty text.
                    showYield("");
                    response.close();
                }
            }
        });
    }


    public String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date currentTime = new Date(System.currentTimeMillis());
        return sdf.format(currentTime);
    }

    /**
     * 0 goes back one week, 1 one month, 2 three months and 3 goes back 365 days; any other value
     * returns today.
     */
    public String getDateForPeriod(int val) {
        Calendar calendar = Calendar.getInstance();
        Date today = new Date();
        switch (val) {
            case 0://一周
                // Day of month minus 7 is normalized by the lenient Calendar, crossing into the
                // previous month when needed.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
                break;
            case 1:// 一月
                calendar.setTime(today);
                calendar.add(Calendar.MONTH, -1);
                break;
            case 2:// 三月
                calendar.setTime(today);
                calendar.add(Calendar.MONTH, -3);
                break;
            case 3:// 一年
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 365);
                break;
        }
        return formatDate(calendar.getTimeInMillis());
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    public interface DataViewCallback {
        void onDataBack(String yield);
    }

}
