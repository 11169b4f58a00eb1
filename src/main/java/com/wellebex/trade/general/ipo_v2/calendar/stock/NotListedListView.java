/*
 * Fetches newly issued stocks that are not yet listed and shows them as a four-column list of name
 * and code, issue price, lottery rate and listing date. A tap opens the stock detail screen with
 * the row's code. request() sends a GET with an optional token and page_count 200, and the
 * callback passes the parsed body to handleResponse. handleResponse unwraps the nested array,
 * converts it with gson and builds the adapter. A non-null adapter marks the page as loaded, so
 * request() returns early. A transport failure or an empty result shows the empty view and leaves
 * the page free to retry.
 */
package com.wellebex.trade.general.ipo_v2.calendar.stock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarAdapter;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarList;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarListView;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarViewHolder;
import com.wellebex.trade.general.ipo_v2.widget.StockMarketDrawable;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待上市数据
 */
public class NotListedListView extends IPOCalendarListView implements IPOCalendarList {

    private IPOCalendarAdapter<NotListedShare> adapter;
    /**
     * One formatter is shared by all rows, so bindItem reapplies the right pattern before each use
     * because the price and rate patterns differ.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    public NotListedListView(Context context) {
        super(context);
    }

    public NotListedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] getColumnWeights() {
        // The weights sum to 345, so the name column takes 100/345, about 29% of the row, in the
        // order of getTitles().
        return new int[]{100, 65, 85, 95};
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"名称/代码", "发行价", "中签率", "上市时间"};
    }

    /**
     * 请求IPO日历，新股待上市
     */
    @Override
    public void request() {
        // Once an adapter exists the list has been shown, so no new request is made.
        if (adapter != null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        String accessToken = ConfigManager2.getInstance()
                .getCloudManager()
                .getString2("cloud_server_token", null);
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }
        // Asks the service for 200 records in one page.
        params.put("page_count", "200");

        HttpClient2.getWithQuery(newStockQuoteUrl + "/info/v2/query/new_share/issued_not_listed",
                params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                        // On a network failure the error is logged and the empty state is shown.
                        showEmptyView();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-success status is ignored. A JSON parse error is only logged and
                        // leaves adapter null.
                        if (response.isSuccessful()) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response.body().string());
                                handleResponse(jsonObject);
                            } catch (JSONException e) {
                                LogUtils2.error("HSEXCEPTION", e.getMessage());
                            }
                        }
                        response.close();
                    }
                });
    }

    protected void handleResponse(JSONObject jsonObject) throws JSONException {
        // data is read as an array whose first object maps its first key to the real share array,
        // e.g. {"data":[{"k":[...]}]}. Only that key, as returned by names(), is used.
        JSONArray data = jsonObject.getJSONArray("data");
        data = data.getJSONObject(0).getJSONArray(data.getJSONObject(0).names().getString(0));
        final List<NotListedShare> notListedShares = gson.fromJson(data.toString(),
                new TypeToken<List<NotListedShare>>() {
                }.getType());
        // An empty array shows the empty view and keeps adapter null, so a later request() can
        // retry.
        if (notListedShares.size() == 0) {
            showEmptyView();
            return;
        }
        adapter = new IPOCalendarAdapter<NotListedShare>(columnWeights) {
            @Override
            protected void bindItem(IPOCalendarViewHolder holder, final NotListedShare share) {
                holder.nameView.setText(share.getStockName());
                holder.codeView.setText(share.getStockCode());
                StockMarketDrawable.StockMarket sm = null;
                // "83" selects the Shanghai A tag and "90" the Shenzhen A tag. Other values hide
                // the tag, so a reused row does not keep a stale one.
                if ("83".equals(share.getMarketType())) { // 上海
                    sm = StockMarketDrawable.StockMarket.SH_A;
                } else if ("90".equals(share.getMarketType())) {
                    sm = StockMarketDrawable.StockMarket.SZ_A;
                }
                if (sm != null) {
                    StockMarketDrawable smDrawable = new StockMarketDrawable(sm);
                    holder.marketTagView.setImageDrawable(smDrawable);
                    holder.marketTagView.setVisibility(VISIBLE);
                } else {
                    holder.marketTagView.setVisibility(GONE);
                }

                //发行价格
                String ipoPrice = share.getIssuePrice();
                // The price defaults to "- -" and is replaced when it parses, e.g. "12.3" becomes
                // 12.30. Pattern #.00 has no required integer digit, so 0.5 is shown as .50. A
                // null price throws inside the try and keeps the default.
                String pricetext = "- -";

                try {
                    decimalFormat.applyPattern("#.00");
                    pricetext = decimalFormat.format(Double.valueOf(ipoPrice));
                } catch (Exception e) {

                }
                holder.topText2.setText(pricetext);
                holder.topText2.setTextColor(getResources().getColor(R.color.g2_stock_rise));

                //中签率
                String zslv = share.getLotteryRate();
                try {
                    // The rate is a fraction shown as a percentage with four decimals, e.g.
                    // 0.000345 becomes 0.0345%. Null or unparseable text falls back to "- -".
                    decimalFormat.applyPattern("#0.0000%");
                    zslv = decimalFormat.format(Double.valueOf(zslv));
                } catch (Exception e) {
                    zslv = "- -";
                }

                holder.topText3.setText(zslv);

                String sssjon;
                // An empty listing date shows two dashes separated by a tab. Otherwise the
                // date-time is cut down to yyyy-MM-dd.
                if (TextUtils.isEmpty(share.getListingDate())) {
                    sssjon = "-\t-";
                } else {
                    sssjon = AccountUtils.convertDateFormat(
                            share.getListingDate(),
                            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                }

                holder.topText4.setText(sssjon);

                // The detail screen is keyed by the stock code, sent as the apply_code extra that
                // IPOCalendarStockDetailActivity queries with.
                final String code = share.getStockCode();
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(code);
                    }
                });
            }
        };
        adapter.setItems(notListedShares);
        showList(adapter);
    }

    public void openDetail(String code) {
        Intent intent = new Intent(getContext(), IPOCalendarStockDetailActivity.class);
        intent.putExtra("apply_code", code);
        getContext().startActivity(intent);
    }

    @Override
    public View getView() {
        // Returns the view itself so the pager can add it and match it in isViewFromObject.
        return this;
    }
}
