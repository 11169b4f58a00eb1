/*
 * Shows the first entry of a stock's winners-list data: a net balance, net rate, trading date and
 * five buy and five sell department rows. setStock sends an HTTP query with an access token. In
 * the network callback, the response is parsed with Gson and stored in winnersData, and the text
 * views are then filled through post. The more link hands the stored data to the global config and
 * opens a page carrying the stock. An empty placeholder stays visible until a non-empty result has
 * been drawn.
 */
package com.wellebex.quote.integration.quotation.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.model.WinnersListData;
import com.wellebex.quote.utils.OpenAPIRequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LongHuBangView extends LinearLayout {

    /**
     * Current stock, compared in setStock to skip repeat requests and read by requestWinners for
     * the query code.
     */
    private Stock stock;
    /**
     * Last response whose error_no was 0; null until one arrives, and read by both updateView and
     * the click listener.
     */
    private WinnersListData winnersData;
    private WinnersViewHolder viewHolder;

    public LongHuBangView(Context context) {
        super(context);
        initView(context);
    }

    public LongHuBangView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.quote_more_winners_list_view, this);
        bindViews();
        // The data goes into the global config's user data rather than the intent, so the opened
        // page gets it from there. It may still be null if no response has arrived yet.
        findViewById(R.id.TV_winners_list_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager2.getInstance().getGlobalConfig().setUserData(winnersData);

                Intent intent = new Intent();
                intent.putExtra("stock_key", stock);
                ActivityNavigator.startPageWithIntent(getContext(), "", intent);
            }
        });
    }

    /**
     * Relies on the WinnersViewHolder constructor having created all five row holders per side;
     * the layout ids numbered 1 to 5 map to array indices 0 to 4.
     */
    private void bindViews() {
        viewHolder = new WinnersViewHolder();
        viewHolder.netBalanceText = findTextView(R.id.TV_net_balance);
        viewHolder.netRateText = findTextView(R.id.TV_net_rate);
        viewHolder.tradingDateText = findTextView(R.id.TV_trading_date);
        viewHolder.nameText = findTextView(R.id.TV_name);

        viewHolder.buyRows[0].rateText = findTextView(R.id.TV_buy_rate1);
        viewHolder.buyRows[1].rateText = findTextView(R.id.TV_buy_rate2);
        viewHolder.buyRows[2].rateText = findTextView(R.id.TV_buy_rate3);
        viewHolder.buyRows[3].rateText = findTextView(R.id.TV_buy_rate4);
        viewHolder.buyRows[4].rateText = findTextView(R.id.TV_buy_rate5);

        viewHolder.buyRows[0].balanceText = findTextView(R.id.TV_buy_balance1);
        viewHolder.buyRows[1].balanceText = findTextView(R.id.TV_buy_balance2);
        viewHolder.buyRows[2].balanceText = findTextView(R.id.TV_buy_balance3);
        viewHolder.buyRows[3].balanceText = findTextView(R.id.TV_buy_balance4);
        viewHolder.buyRows[4].balanceText = findTextView(R.id.TV_buy_balance5);

        viewHolder.buyRows[0].departmentText = findTextView(R.id.TV_buy_department_name1);
        viewHolder.buyRows[1].departmentText = findTextView(R.id.TV_buy_department_name2);
        viewHolder.buyRows[2].departmentText = findTextView(R.id.TV_buy_department_name3);
        viewHolder.buyRows[3].departmentText = findTextView(R.id.TV_buy_department_name4);
        viewHolder.buyRows[4].departmentText = findTextView(R.id.TV_buy_department_name5);

        viewHolder.sellRows[0].rateText = findTextView(R.id.TV_sale_rate1);
        viewHolder.sellRows[1].rateText = findTextView(R.id.TV_sale_rate2);
        viewHolder.sellRows[2].rateText = findTextView(R.id.TV_sale_rate3);
        viewHolder.sellRows[3].rateText = findTextView(R.id.TV_sale_rate4);
        viewHolder.sellRows[4].rateText = findTextView(R.id.TV_sale_rate5);

        viewHolder.sellRows[0].balanceText = findTextView(R.id.TV_sale_balance1);
        viewHolder.sellRows[1].balanceText = findTextView(R.id.TV_sale_balance2);
        viewHolder.sellRows[2].balanceText = findTextView(R.id.TV_sale_balance3);
        viewHolder.sellRows[3].balanceText = findTextView(R.id.TV_sale_balance4);
        viewHolder.sellRows[4].balanceText = findTextView(R.id.TV_sale_balance5);

        viewHolder.sellRows[0].departmentText = findTextView(R.id.TV_sale_department_name1);
        viewHolder.sellRows[1].departmentText = findTextView(R.id.TV_sale_department_name2);
        viewHolder.sellRows[2].departmentText = findTextView(R.id.TV_sale_department_name3);
        viewHolder.sellRows[3].departmentText = findTextView(R.id.TV_sale_department_name4);
        viewHolder.sellRows[4].departmentText = findTextView(R.id.TV_sale_department_name5);

    }

    private TextView findTextView(int textId) {
        return (TextView) findViewById(textId);
    }

    public void setStock(Stock s) {
        // A request is skipped only for an equal stock whose data has already loaded. The field is
        // set before requestWinners because that method reads it.
        if (stock == null || !stock.equals(s) || winnersData == null) {
            this.stock = s;
            setEmptyVisible(true);
            requestWinners();
        }
    }

    private void setEmptyVisible(boolean visible) {
        findViewById(R.id.fl_more_empty).setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * Without a token it only asks OpenAPIRequestHelper to fetch one and sends nothing, so the
     * placeholder stays until setStock is called again. setStock still retries then, because
     * winnersData is still null.
     */
    private void requestWinners() {
        String accessToken = OpenAPIRequestHelper.getAccessToken();
        final Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
            params.put("secu_code", CommonUtils.getCodeSuffix(stock));
            HttpClient2.getWithQuery(OpenAPIRequestHelper.buildCloudUrl("/info/v3/stock_hero_info"), params, new ErrorHandlingCallback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any exception while parsing is printed and dropped, which leaves the
                    // previous winnersData and view untouched.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            Gson gson = new Gson();
                            WinnersListData winnersList = gson.fromJson(response.body().string(), WinnersListData.class);
                            if (winnersList.error_no == 0) {
                                winnersData = winnersList;
                                updateView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A 401 only starts a token refetch; the request is not retried here.
                        if (response.code() == 401) {
                            OpenAPIRequestHelper.fetchAccessToken(null);
                        }
                    }
                    response.close();
                }
            });
        } else {
            OpenAPIRequestHelper.fetchAccessToken(null);
        }
    }

    /**
     * Does nothing when the data list is null or empty, so the empty placeholder remains shown.
     */
    private void updateView() {
        if (winnersData.data != null && winnersData.data.size() != 0) {
            // post queues the drawing on the view's UI thread, since this runs from the network
            // callback.
            post(new Runnable() {
                @Override
                public void run() {
                    setEmptyVisible(false);
                    WinnersListData.ContentData content = winnersData.data.get(0);

                    // Divides by 10000 and adds 0.5 before truncating. For example, 123456 gives
                    // 12.8456 and then 12. For -123456 it gives -11.8456, which truncates to -11
                    // and is negated below to 11, so the text shows a magnitude.
                    int netBalance = (int) ((content.net_balance / 10000.0) + 0.5);

                    if (content.net_balance > 0) {
                        viewHolder.netBalanceText.setTextColor(0xfff24957);
                        viewHolder.netRateText.setTextColor(0xfff24957);
                        viewHolder.nameText.setText("");

                    } else {
                        viewHolder.netBalanceText.setTextColor(0xff07a75a);
                        viewHolder.netRateText.setTextColor(0xff07a75a);
                        // The sign is stripped because the color already marks a non-positive net.
                        if (content.net_rate.startsWith("-")) {
                            content.net_rate = content.net_rate.substring(1);
                        }
                        viewHolder.nameText.setText("");
                        netBalance = -netBalance;
                    }

                    // Drops the last character of the rate before parsing it as a Float; the same
                    // trimming is applied to each buy and sell rate below.
                    String netRate = String.format("", Float.valueOf(content.net_rate.substring(0, content.net_rate.length() - 1)));
                    viewHolder.netRateText.setText(netRate);

                    String netBalanceStr = netBalance + "";
                    viewHolder.netBalanceText.setText(netBalanceStr);

                    viewHolder.tradingDateText.setText(content.trading_date);

                    // Each loop runs to the list's size and indexes the holder rows. Rows past
                    // that size keep the text from any earlier draw.
                    for (int i = 0; i < content.buys.size(); i++) {
                        String str = String.format("", Float.valueOf(content.buys.get(i).buy_rate.substring(0, content.buys.get(i).buy_rate.length() - 1)));
                        viewHolder.buyRows[i].rateText.setText(str);
                        viewHolder.buyRows[i].rateText.setTextColor(0xfff24957);
                    }

                    for (int i = 0; i < content.buys.size(); i++) {
                        // Divides by 100, rounds half up to a long, then divides by 100 again. For
                        // example, 1234567 becomes 12345.67 plus 0.5, which is 12346, and then
                        // 123.46: the amount in units of 10000 with two decimals.
                        String str0 = String.format("", ((long) ((content.buys.get(i).buy_balance / 100.0) + 0.5)) / 100.0);
                        viewHolder.buyRows[i].balanceText.setText(str0);
                        viewHolder.buyRows[i].balanceText.setTextColor(0xfff24957);
                    }

                    for (int i = 0; i < content.buys.size(); i++) {
                        viewHolder.buyRows[i].departmentText.setText(content.buys.get(i).sales_department_name);
                    }

                    // The sell side mirrors the buy side but uses the color given to a
                    // non-positive net balance.
                    for (int i = 0; i < content.sales.size(); i++) {
                        String str1 = String.format("", Float.valueOf(content.sales.get(i).sale_rate.substring(0, content.sales.get(i).sale_rate.length() - 1)));
                        viewHolder.sellRows[i].rateText.setText(str1);
                        viewHolder.sellRows[i].rateText.setTextColor(0xff07a75a);
                    }

                    for (int i = 0; i < content.sales.size(); i++) {
                        String str2 = String.format("", ((long) ((content.sales.get(i).sale_balance / 100.0) + 0.5)) / 100.0);
                        viewHolder.sellRows[i].balanceText.setText(str2);
                        viewHolder.sellRows[i].balanceText.setTextColor(0xff07a75a);
                    }

                    for (int i = 0; i < content.sales.size(); i++) {
                        viewHolder.sellRows[i].departmentText.setText(content.sales.get(i).sales_department_name);
                    }
                }
            });
        }
    }

    /**
     * Groups the four summary views with five rows per side. The constructor fills both arrays so
     * that bindViews can assign row fields directly.
     */
    private class WinnersViewHolder {

        class DepartmentRowHolder {
            TextView rateText;
            TextView balanceText;
            TextView departmentText;
        }

        TextView netBalanceText;
        TextView netRateText;
        TextView tradingDateText;
        TextView nameText;

        DepartmentRowHolder[] buyRows = new DepartmentRowHolder[5];
        DepartmentRowHolder[] sellRows = new DepartmentRowHolder[5];

        public WinnersViewHolder() {
            for (int i = 0; i < 5; i++) {
                buyRows[i] = new DepartmentRowHolder();
            }
            for (int i = 0; i < 5; i++) {
                sellRows[i] = new DepartmentRowHolder();
            }
        }
    }
}
