/*
 * Container for the home screen's top area that switches between two layouts. In integration mode,
 * a single full-width image (ControlIntegrationBanner) hosts the icon grid at its bottom; in
 * normal mode, a carousel, a marquee and the icon grid are stacked. Two activity-scoped view
 * models feed it: group data decides the mode and fills the banners and marquee, and icon data
 * goes to the shared ControlHomeIconView. Cached data is bound right after the observers are
 * registered, and currentMode limits layout rebuilds to actual mode changes. The context must be
 * an AppCompatActivity, since it is cast for view model lookup and observing.
 */
package com.wellebex.home.control.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellebex.home.R;
import com.wellebex.home.control.data.ControlHomeIconStore;
import com.wellebex.home.control.presenter.ControlHomeIconViewModel;
import com.wellebex.home.control.presenter.ControlHomeIntegrationViewModel;
import com.wellebex.home.control.utils.ControlDataUtils;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlHomeIntegrationView extends LinearLayout {

    private ControlIntegrationBanner integrationBanner;
    private ControlHomeBanner homeBanner;
    private ControlHomeMarquee marquee;
    private ControlHomeIconView iconView;
    private ControlHomeIntegrationViewModel integrationViewModel;
    private ControlHomeIconViewModel iconViewModel;
    /**
     * -1 until the first bind, then 1 for integration mode and 0 for normal mode; applySkin also
     * reads it.
     */
    private int currentMode = -1;

    public ControlHomeIntegrationView(Context context) {
        super(context);
        initView();
    }

    public ControlHomeIntegrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);

        // ViewModelProviders.of on the activity returns the same view model instance to every
        // caller using that activity.
        integrationViewModel = ViewModelProviders.of((AppCompatActivity) getContext())
                .get(ControlHomeIntegrationViewModel.class);

        integrationViewModel.getIntegrationData().observe((AppCompatActivity) getContext(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onStoreChanged((ControlHomeIconStore) o);
            }

            public void onStoreChanged(@Nullable ControlHomeIconStore iconStore) {
                bindData(iconStore.getGroupIconMap(), iconStore.isChanged());
            }
        });

        iconViewModel = ViewModelProviders.of((AppCompatActivity) getContext())
                .get(ControlHomeIconViewModel.class);
        iconViewModel.getIconData().observe((AppCompatActivity) getContext(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The payload is cast without a check. A null list is passed through, and
                // ControlHomeIconView.update ignores null or empty lists.
                onIconsChanged((ArrayList<CenterControlData>) o);
            }

            public void onIconsChanged(@Nullable ArrayList<CenterControlData> icons) {
                iconView.update(icons);
            }
        });

        // Created once and moved between this view and the integration banner on each mode switch,
        // so the same icon grid survives the switch.
        iconView = new ControlHomeIconView(getContext());
        iconView.setNinecaseLenght(8);

        loadCachedData();
    }

    private void loadCachedData() {

        HashMap<String, List<CenterControlData>> groupMap = integrationViewModel.getActivities();
        ArrayList<CenterControlData> iconList = iconViewModel.getIcons();

        if (groupMap != null && groupMap.size() > 0) {
            // For cached data, the mode comes from hasTypeFourActivities on the group map.
            bindData(groupMap, integrationViewModel.hasTypeFourActivities(groupMap));
        }
        if (iconList != null && iconList.size() > 0) {
            updateIcons(iconList);
        }
    }

    private void showIntegrationMode() {
        // Removing all children detaches iconView from this view. This must happen before it is
        // added to the banner, because a view that still has a parent cannot be added again.
        removeAllViews();

        if (integrationBanner == null) {
            integrationBanner = new ControlIntegrationBanner(getContext());
        }
        if (homeBanner != null) {
            homeBanner = null;
        }
        if (marquee != null) {
            marquee = null;
        }

        // RelativeLayout params pin the icon grid to the bottom of the banner image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // currentMode is already 1 here, so the icon grid gets a transparent background over the
        // image.
        applySkin();
        integrationBanner.addView(iconView, layoutParams);
        this.addView(integrationBanner);
    }

    private void showNormalMode() {
        removeAllViews();

        if (homeBanner == null) {
            homeBanner = new ControlHomeBanner(getContext());
            this.addView(homeBanner);
        }

        if (marquee == null) {
            marquee = new ControlHomeMarquee(getContext());
            marquee.setId(R.id.general_view_id_1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.addView(marquee, layoutParams);
        }

        if (integrationBanner != null) {
            // Detaching iconView from the old banner frees it to be added to this view below.
            integrationBanner.removeAllViews();
            integrationBanner = null;
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        applySkin();
        this.addView(iconView, layoutParams);
    }

    /**
     * @param groupData     分组数据
     * @param isIntegration true:整合模式,false:普通模式
     */
    public void bindData(HashMap<String, List<CenterControlData>> groupData, boolean isIntegration) {

        if (isIntegration) {

            // The mode is recorded before switching layouts so that applySkin, called inside the
            // show method, picks the matching background.
            if (currentMode != 1) {
                currentMode = 1;
                showIntegrationMode();
            }
            // Only the list under key "4" is used in integration mode. A missing key passes null,
            // which bindBanner ignores.
            integrationBanner.bindBanner(groupData.get("4"));
        } else {
            if (currentMode != 0) {
                currentMode = 0;
                showNormalMode();
            }

            if (groupData.containsKey("2")) {
                homeBanner.update(groupData.get("2"));
            }

            // Without a "21" group the marquee is hidden. With one, the marquee's own update shows
            // or hides it depending on the list size.
            if (groupData.containsKey("21")) {
                marquee.update(groupData.get("21"));
            } else {
                marquee.setVisibility(GONE);
            }
        }
    }

    public void applySkin() {
        if (iconView != null) {
            if (currentMode == 0) {
                iconView.setTag(R.id.skin_tag_id, "skin:bg_ffffff_1F212D:background");
            } else {
                iconView.setTag(R.id.skin_tag_id, "skin:bg_transparent:background");
            }
            SkinManager.getInstance().refreshView(iconView);
        }

        if (marquee != null) {
            marquee.setTag(R.id.skin_tag_id, "skin:bg_fff7ea_1F212D:background");
            SkinManager.getInstance().refreshView(marquee);
        }
    }

    /**
     * 更新icon数据
     *
     * @param iconData 需要绑定的iconData
     */
    public synchronized void updateIcons(List<CenterControlData> iconData) {
        iconView.update(iconData);
    }

    public void refreshData() {
        integrationViewModel.requestActivities();
        iconViewModel.refresh();
    }

    /**
     * Clears the shared flag before rebinding, so a second call does nothing until the flag is set
     * again.
     */
    public void refreshIfNeeded() {
        if (ControlDataUtils.needRefresh) {
            ControlDataUtils.needRefresh = false;
            updateIcons(iconViewModel.getIcons());
        }
    }
}
