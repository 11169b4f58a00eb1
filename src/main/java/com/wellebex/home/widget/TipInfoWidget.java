/*
 * Shows one line of tip text taken from the first activity entry and opens that entry when the tip
 * area is tapped. An ActivityLoader subclass maps each JSON object to a CenterControlData holding
 * the activity name as text and the jump URL as event. The constructor sets it up with the tip
 * cache key, the control/home_model_25 asset and activity type 16. getView inflates the layout and
 * shows locally loaded entries; OnResume fetches from the network and recolours the text for the
 * night or day skin. The entry shown is stored as the tip text's tag, which the click handler
 * reads back. getView must run before OnResume, because OnResume uses tipText.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.home.R;
import com.wellebex.home.control.utils.ControlDataUtils;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.inter.ControlViewInterface;
import com.wellebex.winner.center.loader.ActivityLoader;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 中心配置化-tip control
 */
public class TipInfoWidget extends ControlBaseView implements ControlViewInterface {

    private TextView tipText;
    private View tipView;
    private ActivityLoader presenter = new ActivityLoader(this) {
        @Override
        public CenterControlData parseActivity(JSONObject object) {
            CenterControlData item = new CenterControlData();
            try {
                if (object != null) {
                    String activityName = JSONUtils.optString(object, "activity_name");
                    String jumpUrl = CenterHomeDataUtil.getJumpUrl(object);
                    item.setText(activityName);
                    item.setEvt(jumpUrl);
                }
            }catch (Exception e){
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
            return item;
        }
    };

    public TipInfoWidget(Activity root, Handler handler) {
        super(root, handler);
        presenter.setCacheKey(ControlDataUtils.getTipIconName());
        presenter.setAssetName("control/home_model_25");
        presenter.setActivityType("16");
    }


    private void refresh() {
        presenter.fetchFromNetwork();
    }

    @Override
    public void OnCreate() {

    }

    @Override
    public void OnResume() {
        refresh();
        // The colour is chosen on every resume, so a skin switch made elsewhere shows when the
        // screen returns.
        if (SkinManager.getInstance().isCurrentSkin("night")) {
            tipText.setTextColor(activity.getResources().getColor(R.color.skin_text_tip_night));
        } else {
            tipText.setTextColor(activity.getResources().getColor(R.color.skin_text_tip_day));
        }
    }

    @Override
    public void OnPause() {

    }

    @Override
    public void ReceiveData(INetworkEvent event) {

    }

    @Override
    public void getView(ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        tipView = inflater.inflate(R.layout.home_tip_info, root);
        tipText = (TextView) tipView.findViewById(R.id.tip_msg_text);
        View main = tipView.findViewById(R.id.tip_layout);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap with no parameters, then opens the stored entry.
                HsStatisticManager.getInstance().onEvent(activity, 10006, null);
                // The tag is null until showTip has run; forward ignores null, so such a tap only
                // records the event.
                forward((CenterControlData) tipText.getTag());
            }
        });
        loadTips();
    }

    private void loadTips() {
        List<CenterControlData> data = presenter.loadActivities();
        showTip((ArrayList<CenterControlData>) data);
    }

    @Override
    public Context getControlContext() {
        return activity;
    }

    @Override
    public void update(List<CenterControlData> activities) {
        showTip((ArrayList<CenterControlData>) activities);
    }

    private void showTip(ArrayList<CenterControlData> data) {
        // Only the first entry is used; a null or empty list keeps the previous text and tag.
        if (data == null || data.size() == 0) {
            return;
        } else {
            String msg = data.get(0).getText();
            if (tipText != null) {
                tipText.setText(msg);
            }
            tipText.setTag(data.get(0));
        }
    }

    @Override
    public void forward(CenterControlData data) {
        if (data != null) {
            try {
                // Any exception from opening the entry is logged and dropped, so a bad entry does
                // not escape the click handler.
                CenterNavigator.openCenterData(data, activity);
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }

        }
    }

    @Override
    public View createControlDataView(CenterControlData controlData) {
        // Returns null; this widget builds its own views in getView.
        return null;
    }
}
