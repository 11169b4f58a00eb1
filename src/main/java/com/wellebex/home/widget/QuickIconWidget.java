/*
 * Shows a grid of quick-access icons and opens the tapped entry through CenterNavigator. getView
 * inflates the layout and pads it for the status bar. It fills the adapter from the cloud-manager
 * cache, falling back to the bundled control/home_model_23 asset. OnResume sends an HTTP query.
 * When the reply is successful, non-empty and passes the control-flag check, parseIcons turns its
 * column items into CenterControlData, caches them and saves the new flag, and the grid is redrawn
 * through the handler. parseIcons and loadCachedIcons call each other; the loadAsset flag stops
 * that after one asset read.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.home.R;
import com.wellebex.home.control.utils.ControlDataUtils;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class QuickIconWidget extends ControlBaseView {
    private GridView gridView;
    private QuickIconAdapter adapter;
    private Context context;
    /**
     * Static, so the preference is read once when the class is initialised; later changes to
     * "app_type" are not seen.
     */
    private static final String appType = ConfigManager2.getInstance().getPreferences().getString("app_type");
    private LinearLayout quickLayout;

    public QuickIconWidget(Activity root, Handler handler) {
        super(root, handler);
        this.context = root;
    }

    private void requestIcons() {
        Map<String, String> params = new HashMap<>();
        params.put("template", appType);
        params.put("", CenterHomeDataUtil.loadControlFlag(ControlDataUtils.getHeadIconName()));
        params.put("client_version", "1.0.1.2");
        params.put("client_type", "android");
        params.put("channel_name", CenterHomeDataUtil.getChannelName());
        params.put("colu_category", "3");
        params.put("colu_type", "3");
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/ad/column/icon/query"), params, new ErrorHandlingCallback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String resultString = response.body().string();
                    if (!TextUtils.isEmpty(resultString)) {
                        try {
                            JSONObject result = new JSONObject(resultString);
                            // When the flag check fails, this return also skips the
                            // super.onResponse call at the end.
                            boolean success = CenterHomeDataUtil.handleControlFlag(result, ControlDataUtils.getHeadIconName());
                            if (!success) {
                                return;
                            }
                            ArrayList<CenterControlData> temp = parseIcons(result, false);
                            // An empty parse result keeps whatever the adapter already shows.
                            if (temp != null && temp.size() > 0) {
                                adapter.setItems(temp);
                                // Only the redraw is posted to mHandler; the items were already
                                // set on the adapter above.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // do nothing
                        }
                    }
                }
                // Reached for unsuccessful and empty replies too, so the base callback sees them.
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Returns parsed icons. With items present, null entries are skipped. A non-empty result is
     * cached under the head icon name, and its flag is saved only for network data. With no items,
     * network data saves the flag and falls back to the asset icons, while asset data returns an
     * empty list. Example: a network reply with zero items saves its flag, loadCachedIcons parses
     * the asset with loadAsset true, and those asset items are cached and returned. A
     * JSONException is logged, and whatever was parsed before it is returned.
     */
    private ArrayList<CenterControlData> parseIcons(JSONObject object, boolean loadAsset) {
        ArrayList<CenterControlData> temp = new ArrayList<>();
        try {
            String flag = object.getString("");
            JSONArray array = JSONUtils.optJSONArray(object.getJSONObject("column"), "items");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = JSONUtils.getJSONObjectAt(array, i);
                    if (json != null) {
                        temp.add(ControlDataUtils.parseCenterControlData(json));
                    }
                }

                if (temp.size() > 0) {
                    if (!loadAsset) {
                        CenterHomeDataUtil.saveControlFlag(flag, ControlDataUtils.getHeadIconName());
                    }

                    // This runs for asset data as well, so the asset icons also end up in the
                    // cache that getCachedIcons reads.
                    ConfigManager2.getInstance().getCloudManager().put(ControlDataUtils.getHeadIconName(), temp);
                }
            } else {
                if (!loadAsset) {
                    CenterHomeDataUtil.saveControlFlag(flag, ControlDataUtils.getHeadIconName());
                    temp = loadCachedIcons();
                }
            }
        } catch (JSONException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return temp;
    }

    private ArrayList<CenterControlData> loadCachedIcons() {
        try {
            InputStream inputStream = context.getAssets().open("control/home_model_23");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String temp;
            // readLine drops line breaks, and the lines are joined without separators, which JSON
            // parsing tolerates.
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
            JSONObject jsonObject = new JSONObject(builder.toString());
            return parseIcons(jsonObject, true);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return new ArrayList<>();
    }

    @Override
    public void OnResume() {
        requestIcons();
    }

    @Override
    public void getView(ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.home_icon_quick_layout, root);
        quickLayout = (LinearLayout)view.findViewById(R.id.home_quick_layout);
        applyStatusBarPadding();
        gridView = (GridView) view.findViewById(R.id.home_icon_quick_grid);
        adapter = new QuickIconAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setItems(getCachedIcons());
    }

    private void applyStatusBarPadding(){
        // Status bar height from the cloud manager, 0 if absent; it is zeroed unless
        // SystemUtils.isImmersive(), so top padding applies only in that mode.
        int height = ConfigManager2.getInstance().getCloudManager().getInt("status_bar_height", 0);
        if(!SystemUtils.isImmersive()){
            height = 0;
        }
        quickLayout.setPadding(0,height,0,0);
        quickLayout.requestLayout();
    }

    private ArrayList<CenterControlData> getCachedIcons() {
        Object cached = ConfigManager2.getInstance().getCloudManager().get(ControlDataUtils.getHeadIconName());
        if (cached != null) {
            // The cast relies on the cached value being the ArrayList that parseIcons stores under
            // the same key.
            return (ArrayList<CenterControlData>) cached;
        } else {
            return loadCachedIcons();
        }
    }

    class QuickIconAdapter extends BaseListAdapter {

        public QuickIconAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The adapter holds CenterControlData items set through setItems.
            final CenterControlData item = (CenterControlData) getItem(position);
            if (item == null) {
                return null;
            }

            IconViewHolder holder;
            // New rows are inflated once and their subviews kept in an IconViewHolder; recycled
            // rows reuse the holder from their tag.
            if (convertView == null) {
                convertView = View.inflate(QuickIconWidget.this.context, R.layout.home_icon_quick_item, null);
                holder = new IconViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.home_icon_quick_grid_name);
                holder.icon = (ImageView) convertView.findViewById(R.id.home_icon_quick_grid_img);
                convertView.setTag(holder);
            } else {
                holder = (IconViewHolder) convertView.getTag();
            }

            holder.title.setText(item.getText());
            CenterHomeDataUtil.loadImage(item.getImg(), holder.icon, QuickIconWidget.this.context, R.drawable.icon_home_default);
            // A new listener is set on each bind and captures this position's item, so a recycled
            // row opens the entry it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (item == null) {
                        return;
                    }

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("param1", item.getText());
                    // Records the tap with the icon text as param1 before opening the entry.
                    HsStatisticManager.getInstance().onEvent(QuickIconWidget.this.context, 10003,
                            map);

                    CenterNavigator.openCenterData(item, QuickIconWidget.this.context);

                }
            });
            return convertView;
        }
    }

    class IconViewHolder {
        TextView title;
        ImageView icon;
    }

    @Override
    public void OnCreate() {
    }

    @Override
    public void OnPause() {

    }

    @Override
    public void ReceiveData(INetworkEvent event) {

    }

    /**
     * Returns the last child the GridView currently holds, which is the last laid-out row item and
     * not necessarily the last adapter item; null when the grid has no children.
     */
    public View getLastItemView(){
        if(gridView.getChildCount() == 0){
            return null;
        }
        return gridView.getChildAt(gridView.getChildCount()-1);
    }

}
