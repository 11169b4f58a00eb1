/*
 * Shows a short list of market monitor signals for one stock group and opens a stock's page when a
 * row is tapped. A radio group sets the query type. loadSignals turns that type into request
 * parameters; for the watchlist type it sends up to 50 qualifying codes from the user's stock
 * list. requestSignals posts the parameters with a token, fetching the token first when none is
 * stored and then retrying. Results go through the main-looper handler to showSignals, which
 * switches between the list and the empty view, and SignalAdapter binds each signal's JSON object
 * into a MonitorItemHolder row.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.WinnerDataCache;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.widget.nestedscrollview.MaxHeightRecyclerView;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class MarketMonitorView extends LinearLayout {

    /**
     * Each value is sent as the query_type parameter, so the number, not the name, decides which
     * group the server returns.
     */
    private static int TYPE_ZX = 4;
    private static int TYPE_CYB = 1;
    private static int TYPE_ZXB = 2;
    private static int TYPE_ALL = 0;
    private static int TYPE_HS300 = 3;

    /**
     * Starts as the watchlist type, is changed only by the radio listener, and is read by
     * loadSignals on every load.
     */
    private int queryType = TYPE_ZX;

    RadioGroup typeGroup;
    MaxHeightRecyclerView recyclerView;
    SignalAdapter adapter;
    View emptyView;
    /**
     * Bound to the main looper so network callbacks can hand their results to the UI thread before
     * any view is touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public MarketMonitorView(Context context) {
        super(context);
        initView();
    }

    public MarketMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view, then wires the "more" link, the type listener and the
     * list, in that order, because the later steps look up children of the inflated layout.
     */
    private void initView() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.market_monitor_layout, this);
        findViewById(R.id.forward_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url"
                        , ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeMarketMonitorWebUrl));
                intent.putExtra("title_name", "");
                ActivityNavigator.startPageWithIntent(getContext(), "", intent);
            }
        });
        typeGroup = (RadioGroup) findViewById(R.id.radio_group);
        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);

        initTypeListener();
        initList();
        // Runs last so the skin is applied to every child that the steps above configured.
        SkinManager.getInstance().refreshView(this);
    }

    private void initTypeListener() {
        // Only fires when the checked button changes, so the first load has to come from an
        // outside call to loadSignals.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.button_zx) {
                    queryType = TYPE_ZX;
                } else if (checkedId == R.id.button_hs300) {
                    queryType = TYPE_HS300;
                } else if (checkedId == R.id.button_all) {
                    queryType = TYPE_ALL;
                } else if (checkedId == R.id.button_cyb) {
                    queryType = TYPE_CYB;
                } else if (checkedId == R.id.button_zxb) {
                    queryType = TYPE_ZXB;
                }

                // Reloads even when the id matches no branch, in which case the previous queryType
                // is queried again.
                loadSignals();
            }
        });
    }

    private void initList() {
        // Caps the list at 300dp tall; longer content scrolls inside it.
        recyclerView.setMaxHeight(CommonUtils.dpToPx(300.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SignalAdapter();
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(View view, JSONObject json) {
                String prod_code;
                String marketCode;
                try {
                    prod_code = json.getString("prod_code");
                    marketCode = json.getString("market_code");
                    // The market code text is turned into the numeric market id that CodeInfo
                    // needs to build the Stock.
                    int marketId = ConfigManager2.getInstance().getAccountConfig().findHexCode(marketCode);
                    // Clears the configured stock list before navigating, so the opened page
                    // receives only the single Stock put in the intent below.
                    ConfigManager2.getInstance().setStockList((List) null);

                    Intent intent = new Intent();
                    intent.putExtra("stock_key", new Stock(new CodeInfo(prod_code, marketId)));
                    ActivityNavigator.startPageWithIntent(view.getContext(), "", intent);
                } catch (JSONException e) {
                    LogUtils2.logError("HSEXCEPTION", e.getMessage());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Builds the request parameters for the current queryType and hands them to requestSignals,
     * asking the server for at most 5 signals.
     */
    public void loadSignals() {
        Map<String, String> params = new HashMap<>();
        params.put("limit_num", "5");
        if (queryType == TYPE_ZX) {
            // 自选查询
            params.put("query_type", String.valueOf(TYPE_ZX));
            ArrayList<CodeInfo> stockList = MyStockManager.getMyStockList();
            // With no stock list at all it returns without touching the UI, so whatever is already
            // shown stays visible.
            if (stockList == null) {
                return;
            }
            // count starts at 1 and rises only when a code is appended, so the loop stops after
            // the 50th qualifying code.
            int count = 1;
            StringBuilder code = new StringBuilder();
            for (CodeInfo code_info : stockList) {
                if (count > 50) {
                    break;
                }
                // Only codes whose type passes isSpecialStockType are sent; other watchlist
                // entries are skipped without counting toward the 50.
                if (CommonUtils.isSpecialStockType(code_info.getCodeType())) {
                    code.append(code_info.getCode()).append(",");
                    count++;
                }
            }

            // A non-empty builder always ends in a comma, e.g. "A,B,", which is trimmed to "A,B";
            // an empty builder means no qualifying code, so the empty view is shown and no request
            // is made.
            if (code.length() > 1) {
                params.put("stock_code", code.substring(0, code.length() - 1));
                requestSignals(params);
            } else {
                showSignals(null);
            }

        } else if (queryType == TYPE_HS300) {
            params.put("query_type", String.valueOf(TYPE_HS300));
            requestSignals(params);
        } else if (queryType == TYPE_ALL) {
            params.put("query_type", String.valueOf(TYPE_ALL));
            requestSignals(params);
        } else if (queryType == TYPE_ZXB) {
            params.put("query_type", String.valueOf(TYPE_ZXB));
            requestSignals(params);
        } else if (queryType == TYPE_CYB) {
            params.put("query_type", String.valueOf(TYPE_CYB));
            requestSignals(params);
        }
    }

    /**
     * The params map is changed in place by adding the token, and the same map is reused when the
     * call repeats after a token fetch.
     */
    private void requestSignals(final Map<String, String> params) {
        String iSeeToken = ConfigManager2.getInstance().getCloudManager().getString2("isee_token", (String) null);
        // With a stored token it posts straight away; otherwise the else branch fetches one and
        // calls this method again on success.
        if (!TextUtils.isEmpty(iSeeToken)) {
            params.put("access_token", iSeeToken);
            params.put("", ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl"));
            String trustUrl = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer);
            HttpClient2.post2(trustUrl + "/get_signals", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only an HTTP success whose body has error_no 200 fills the list; any other
                    // error_no shows the empty view, and a JSON error is only logged, leaving the
                    // view unchanged.
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() != null) {
                                JSONObject result = new JSONObject(response.body().string());
                                int code = result.getInt("error_no");
                                if (code == 200) {
                                    JSONObject data = result.getJSONObject("data");
                                    final JSONArray signals = data.getJSONArray("signal_list");
                                    final List<JSONObject> signalList = new ArrayList<>();
                                    // Keeps at most 5 signals even if the server returns more,
                                    // matching limit_num.
                                    for (int i = 0; i < Math.min(5, signals.length()); i++) {
                                        signalList.add(signals.getJSONObject(i));
                                    }
                                    // The callback is not assumed to run on the UI thread, so the
                                    // view update is posted to the main-looper handler.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showSignals(signalList);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showSignals(null);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils2.logError(e.getMessage());
                        }

                    }
                    // Closes the response on both the successful and the unsuccessful HTTP path
                    // once the body has been handled.
                    response.close();
                }
            });
        } else {
            // 没有token时先获取，成功后重新请求
            ConfigManager2.getInstance().getCloudManager().fetchIseeToken(new WinnerDataCache.OnISeeTokenListener() {
                @Override
                public void onSuccess() {
                    requestSignals(params);
                }
            });
        }

    }

    /**
     * A null or empty list hides the RecyclerView and shows the empty view without clearing the
     * adapter; a non-empty list replaces the adapter's contents and refreshes every row.
     */
    void showSignals(final List<JSONObject> signals) {
        if (signals != null && signals.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(signals);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses a single view type; onCreateViewHolder and onBindViewHolder delegate to inflateHolder
     * and bindHolder, which work with MonitorItemHolder.
     */
    class SignalAdapter extends RecyclerView.Adapter {

        /**
         * Created on the first setItems call; until then getItemCount reports 0.
         */
        private List<JSONObject> items;
        private OnItemClickListener itemClickListener;


        public SignalAdapter() {


        }

        /**
         * Copies the given signals into its own list rather than keeping the caller's list;
         * showSignals only calls it with a non-empty list.
         */
        public void setItems(List<JSONObject> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((MonitorItemHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @NonNull
        public MonitorItemHolder inflateHolder(@NonNull ViewGroup parent,
                                               int viewType) {
            // Each row is inflated without a parent and has the current skin applied before the
            // holder looks up its text views.
            View itemView = View.inflate(parent.getContext(), R.layout.market_monitor_item, null);
            SkinManager.getInstance().refreshView(itemView);
            MonitorItemHolder holder = new MonitorItemHolder(itemView);
            return holder;
        }

        public void bindHolder(@NonNull MonitorItemHolder holder,
                               int position) {
            final JSONObject item = items.get(position);
            // The click listener is reset on every bind, so a recycled row always reports the JSON
            // object it is currently showing.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClick(v, item);
                    }
                }
            });

            try {
                String time = item.getString("time");
                // Adds one leading zero to a time shorter than six characters, e.g. "93000"
                // becomes "093000", before it is parsed and reformatted; a missing field or a
                // parse failure shows the no_data text.
                if (time.length() < 6) {
                    time = "0" + time;
                }
                SimpleDateFormat df = new SimpleDateFormat("", Locale.getDefault());
                Date date_tmp = df.parse(time);
                df.applyPattern("");

                holder.timeText.setText(df.format(date_tmp));
            } catch (JSONException e) {
                LogUtils2.logError(e.getMessage());
                holder.timeText.setText(R.string.no_data);
            } catch (ParseException e) {
                LogUtils2.logError(e.getMessage());
                holder.timeText.setText(R.string.no_data);
            }

            try {
                holder.nameText.setText(item.getString("prod_name"));
            } catch (JSONException e) {
                LogUtils2.logError(e.getMessage());
                holder.nameText.setText(R.string.no_data);
            }

            try {
                double price = item.getDouble("prod_price");
                // Rounds to two decimals, e.g. 12.5 is shown as "12.50" and 3.456 as "3.46".
                DecimalFormat df = new DecimalFormat("#.00"); // format to 保留两位小数点
                holder.priceText.setText(df.format(price));
            } catch (JSONException e) {
                LogUtils2.logError(e.getMessage());
                holder.priceText.setText(R.string.no_data);
            }


            try {
                // If either field is missing, the whole info text falls back to no_data.
                String signalType = item.getString("signal_type_desc");
                String signalValue = item.getString("signal_value");
                holder.infoText.setText(String.format("", signalType, signalValue));
            } catch (JSONException e) {
                LogUtils2.logError(e.getMessage());
                holder.infoText.setText(R.string.no_data);
            }

            // Colours the info text by signal_direction; a missing field, or a value that matches
            // neither branch, gets the parity colour.
            try {
                if ("".equals(item.getString("signal_direction"))) {
                    holder.infoText.setTextColor(ThemeColors.getColor(R.color.skin_g2_stock_rise));
                } else if (("".equals(item.getString("signal_direction")))) {
                    holder.infoText.setTextColor(ThemeColors.getColor(R.color.skin_g4_stock_fall));
                } else {
                    holder.infoText.setTextColor(ThemeColors.getColor(R.color.skin_g3_stock_parity));
                }
            } catch (JSONException e) {
                holder.infoText.setTextColor(ThemeColors.getColor(R.color.skin_g3_stock_parity));
            }
        }
    }

    /**
     * Looks up the four text views once, when the row is created, so binding does no view lookups.
     */
    class MonitorItemHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView nameText;
        TextView priceText;
        TextView infoText;
        View itemView;

        public MonitorItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }

    /**
     * Receives the tapped row view and that row's signal JSON object.
     */
    interface OnItemClickListener {
        public void OnItemClick(View view, JSONObject json);
    }
}
