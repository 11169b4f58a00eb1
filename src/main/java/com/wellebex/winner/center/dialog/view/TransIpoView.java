/*
 * Shows a subscription list as HomeShareIpoViewHolder rows, with a price-column header that
 * depends on which setter filled it. setNqConsultList and setNqApplyList each turn a JSON array
 * into PopupInfo rows in their own list. Both hand that list to the single shared adapter, so
 * whichever call ran last decides what is displayed. TransIpoMainView gives each mode its own
 * instance.
 */
package com.wellebex.winner.center.dialog.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.data.PopupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面介绍:
 * <p>
 * 转股申购
 */

public class TransIpoView extends LinearLayout {

    private List<PopupInfo> consultList;
    private List<PopupInfo> applyList;
    private RAdapter adapter;
    private RecyclerView recyclerView;
    private TextView priceLabel;

    public TransIpoView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.stock_ipo_view, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);
        priceLabel = (TextView) findViewById(R.id.price_lable);
        recyclerView = (RecyclerView) findViewById(R.id.stock_ipo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        // consultList is still null here; rows arrive only through setData.
        adapter = new RAdapter<>(getContext(), consultList, new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
                return HomeShareIpoViewHolder.class;
            }
        });
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.home_ipo_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    public void setNqConsultList(JSONArray consultArray) {
        // A null array returns before touching the label or rows, so the previous contents stay.
        if (consultArray == null) {
            return;
        }
        priceLabel.setText("询价区间");

        if (consultList != null) {
            consultList.clear();
        } else {
            consultList = new ArrayList<>();
        }

        // The try/catch wraps each element, so a failing element is skipped and later rows are
        // still added.
        for (int i = 0; i < consultArray.length(); i++) {
            try {
                JSONObject object = consultArray.getJSONObject(i);
                PopupInfo nqModel = new PopupInfo();

                nqModel.title = object.getString("consult_code");
                nqModel.content = object.getString("stock_name");
                // Example: floor "10.0" and ceiling "12.0" give "10.0~12.0"; equal values give
                // just "10.0"; blank or "null" bounds give "--".
                String priceFloor = formatPrice(object.getString("consult_price_floor"));
                String priceCeiling = formatPrice(object.getString("consult_price_celling"));
                if (priceFloor.equals(priceCeiling)) {
                    nqModel.url = priceFloor;
                } else {
                    nqModel.url = priceFloor + "~" + priceCeiling;
                }
                consultList.add(nqModel);
            } catch (Exception e) {
            }
        }

        adapter.setData(consultList);
    }

    public void setNqApplyList(JSONArray applyArray) {
        if (applyArray == null) {
            return;
        }
        // The header text switches to the issue-price wording for the apply mode.
        priceLabel.setText("发行价");

        if (applyList != null) {
            applyList.clear();
        } else {
            applyList = new ArrayList<>();
        }

        for (int i = 0; i < applyArray.length(); i++) {
            try {
                JSONObject object = applyArray.getJSONObject(i);
                PopupInfo nqModel = new PopupInfo();

                // title holds the code, content the name and url the price text, as
                // HomeShareIpoViewHolder reads them.
                nqModel.title = object.getString("apply_code");
                nqModel.content = object.getString("stock_name");

                String priceFloor = formatPrice(object.getString("subscribe_price_floor"));
                String priceCeiling = formatPrice(object.getString("subscribe_price_celling"));
                // Equal bounds, including both being "--", collapse to a single value.
                if (priceFloor.equals(priceCeiling)) {
                    nqModel.url = priceFloor;
                } else {
                    nqModel.url = priceFloor + "~" + priceCeiling;
                }
                applyList.add(nqModel);
            } catch (Exception e) {
            }
        }
        adapter.setData(applyList);
    }

    private String formatPrice(String price) {
        // Blank input or any text containing "null" becomes "--"; other text is returned
        // unchanged.
        if (CommonUtils.isBlank(price) || price.contains("null")) {
            return "--";
        }
        return price;
    }
}
