/*
 * Shows one list with today's new-share subscriptions first, followed by shares not yet issued,
 * merged from two concurrent queries. request() creates the adapter and an empty item list, sets
 * pendingRequests to 2, and fires both queries. Each parse method adds its rows under lock and
 * decrements the counter, and the callback that brings it to zero posts to the main thread either
 * to attach the adapter or to show the empty view. Today's rows are inserted at the front and
 * counted in listCount, which lets the adapter place a buy button on the last of them. Date
 * headers group consecutive rows by listing day, with today's date judged against a stored server
 * time.
 */
package com.wellebex.trade.general.ipo_v2.calendar.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarList;
import com.wellebex.trade.general.ipo_v2.widget.StockMarketDrawable;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class SoonList extends LinearLayout implements IPOCalendarList {

    private RecyclerView recyclerView;
    protected View emptyView;
    /**
     * Created at the start of request(), so being non-null blocks any second run, even if both
     * queries then fail.
     */
    private SoonListAdapter adapter;
    /**
     * Written by both network callbacks under lock and read on the main thread once both have
     * finished.
     */
    private List<ItemListBean> items;
    private Handler mainHandler;
    /**
     * Guards items and pendingRequests, which the two OkHttp callbacks can update at the same
     * time.
     */
    private final Object lock = new Object();

    /**
     * Set to 2 per request; only the callback that lowers it to 0 triggers the display. A failed
     * or unparsable response leaves it above zero, so neither the list nor the empty view is
     * shown.
     */
    private int pendingRequests;
    /**
     * Number of today's rows; because they are inserted at index 0 they occupy positions 0 to
     * listCount - 1.
     */
    private int listCount;
    /**
     * Forwarded to the trade page when the buy button is tapped; stays 0 if setTradeType is never
     * called.
     */
    private int tradeType;

    public SoonList(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SoonList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view and binds a Handler to the main looper, which the network
     * callbacks use to post UI updates.
     */
    void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.c7_background_page));
        inflate(getContext(), R.layout.list_ipo_calendar_soon, this);
        recyclerView = findViewById(R.id.recycler_ipo_calendar_list);
        emptyView = findViewById(R.id.empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void request() {
        if (adapter != null) {
            return;
        }

        adapter = new SoonListAdapter();
        items = new ArrayList<>();
        listCount = 0;
        // Set before either query starts, so neither callback can see a stale count.
        pendingRequests = 2;

        Map<String, String> params = new HashMap<>();
        String token = ConfigManager2.getInstance().getCloudManager().getString2("cloud_server_token", null);
        if (!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }
        // Both queries run concurrently. Their completion order does not matter: today's rows are
        // inserted at the front and not-issued rows are appended.
        HttpClient2.getWithQuery(newStockQuoteUrl + "/info/v2/query/new_share/purchase_today", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success response is not parsed, so pendingRequests is not decremented for
                // it.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        parseTodayPurchase(jsonObject);
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                response.close();
            }
        });

        // Capacity 2 covers the at most two entries added below.
        Map<String, String> paramsNotIssued = new HashMap<>(2);
        // A single page of up to 200 not-issued records is requested.
        paramsNotIssued.put("page_count", "200");
        if (!TextUtils.isEmpty(token)) {
            paramsNotIssued.put("access_token", token);
        }

        HttpClient2.getWithQuery(newStockQuoteUrl + "/info/v2/query/new_share/not_issued", paramsNotIssued, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        parseNotIssued(jsonObject);
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                response.close();
            }
        });
    }

    private void parseTodayPurchase(JSONObject jsonObject) throws JSONException {
        // The rows are the array stored under whatever key names() returns first in the first
        // "data" element.
        JSONObject dataObj = jsonObject.getJSONArray("data").getJSONObject(0);
        JSONArray array = dataObj.getJSONArray(dataObj.names().getString(0));
        List<ItemListBean> items = gson.fromJson(array.toString(), new TypeToken<List<ItemListBean>>() {
        }.getType());
        // Written outside the lock; the adapter reads it only after updateViewsIfDone has posted
        // to the main thread.
        listCount = items.size();
        synchronized (lock) {
            if (items.size() > 0) {
                // Example: if the not-issued callback already added 5 rows and 3 arrive here,
                // positions 0–2 are today's and 3–7 not issued. listCount is 3, so the buy button
                // goes on position 2.
                this.items.addAll(0, items);
            }
            // The decrement and the zero check sit in one synchronized block, so exactly one of
            // the two callbacks posts the display.
            --pendingRequests;
            updateViewsIfDone();
        }
    }

    private void parseNotIssued(JSONObject jsonObject) throws JSONException {
        JSONObject dataObj = jsonObject.getJSONArray("data").getJSONObject(0);
        JSONArray array = dataObj.getJSONArray(dataObj.names().getString(0));
        List<ItemListBean> items = gson.fromJson(array.toString(), new TypeToken<List<ItemListBean>>() {
        }.getType());
        synchronized (lock) {
            if (items.size() > 0) {
                this.items.addAll(items);
            }
            --pendingRequests;
            updateViewsIfDone();
        }
    }

    /**
     * Called only while lock is held, from the two parse methods.
     */
    private void updateViewsIfDone() {
        if (pendingRequests == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter is attached once with the complete list, so no change
                    // notifications are needed afterward.
                    if (items.size() > 0) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyView.setVisibility(VISIBLE);
                        recyclerView.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * Reads SoonList's items and listCount directly instead of holding its own copy.
     */
    class SoonListAdapter extends RecyclerView.Adapter {
        Date serverDate;
        SimpleDateFormat dateFormat;

        public SoonListAdapter() {
            // Captured once when request() creates the adapter; it is the reference for the
            // "today" icon. It falls back to the device clock when no server time is stored.
            String serverTime = UserPrefs.getInstance(SoonList.this.getContext())
                    .getString("sp_macs_server_time", String.valueOf(System.currentTimeMillis()));
            serverDate = new Date(Long.valueOf(serverTime));
            dateFormat = new SimpleDateFormat("", Locale.getDefault());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ListingViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // The null check covers a layout pass before request() has created the list.
            return items == null ? 0 : items.size();
        }

        @NonNull
        public ListingViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.vh_ipo_calendar_list_soon, parent, false);
            return new ListingViewHolder(v);
        }

        public void bindItem(@NonNull final ListingViewHolder holder, int position) {
            final ItemListBean item = items.get(position);
            Date date = item.getListingDate();
            // The first row always shows a date header with no top margin, and only this row can
            // carry the today icon.
            if (position == 0) {
                holder.dateLayout.setVisibility(View.VISIBLE);
                if (isSameDay(date, serverDate)) {
                    holder.timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, SoonList.this.getResources().getDrawable(R.drawable.icon_ipo_today), null);
                    holder.timeView.setText(dateFormat.format(date));
                } else {
                    holder.timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.timeView.setText(formatDate(date));
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.dateLayout.getLayoutParams();
                params.topMargin = 0;
                holder.dateLayout.setLayoutParams(params);
            } else if (isSameDay(date, items.get(position - 1).getListingDate())) {
                holder.dateLayout.setVisibility(View.GONE);
            } else {
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.timeView.setText(formatDate(date));
                // Clears any today icon left on a recycled holder that earlier bound position 0.
                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            holder.nameView.setText(item.getStockName());
            holder.codeView.setText(item.getStockCode());
            StockMarketDrawable.StockMarket market = null;
            if ("83".equals(item.getSecuMarket())) {
                market = StockMarketDrawable.StockMarket.SH_A;
            } else if ("90".equals(item.getSecuMarket())) {
                market = StockMarketDrawable.StockMarket.SZ_A;
            }
            // A secuMarket other than the two checked values leaves market null, and the code
            // drawable is cleared.
            if (market != null) {
                StockMarketDrawable drawable = new StockMarketDrawable(market);
                holder.codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                holder.codeView.setCompoundDrawables(null, null, null, null);
            }
            // A missing or unparsable price becomes 0.0 and, like any value not above zero, shows
            // the no_data string.
            double price = ParseUtils.parseDouble(item.getIssuePrice(), 0.0);
            if (price > 0) {
                holder.valueView.setText(StockFormatter.formatAmount(price));
            } else {
                holder.valueView.setText(R.string.no_data);
            }
            String issueValue = item.getIssueValue();
            if (TextUtils.isEmpty(issueValue)) {
                holder.priceView.setText("");
            } else {
                // "#.00" forces two decimals: "12.5" becomes "12.50" and "0.5" becomes ".50".
                // Non-numeric text is logged and kept as received.
                try {
                    DecimalFormat df = new DecimalFormat("#.00");
                    issueValue = df.format(Double.parseDouble(issueValue));
                } catch (NumberFormatException e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
                SpannableString spannableString = new SpannableString(issueValue);
                TextAppearanceSpan span = new TextAppearanceSpan(getContext(), R.style.style_ipo_purchase_price);
                // The span covers only the formatted value, so text appended afterward is not
                // styled by it.
                spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(spannableString);
                holder.priceView.append("");
            }

            // Only the last of today's rows gets the buy button; when no rows arrived today,
            // listCount is 0 and no row shows it.
            if (listCount > 0 && position == listCount - 1) {
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.buyButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("tradeType", tradeType);
                        ActivityRouter.openTradeActivity(v.getContext(), "", intent);
                    }
                });
            } else {
                holder.buyButton.setVisibility(View.GONE);
            }

            final String code = item.getStockCode();
            // Set on every bind so a recycled row opens the code it currently shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(code);
                }
            });
        }

        /**
         * Compares year, month and day in the device's default time zone, ignoring time of day.
         */
        private boolean isSameDay(Date date1, Date date2) {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                    cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
        }

        /**
         * Appends a weekday label for Monday to Friday; Saturday, Sunday and any exception leave
         * the plain formatted date.
         */
        private String formatDate(Date date) {
            String timeStr = dateFormat.format(date);
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int day = cal.get(Calendar.DAY_OF_WEEK);
                switch (day) {
                    case Calendar.SUNDAY:
                        break;
                    case Calendar.MONDAY:
                        timeStr += "";
                        break;
                    case Calendar.TUESDAY:
                        timeStr += "";
                        break;
                    case Calendar.WEDNESDAY:
                        timeStr += "";
                        break;
                    case Calendar.THURSDAY:
                        timeStr += "";
                        break;
                    case Calendar.FRIDAY:
                        timeStr += "";
                        break;
                    case Calendar.SATURDAY:
                        break;
                }
            } catch (Exception e) {
            }
            return timeStr;
        }
    }

    /**
     * Looks up each child view once per holder so binds do not repeat findViewById.
     */
    class ListingViewHolder extends RecyclerView.ViewHolder {
        TextView codeView, nameView, priceView, valueView, timeView;
        Button buyButton;
        FrameLayout dateLayout;

        public ListingViewHolder(@NonNull View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.listed_soon_item_code);
            nameView = itemView.findViewById(R.id.listed_soon_item_name);
            priceView = itemView.findViewById(R.id.listed_soon_item_price);
            dateLayout = itemView.findViewById(R.id.layout_date);
            timeView = itemView.findViewById(R.id.listed_soon_item_time);
            valueView = itemView.findViewById(R.id.listed_soon_item_value);
            buyButton = itemView.findViewById(R.id.listed_soon_item_btn);
        }
    }

    /**
     * Passes the code exactly as received, suffix included, to the detail activity under
     * "apply_code".
     */
    public void openDetail(String code) {
        Intent intent = new Intent(getContext(), IPOCalendarStockDetailActivity.class);
        intent.putExtra("apply_code", code);
        getContext().startActivity(intent);
    }
}
