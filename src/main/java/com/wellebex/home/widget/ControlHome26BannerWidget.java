/*
 * Shows a rotating image banner of activity entries and opens the entry a user taps. The
 * constructor sets up an ActivityLoader with a cache key, an asset name and an activity type.
 * getView inflates the layout and fills the banner from loadActivities; OnResume asks the loader
 * to fetch from the network, and new lists are applied through update. The banner uses this class
 * as its image loader: createImageView builds a clickable CornerImageView, and displayImage tags
 * it with its CenterControlData so the shared click listener can read the entry back. getView must
 * run before update, because update needs the banner field.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.home.R;
import com.wellebex.home.view.CornerImageView;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.inter.ControlViewInterface;
import com.wellebex.winner.center.loader.ActivityLoader;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlHome26BannerWidget extends ControlBaseView implements ControlViewInterface, ImageLoaderInterface<CornerImageView> {

    private Banner banner;
    private ActivityLoader mPresenter;

    public ControlHome26BannerWidget(Activity root, Handler handler) {
        super(root, handler);
        mPresenter = new ActivityLoader(this);
        // These settings are made in the constructor so they are in place before getView's first
        // loadActivities call.
        mPresenter.setCacheKey("home_banner");
        mPresenter.setAssetName("control/home_model_26");
        mPresenter.setActivityType("2");
    }

    @Override
    public void OnCreate() {

    }

    @Override
    public void OnPause() {

    }

    @Override
    public void OnResume() {
        mPresenter.fetchFromNetwork();
    }

    @Override
    public void ReceiveData(INetworkEvent event) {

    }

    @Override
    public void getView(ViewGroup root) {
        // With attachToRoot true, inflate returns root itself, so the banner lookup below searches
        // the whole root.
        View view = LayoutInflater.from(activity).inflate(R.layout.control_home_banner_widget, root, true);
        banner = (Banner) view.findViewById(R.id.banner);
        // Fills the banner at once from the loader's local data, before any network fetch from
        // OnResume.
        update(mPresenter.loadActivities());
    }

    @Override
    public View createControlDataView(CenterControlData controlData) {
        CornerImageView imageView = new CornerImageView(getControlContext());
        imageView.setOnClickListener(mClickListener);
        return imageView;
    }

    @Override
    public Context getControlContext() {
        return activity;
    }

    @Override
    public void update(List<CenterControlData> activities) {
        // A null or empty list leaves the banner showing whatever it already had.
        if (activities != null && activities.size() > 0) {
            banner
                    .setImages(activities)
                    .setImageLoader(this)
                    .start();
        }
    }

    @Override
    public void forward(CenterControlData data) {
        Map<String, Object> map = new HashMap<>();
        map.put("param1", data.getIntents().get("control_web_title"));
        // Records the tap with the entry's "control_web_title" intent value as param1, then
        // navigates.
        HsStatisticManager.getInstance().onEvent(activity, 10007, map);
        CenterNavigator.openCenterData(data, getControlContext());
    }

    @Override
    public void displayImage(Context context, Object path, CornerImageView imageView) {
        imageView.setmBorderRadius(5);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // path is one element of the list passed to setImages, so it is a CenterControlData; the
        // tag lets mClickListener recover it on tap.
        imageView.setTag(R.id.common_home_event_data, path);
        CenterControlData mCenterControlData = (CenterControlData) path;
        // The image is cropped to the full screen width by 90dp, with the default banner drawable
        // used as the placeholder.
        CenterHomeDataUtil.loadCroppedImage(mCenterControlData.getImg(), imageView, getControlContext(), R.drawable.banner_home_top_default, CommonUtils.getScreenWidth(), CommonUtils.dpToPx(90.0F));
    }

    @Override
    public CornerImageView createImageView(Context context) {
        // null is passed because createControlDataView ignores its argument; the cast holds
        // because it always returns a CornerImageView.
        return (CornerImageView) createControlDataView(null);
    }

    /**
     * One listener serves every banner page; it reads the entry that displayImage stored under
     * common_home_event_data.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            forward((CenterControlData) v.getTag(R.id.common_home_event_data));
        }
    };
}
