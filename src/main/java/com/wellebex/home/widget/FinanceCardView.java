/*
 * Home-screen card that fetches up to two recommended finance products and shows each one as a
 * tappable row. OnResume calls loadProducts, which queries the recommendation endpoint and turns
 * each JSON item into a FinanceProduct inside the HTTP callback. Each product carries text and a
 * color already formatted for display. The finished list is posted to the card's own handler so
 * that updateProductList runs on the thread that built the card. getView must run before a
 * response arrives, because updateProductList writes into licaiLayout. Rows are FinanceItemHolder
 * wrappers that open a web detail page when tapped, while the more button logs an event and routes
 * elsewhere.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.home.R;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 精选理财卡片
 */
public class FinanceCardView extends ControlBaseView implements View.OnClickListener{
    // 理财业务相关控件
    private ImageView moreButton;
    /**
     * Holds one child view per product row; updateProductList trims and refills it, and
     * skinChanged restyles its background.
     */
    private LinearLayout licaiLayout;
    // 界面相关
    private View rootView = null;
    /**
     * Bound to the looper of the thread that constructs the card, and kept apart from the handler
     * passed to the superclass; loadProducts uses it to move parsed results out of the network
     * callback.
     */
    private Handler handler = new Handler();
    /**
     * Same Activity as the inherited activity field, kept for resource lookups and for launching
     * the detail page.
     */
    private Context context;

    /**
     * Asks for kind 1 products at recommendation location 701, starting at offset 0 with a limit
     * of 2; orderDir is sent with no value.
     */
    private void loadProducts() {
        Map<String, String> params = new HashMap<> ();
        params.put("prod_kind", "1");
        params.put("recom_location", "701");
        params.put("orderDir", "");
        params.put("start", "0");
        params.put("limit", "2");


        // Parsing happens inside this callback, and only the finished list crosses to the
        // handler's thread.
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/prod/recom/query"), params,
                new ErrorHandlingCallback (){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures are left to the base callback, so the card keeps whatever rows
                        // it already shows.
                        super.onFailure(call, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-successful status skips parsing but still reaches the base
                        // onResponse at the end.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject json = new JSONObject(response.body().string());
                                JSONArray items = JSONUtils.optJSONArray(json, "items");
                                // 最多展示两条
                                int size = items.length() > 2 ? 2 : items.length();
                                // A response with five items fills this list with two products,
                                // and a response with one item fills it with one.
                                final ArrayList<FinanceProduct>list = new ArrayList<> ();

                                for (int i = 0; i < size; i++) {
                                    final JSONObject item = JSONUtils.getJSONObjectAt(items, i);
                                    FinanceProduct product = new FinanceProduct();
                                    product.prodCode = JSONUtils.optString(item, "prod_code");
                                    product.prodType = CommonUtils.parseIntSafe(JSONUtils.optString(item, "prod_type"));
                                    product.prodName = JSONUtils.optString(item, "prod_name");

                                    // The pattern always keeps two decimals and at least one
                                    // integer digit, so 3.456 formats as 3.46 and 0.5 as 0.50.
                                    DecimalFormat df = new DecimalFormat("######0.00");
                                    double priceIncrease = CommonUtils.parseDoubleSafe(JSONUtils.optString(item, "price_increase_year"));
                                    double yearRate = CommonUtils.parseDoubleSafe(JSONUtils.optString(item, "prod_year_yield_rate"));
                                    // Type 5 shows the yield rate with the seven-day annualized
                                    // label, and every other type shows price_increase_year with
                                    // no label.
                                    if (product.prodType == 5) {
                                        product.priceText = df.format(yearRate);
                                        product.extraText = "7日年化收益率";
                                    } else {
                                        product.priceText = df.format(priceIncrease);
                                        product.extraText = "";
                                    }

                                    // The color depends only on priceIncrease: a negative value
                                    // uses the green skin color, while zero and above keep the red
                                    // one.
                                    int colorId = SkinManager.getColor("marketListViewColorRed");
                                    if(priceIncrease < 0)
                                        colorId = SkinManager.getColor("marketListViewColorGreen");
                                    product.colorRes = colorId;
                                    product.startBalance = JSONUtils.optString(item, "prod_start_balance");
                                    product.riskLevel = JSONUtils.optString(item, "prod_risk_level");

                                    list.add(product);
                                }
                                // The list is final so that the Runnable can capture it; all view
                                // changes happen in the posted task.
                                FinanceCardView.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateProductList(list);
                                    }
                                });

                            } catch (JSONException e) {
                                // Malformed JSON is logged and no rows change; the base onResponse
                                // below still runs.
                                LogUtils2.error("HSEXCEPTION", e.getMessage());
                            }
                        }
                        // Runs for both successful and failed status codes, after any parsing.
                        super.onResponse(call, response);
                    }
                });
    }

    @Override
    public void OnCreate() {
    }

    @Override
    public void OnResume() {
        // Reloads on every resume, so the rows follow the latest recommendations each time the
        // screen returns.
        loadProducts();
    }

    @Override
    public void OnPause() {

    }

    @Override
    public void ReceiveData(INetworkEvent error) {
    }

    /**
     * The same Activity goes to the superclass and to the local context field.
     */
    public FinanceCardView(Activity context, Handler handler) {
        super(context, handler);
        this.context = context;
    }

    @Override
    public void getView(ViewGroup parent) {
        // Inflating with parent as the root attaches the layout to parent and returns parent, so
        // the lookups below search the whole parent.
        rootView = LayoutInflater.from(activity).inflate(R.layout.home_select_finance,
                parent);
        moreButton = (ImageView) rootView
                .findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        licaiLayout = (LinearLayout) rootView
                .findViewById(R.id.licai_layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_more) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("param1", "");
            HsStatisticManager.getInstance().onEvent(activity, 10008, param);
            // Logs event 10008 with a blank parameter; openProductDetail logs the same event id
            // with the product name.
            ViewRouter.getInstance().navigateTo("1-50", null);

        }
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        // This is the same view as licaiLayout, looked up again from rootView, so getView must
        // have run before a skin change.
        LinearLayout layout_shadow = (LinearLayout) rootView.findViewById(R.id.licai_layout);
        // Only the skin named day gets the day shadow, and any other skin name gets the night one.
        if (SkinManager.getInstance().getSkinName().equals("day")) {
            layout_shadow.setBackground(context.getResources().getDrawable(R.drawable.bg_home_shadow_day));
        } else {
            layout_shadow.setBackground(context.getResources().getDrawable(R.drawable.bg_home_shadow_night));
        }
        // Padding is set after the background because setBackground can replace the view's padding
        // with the drawable's own padding.
        layout_shadow.setPadding(CommonUtils.dpToPx(5f), CommonUtils.dpToPx(5f),
                CommonUtils.dpToPx(5f), CommonUtils.dpToPx(5f));
    }

    // 界面逻辑函数
    private void openProductDetail(FinanceProduct product) {
        // A missing product does nothing, so nothing is logged or opened.
        if (product == null) {
            return;
        }
        String id = product.prodCode;
        int prodType = product.prodType;
        String prodName = product.prodName;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("param1", prodName);
        HsStatisticManager.getInstance()
                .onEvent(activity, 10008, param);

        // The configured base gets a fixed path with the product code prefixed by 1_ and then the
        // type; code ABC with type 2 gives base/fund/fund-detail.html?id=1_ABC&prod_type=2.
        String url = ConfigManager2.getInstance().getServerConfig().getUrl("my_financing_detail");
        String id2 = "1_" + id;
        url += "/fund/fund-detail.html?id=" + id2 + "&prod_type=" + prodType;
        Intent intent = new Intent();
        // The app version is appended before the URL is handed to route 1-827.
        intent.putExtra("url", UrlHelper.appendAppVersion(url));
        ActivityRouter.openActivity(context, "1-827", intent);
    }

    /**
     * Keeps existing rows in place: surplus children are removed from the end, remaining ones are
     * rebound, and missing ones are inflated and appended. An empty list returns at once and
     * leaves the old rows visible.
     */
    private void updateProductList(ArrayList<FinanceProduct> list) {
        if(list.size() <= 0)
            return;

        // With three old rows and two products one row is removed; with one old row and two
        // products the loop below rebinds one and adds one.
        while (licaiLayout.getChildCount() > list.size()) {
            licaiLayout
                    .removeViewAt(licaiLayout.getChildCount() - 1);
        }
        // 加载数据
        for (int i = 0; i < list.size(); i++) {
            FinanceItemHolder holder;
            if (i < licaiLayout.getChildCount()) {
                holder = new FinanceItemHolder(licaiLayout.getChildAt(i));
                holder.bind(list.get(i));
                // A reused row only needs a redraw request after rebinding.
                holder.getRootView().postInvalidate();
            } else {
                holder = new FinanceItemHolder();
                holder.bind(list.get(i));
                licaiLayout.addView(holder.getRootView());
                // New rows get the current skin once when they are created, while reused rows keep
                // the styling they already had.
                SkinManager.getInstance().applyToView(holder.getRootView());
            }

            // Only the last row hides its divider, so a row that was last before and is not last
            // now gets its divider shown again.
            if (i == list.size() - 1) {
                holder.hideDivider();
            } else {
                holder.showDivider();
            }
        }
    }

    /**
     * Levels 0 to 6 each have their own case, and any other value keeps the "--" default.
     */
    private String getRiskLevelText(int riskLevel) {
        String riskLevelDes = "--";
        switch (riskLevel) {
            case 0:
                riskLevelDes = "";
                break;
            case 1:
                riskLevelDes = "";
                break;
            case 2:
                riskLevelDes = "";
                break;
            case 3:
                riskLevelDes = "";
                break;
            case 4:
                riskLevelDes = "";
                break;
            case 5:
                riskLevelDes = "";
                break;
            case 6:
                riskLevelDes = "";
                break;
        }
        return riskLevelDes;
    }

    private String getProductTypeText(int prodType) {
        // Types 1 to 6 each have their own case, and any other type keeps the "--" default.
        String prodKindText = "--";
        switch (prodType) {
            case 1:
                prodKindText = "";
                break;
            case 2:
                prodKindText = "";
                break;
            case 3:
                prodKindText = "";
                break;
            case 4:
                prodKindText = "";
                break;
            case 5:
                prodKindText = "";
                break;
            case 6:
                prodKindText = "";
                break;
        }
        return prodKindText;
    }


    // 工具内部类
    class FinanceItemHolder {
        /**
         * Either inflated by the no-argument constructor or an existing child of licaiLayout.
         * updateProductList builds a new holder for every bind, so a holder keeps nothing but view
         * references.
         */
        View itemView;
        TextView nameView;
        TextView typeView;
        TextView balanceView;
        TextView riskView;
        TextView priceIncreaseView;
        TextView priceIncreaseTextView;
        TextView pricePercentView;
        View dividerView;

        /**
         * Inflated without a parent; updateProductList adds the row to licaiLayout afterwards.
         */
        FinanceItemHolder() {
            itemView = View.inflate(activity,
                    R.layout.home_select_finance_item, null);
            bindViews();
        }

        FinanceItemHolder(View view) {
            itemView =  view;
            bindViews();
        }

        void bindViews() {
            typeView = (TextView)itemView.findViewById(R.id.type);
            nameView = (TextView) itemView.findViewById(R.id.name);
            priceIncreaseView = (TextView) itemView.findViewById(R.id.price_increase_num);
            pricePercentView = (TextView) itemView.findViewById(R.id.price_percent);
            priceIncreaseTextView = (TextView) itemView.findViewById(R.id.price_increase_text);
            balanceView = (TextView) itemView.findViewById(R.id.prod_start_balance);
            riskView = (TextView) itemView.findViewById(R.id.prod_risk_level);
            dividerView = itemView.findViewById(R.id.line);
        }

        /**
         * Sets every text and color from the product and replaces the row's click listener, so a
         * reused row opens the product bound to it now.
         */
        void bind(final FinanceProduct product) {
            String prodKindText = getProductTypeText(product.prodType);
            typeView.setText(prodKindText);
            nameView.setText(product.prodName);
            priceIncreaseView.setText(product.priceText);
            priceIncreaseView.setTextColor(product.colorRes);
            pricePercentView.setTextColor(product.colorRes);
            priceIncreaseTextView.setText(product.extraText);
            // The start balance uses the same two-decimal pattern, so 1000 shows as 1000.00.
            DecimalFormat df = new DecimalFormat("######0.00");
            float balance = CommonUtils.parseFloatSafe(product.startBalance);
            balanceView.setText("" + df.format(balance));
            // The risk level is stored as text and parsed to an int here before the label lookup.
            String riskLevelDes = getRiskLevelText(CommonUtils.parseIntSafe(product.riskLevel));
            riskView.setText(riskLevelDes);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductDetail(product);
                }
            });
        }

        void hideDivider() {
            dividerView.setVisibility(View.GONE);
        }

        void showDivider() {
            dividerView.setVisibility(View.VISIBLE);
        }

        View getRootView() {
            return itemView;
        }

    }

    // 内部业务类
    class FinanceProduct {
        /**
         * Plain data filled by loadProducts; priceText, extraText and colorRes are already
         * prepared for display.
         */
        String prodCode;
        int prodType;
        String prodName;
        String priceText;
        /**
         * Holds the value returned by SkinManager.getColor, which bind passes straight to
         * setTextColor as a color.
         */
        int colorRes;
        String extraText;
        String startBalance;
        String riskLevel;

    }
}
