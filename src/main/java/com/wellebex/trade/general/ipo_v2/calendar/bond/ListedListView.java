/*
 * Shows the first page of bonds that are already listed. The shape matches the applying view: one
 * guarded request, an OkHttp callback into parseResponse, a Gson mapping to BondInfo, and a row
 * adapter whose clicks open the detail activity with the tapped record. The differences are in the
 * details. It asks the paged endpoint for page 1 of 30, reads the rows from a nested data object,
 * applies no date filter and shows the bond code instead of the subscription code.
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
 * 可转债已上市
 */

public class ListedListView extends IPOCalendarListView implements IPOCalendarList {
    @Override
    protected int[] getColumnWeights() {
        return new int[]{125, 95, 125};
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"证券代码", "发行价", "发行日"};
    }

    public ListedListView(Context context) {
        super(context);
    }

    public ListedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Serves both as the list adapter and as the loaded flag checked by request.
     */
    private IPOCalendarAdapter<BondInfo> adapter;

    /**
     * Repeats the fetch on later calls until a non-empty result has been shown. Failure, a server
     * error or an empty page leave the adapter null.
     */
    @Override
    public void request() {
        // 只请求一次
        if (adapter != null) {
            return;
        }

        Map<String, String> params = new HashMap<>(3);
        // Fixed paging: only the first 30 rows are ever fetched, and there is no code here that
        // requests further pages.
        params.put("pageNo", "1");
        params.put("pageSize", "30");

        String token = ConfigManager2.getInstance().getCloudManager().getString2("cloud_server_token", null);
        if (!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }

        HttpClient2.getWithQuery(newBondQuoteUrl + "/tzyjindex/dataInput/convertibleBonds/listedPage", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
                showEmptyView();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response or malformed JSON leaves the page without rows or an empty
                // view. The response is closed unless reading the body throws.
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
        if (!"0".equals(json.getString("error_no"))) {
            ToastUtil.showShortToast(json.getString("error_info"));
            return;
        }

        // Unlike the applying list, this endpoint wraps the array as data.rows.
        JSONObject object = json.getJSONObject("data");
        JSONArray data = object.getJSONArray("rows");

        List<BondInfo> lists = gson.fromJson(data.toString(), new TypeToken<List<BondInfo>>(){}.getType());

        // An empty first page shows the empty view and leaves the adapter null so the next request
        // retries.
        if (lists.size() == 0) {
            showEmptyView();
            return;
        }
        adapter = new IPOCalendarAdapter<BondInfo>(columnWeights) {
            @Override
            protected void bindItem(IPOCalendarViewHolder holder, final BondInfo info) {
                holder.nameView.setText(info.getName());
                // Rows here show the bond code, while the applying list shows the subscription
                // code.
                holder.codeView.setText(info.getCode());

                StockMarketDrawable.StockMarket stockMarket = null;

                // 1 maps to the Shanghai tag and 2 to the Shenzhen tag. Other values hide the tag
                // so a reused row does not keep an old one.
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

                holder.topText2.setText(String.format(Locale.getDefault(), "%.2f", info.getIssuePrice()));
                holder.topText2.setTextColor(getResources().getColor(R.color.g2_stock_rise));

                // The third column is filled from applyDate, formatted directly from the long as
                // epoch milliseconds.
                long applyDate = info.getApplyDate();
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


    /**
     * Passes the whole record to the detail screen, so the detail activity makes no network call
     * for it.
     */
    public void openDetail(BondInfo info) {

        Intent intent = new Intent(getContext(), IPOCalendarBondDetailActivity.class);
        intent.putExtra(IPOCalendarBondDetailActivity.BOND_INFO, info);
        getContext().startActivity(intent);
    }

    @Override
    public View getView() {
        return this;
    }
}
