/*
 * Lists new stock and bond subscriptions in a RecyclerView whose rows are HomeStockIpoViewHolder.
 * The constructor inflates the layout and builds the adapter before any data exists.
 * setStockApplyModels converts two JSON arrays into PopupConfig rows. Depending on the
 * "new_stock_type" preference it gives the adapter stocks, bonds or both. After the first call,
 * stockList is the same instance, cleared and refilled each time.
 */
package com.wellebex.winner.center.dialog.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.data.PopupConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面介绍:
 * <p>
 * 新股申购
 */

public class StockIpoView extends LinearLayout {

    /**
     * Null until the first setStockApplyModels call.
     */
    private List<PopupConfig> stockList;
    private RAdapter adapter;
    private RecyclerView recyclerView;

    public StockIpoView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // Inflated without a parent, so match_parent params are set explicitly before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.stock_ipo_view, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);
        recyclerView = (RecyclerView) findViewById(R.id.stock_ipo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        // stockList is still null here; rows reach the adapter only through setData.
        adapter = new RAdapter<>(getContext(), stockList, new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
                return HomeStockIpoViewHolder.class;
            }
        });
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.home_ipo_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Any exception, such as a null array, a failing getString or a missing preference, is
     * printed, and on that call the adapter is not given new data.
     */
    public void setStockApplyModels(JSONArray stockArray, JSONArray bondArray) {
        try {
            if (stockList != null) {
                stockList.clear();
            } else {
                stockList = new ArrayList<>();
            }
            String stockType = ConfigManager2.getInstance().getPreferences()
                    .getString("new_stock_type");

            List<PopupConfig> sList = new ArrayList<>();
            for (int i = 0; i < stockArray.length(); i++) {
                PopupConfig stockModel = new PopupConfig();
                JSONObject object = stockArray.getJSONObject(i);

                // The field layout follows HomeStockIpoViewHolder: name holds the apply code,
                // value the display name, and type the price.
                stockModel.name = object.getString("apply_code");
                stockModel.value = object.getString("stock_name");
                stockModel.type = formatPrice(object.getString("issue_price"));
                String issueType = object.getString("issue_system_type");
                if (!CommonUtils.isBlank(issueType) && issueType.equals("2")) {
                    stockModel.visible = true;
                }
                sList.add(stockModel);
            }

            List<PopupConfig> bList = new ArrayList<>();
            for (int i = 0; i < bondArray.length(); i++) {
                PopupConfig stockModel = new PopupConfig();
                JSONObject object = bondArray.getJSONObject(i);

                stockModel.name = object.getString("apply_code");
                stockModel.value = object.getString("bond_name");
                stockModel.type = formatPrice(object.getString("issue_price"));
                // Marks every bond row so the holder shows the bond tag.
                stockModel.enabled = true;
                String issueType = object.getString("issue_system_type");
                if (!CommonUtils.isBlank(issueType) && issueType.equals("2")) {
                    stockModel.visible = true;
                }
                bList.add(stockModel);
            }

            // "0" shows stocks followed by bonds, "1" only stocks, and "2" only bonds. Any other
            // value leaves the cleared list empty.
            if (stockType.equals("0")) {
                stockList.addAll(sList);
                stockList.addAll(bList);
            } else if (stockType.equals("1")) {
                stockList.addAll(sList);
            } else if (stockType.equals("2")) {
                stockList.addAll(bList);
            }
            adapter.setData(stockList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatPrice(String price) {
        // Blank input or any text containing "null" becomes "--"; for example "12.50" is returned
        // unchanged.
        if (CommonUtils.isBlank(price) || price.contains("null")) {
            return "--";
        }
        return price;
    }
}
