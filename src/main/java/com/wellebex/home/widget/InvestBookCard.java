/*
 * Home card that lists investment course entries in a grid. The constructor sets up an
 * ActivityLoader with a cache key, an asset path and activity type 15, and that loader parses each
 * JSON activity into a CenterControlData. getView fills the grid at once from loadActivities, and
 * OnResume asks the loader to fetch from the network. The ControlViewInterface methods update,
 * which swaps the adapter's items, and forward, which logs and opens a tapped entry, link the data
 * to the view.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.home.R;
import com.wellebex.home.control.utils.ControlDataUtils;
import com.wellebex.home.control.view.InsideGridView;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.loader.ActivityLoader;
import com.wellebex.winner.center.inter.ControlViewInterface;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投资理财课卡片
 */
public class InvestBookCard extends ControlBaseView implements ControlViewInterface{

    private Context context;
    /**
     * Owns all loading for this card; the card passes itself in as the ControlViewInterface.
     */
    private ActivityLoader dataSource;
    private InsideGridView gridView;
    private InvestBookAdapter adapter;

    public InvestBookCard(Activity context, Handler handler) {
        super(context, handler);
        this.context = context;

        dataSource = new ActivityLoader(this) {
            @Override
            public CenterControlData parseActivity(JSONObject activity) {
                // All fields are set inside one try, so if the jump address object or its
                // client_jump_url is missing, the exception is logged. In that case the entry
                // comes back without an event but keeps the fields already set.
                CenterControlData controlData = new CenterControlData();
                try {
                    controlData.setSerialNo(JSONUtils.optString(activity, "serial_no"));
                    controlData.setTitle(JSONUtils.optString(activity, "activity_name"));
                    controlData.setText(JSONUtils.optString(activity, "title"));
                    controlData.setImg(JSONUtils.optString(activity, "image_path"));
                    JSONObject address = JSONUtils.optJSONObject(activity, "jump_address_android");
                    controlData.setEvt(address.getString("client_jump_url"));
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }

                return controlData;
            }
        };
        // The loader is configured before any load call with the cache key, the asset path and the
        // activity type "15".
        dataSource.setCacheKey(ControlDataUtils.getInvestIconName());
        dataSource.setAssetName("control/home_model_28");
        dataSource.setActivityType("15");
    }

    private void refreshData() {
        // OnResume calls this each time the screen returns.
        dataSource.fetchFromNetwork();
    }

    @Override
    public void OnCreate() {
    }

    @Override
    public void OnResume() {
        refreshData();
    }

    @Override
    public void OnPause() {
    }

    @Override
    public void ReceiveData(INetworkEvent error) {
    }

    @Override
    public void getView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with parent as the root attaches the layout to parent and returns parent,
        // which is then searched for the grid.
        View view = inflater.inflate(R.layout.home_invest_book, parent);

        gridView = (InsideGridView) view.findViewById(R.id.home_invest_grid);

        adapter = new InvestBookAdapter(context);
        // The grid starts with whatever loadActivities returns before any network fetch; the cast
        // throws if that list is not an ArrayList.
        List<CenterControlData> items = dataSource.loadActivities();
        adapter.setItems((ArrayList<CenterControlData>) items);
        gridView.setAdapter(adapter);

    }


    @Override
    public Context getControlContext() {
        return activity;
    }

    @Override
    public void update(List<CenterControlData> data) {
        // Replaces the whole item list and redraws the grid.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void forward(CenterControlData controlData) {
        // A null entry does nothing, so nothing is logged or opened.
        if (controlData == null) {
            return;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("param1", controlData.getTitle());
        // Logs event 10012 with the entry title before opening it through CenterNavigator.
        HsStatisticManager.getInstance().onEvent(activity, 10012, param);

        CenterNavigator.openCenterData(controlData, context);

    }

    /**
     * Builds one grid cell per item, reusing convertView and the holder stored in its tag when the
     * grid supplies one.
     */
    class InvestBookAdapter extends BaseListAdapter {
        public InvestBookAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final CenterControlData data = (CenterControlData) getItem(position);
            if (data == null) {
                return null;
            }
                View view;

                if (convertView == null) {
                    view = View.inflate(InvestBookCard.this.context, R.layout.home_invest_book_item, null);
                } else {
                    view = convertView;
                }
                InvestBookViewHolder holder;

                // A holder is created only for a freshly inflated view and stored as its tag, so a
                // recycled view already carries one.
                if (convertView == null) {
                    holder = new InvestBookViewHolder();
                    holder.titleView = (TextView) view.findViewById(R.id.invest_title);
                    holder.tagView = (TextView) view.findViewById(R.id.invest_tag);
                    holder.iconView = (ImageView) view.findViewById(R.id.invest_icon);
                    view.setTag(holder);
                } else {
                    holder = (InvestBookViewHolder) view.getTag();
                }

                // The shadow is reset on every bind from the current skin, so recycled cells
                // follow a skin change. Here only the skin named night gets the night shadow, and
                // every other skin gets the day one.
                LinearLayout layout_shadow = (LinearLayout) view.findViewById(R.id.invest_item_layout);
                if (SkinManager.getInstance().getSkinName().equals("night")) {
                    layout_shadow.setBackground(activity.getResources().getDrawable(R.drawable.bg_home_shadow_night));
                } else {
                    layout_shadow.setBackground(activity.getResources().getDrawable(R.drawable.bg_home_shadow_day));
                }
                // Padding is set after the background because setBackground can replace the view's
                // padding with the drawable's own padding.
                layout_shadow.setPadding(CommonUtils.dpToPx(5f), CommonUtils.dpToPx(5f),
                            CommonUtils.dpToPx(5f), CommonUtils.dpToPx(5f));
                SkinManager.getInstance().applyToView(layout_shadow);
                holder.titleView.setText(data.getTitle());
                holder.tagView.setText(data.getText());
                CenterHomeDataUtil.loadImage(data.getImg(), holder.iconView, InvestBookCard.this.context, R.drawable.icon_home_default);
                // The listener is replaced on every bind, so a recycled cell forwards the item it
                // currently shows.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        forward(data);
                    }
                });

                return view;
        }



    }
    /**
     * Static, so a holder keeps no reference to the card.
     */
    static class InvestBookViewHolder {
        public TextView titleView;
        public TextView tagView;
        public ImageView iconView;
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        // Setting the same adapter again makes the grid rebuild its cells, which reruns getView
        // and its skin-based backgrounds.
        gridView.setAdapter(adapter);
    }

    @Override
    public View createControlDataView(CenterControlData data) {
        return null;
    }


}
