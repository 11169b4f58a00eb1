/*
 * Fetches the convertible bonds still waiting to be issued from the bond quote service and shows
 * them as a three-column calendar list. A tap on a row opens the bond detail screen. request()
 * sends a GET with an optional access token, and its OkHttp callback parses the body and passes it
 * to handleResponse. handleResponse checks error_no, converts the data array into BondInfo objects
 * with gson, and builds an adapter whose bindItem fills each row. The adapter field also marks the
 * page as loaded, so later request() calls return at once. A transport failure or an empty result
 * shows the empty view.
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
 * 待发行列表
 */
public class UnissuedListView extends IPOCalendarListView implements IPOCalendarList {
    /**
     * Set only after a non-empty response has been bound. While it is null, request() fetches
     * again, so a failed, rejected or empty load can be retried by a later call.
     */
    private IPOCalendarAdapter<BondInfo> adapter;

    public UnissuedListView(Context context) {
        super(context);
    }

    public UnissuedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] getColumnWeights() {
        // Column weights follow the order of getTitles(). They sum to 345, so the middle price
        // column gets 95/345, about 28% of the row.
        return new int[]{125, 95, 125};
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"申购代码", "发行价", "发行日"};
    }

    /**
     * 请求"IPO日历"列表，显示"待发行"可转债
     */
    @Override
    public void request() {
        // Once an adapter exists the list is already on screen, so no new request is made.
        if (adapter != null) {
            return;
        }

        Map<String, String> params = new HashMap<>(1);
        String accessToken = ConfigManager2.getInstance()
                .getCloudManager()
                .getString2("cloud_server_token", null);
        // The token is added only when the cloud manager holds a non-empty value. Otherwise the
        // query goes out with no parameters.
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }

        HttpClient2.getWithQuery(
                newBondQuoteUrl +
                        "/tzyjindex/dataInput/convertibleBonds/unissuedList",
                params,
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                        // On a network failure the error is logged and the empty state is shown,
                        // so the page does not stay without content.
                        showEmptyView();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-success status is ignored without changing the view. A JSON parse
                        // error is only logged.
                        if (response.isSuccessful()) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response.body().string());
                                handleResponse(jsonObject);
                            } catch (JSONException e) {
                                LogUtils2.error("HSEXCEPTION", e.getMessage());
                            }
                        }
                        // Closing here covers both the success and the non-success status paths.
                        response.close();
                    }

                });
    }

    private void handleResponse(JSONObject res) throws JSONException {

        // Any error_no other than the string "0" means the server rejected the request. Its
        // error_info is shown as a toast, no list is built, and adapter stays null so the next
        // request() tries again.
        if (!"0".equals(res.getString("error_no"))) {
            ToastUtil.showShortToast(res.getString("error_info"));
            return;
        }

        JSONArray data = res.getJSONArray("data");
        List<BondInfo> list = gson.fromJson(data.toString(),
                new TypeToken<List<BondInfo>>(){}.getType());
        // An empty data array shows the empty view. Because adapter stays null, a later request()
        // can retry.
        if (list.size() == 0) {
            showEmptyView();
            return;
        }

        adapter = new IPOCalendarAdapter<BondInfo>(columnWeights) {
            @Override
            protected void bindItem(IPOCalendarViewHolder holder, final BondInfo bond) {
                holder.nameView.setText(bond.getName());
                holder.codeView.setText(bond.getApplyCode());

                StockMarketDrawable.StockMarket sm = null;
                // marketType 1 selects the Shanghai bond tag and 2 the Shenzhen one. Any other
                // value hides the tag explicitly, so a reused row never keeps an earlier bond's
                // tag.
                if (bond.getMarketType() == 1) { // 上海
                    sm = StockMarketDrawable.StockMarket.BOND_SH;
                } else if (bond.getMarketType() == 2) { // 深圳
                    sm = StockMarketDrawable.StockMarket.BOND_SZ;
                }
                if (sm != null) {
                    StockMarketDrawable smDrawable = new StockMarketDrawable(sm);
                    holder.marketTagView.setImageDrawable(smDrawable);
                    holder.marketTagView.setVisibility(VISIBLE);
                } else {
                    holder.marketTagView.setVisibility(GONE);
                }

                // The issue price is shown with two decimals in the default locale, e.g. 100.0
                // becomes 100.00.
                holder.topText2.setText(
                        String.format(Locale.getDefault(),
                                "%.2f", bond.getIssuePrice()));
                holder.topText2.setTextColor(getResources().getColor(R.color.g2_stock_rise));
                // applyDate is a millisecond timestamp. SimpleDateFormat.format accepts it as a
                // Number and renders a calendar date in the device time zone. A new formatter is
                // created on every bind.
                long applyTime = bond.getApplyDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                holder.topText3.setText(sdf.format(applyTime));

                // The listener captures this row's bond, so it is replaced on each bind and a
                // reused row opens the right item.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(bond);
                    }
                });
            }
        };
        adapter.setItems(list);

        showList(adapter);
    }

    /**
     * The whole BondInfo travels as the bond_info extra. Intent.putExtra with an object needs
     * BondInfo to be Serializable or Parcelable.
     */
    public void openDetail(BondInfo bondInfo) {
        Intent intent = new Intent(getContext(), IPOCalendarBondDetailActivity.class);
        intent.putExtra("bond_info", bondInfo);
        getContext().startActivity(intent);
    }

    @Override
    public View getView() {
        // Returns the view itself so a pager can add it to its container and match it back to this
        // list.
        return this;
    }
}
