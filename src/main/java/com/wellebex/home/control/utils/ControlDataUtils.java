/*
 * Static helpers for the home control area. They turn one JSON entry into a CenterControlData,
 * find or remove the icon whose group is flagged default, and return fixed icon name strings.
 * needRefresh is a static flag that ControlHomeIntegrationView.refreshIfNeeded reads and clears.
 */
package com.wellebex.home.control.utils;

import android.net.Uri;

import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.home.control.data.ControlHomeIconData;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;

import java.util.ArrayList;

public class ControlDataUtils {

    /**
     * When true, the next ControlHomeIntegrationView.refreshIfNeeded call resets it to false and
     * rebinds icons from the view model's cached list.
     */
    public static boolean needRefresh = false;

    /**
     * Only the first element of icon_url supplies the image, so an absent or empty array leaves
     * the image unset. Any exception during these steps makes the method return null rather than a
     * partly filled object, so callers must check for null.
     */
    public static CenterControlData parseCenterControlData(JSONObject optObject) {
        CenterControlData control = new CenterControlData();
        try {
            JSONArray iconUrls = JSONUtils.optJSONArray(optObject, "icon_url");
            if (iconUrls != null && iconUrls.length() > 0) {
                JSONObject icon = JSONUtils.getJSONObjectAt(iconUrls, 0);
                if (icon != null) {
                    String iconPath = JSONUtils.optString(icon, "icon_path");
                    control.setImg(iconPath);
                }
            }

            control.setText(JSONUtils.optString(optObject, "icon_name"));

            String jumpUrl = CenterHomeDataUtil.getJumpUrl(optObject);
            control.setEvt(jumpUrl);

            // Only the scheme of the jump URL is checked. For a richtext link, the icon name is
            // also passed on as the web title intent extra.
            Uri uri = Uri.parse(jumpUrl);
            String scheme = uri.getScheme();
            if ("richtext".equals(scheme)) {
                control.addIntent("control_web_title", JSONUtils.optString(optObject, "icon_name"));
            }

            control.setSerialNo(JSONUtils.optString(optObject, "serial_no"));

            control.setNeedLogin(JSONUtils.optString(optObject, "login_auth_type"));
        } catch (Exception e) {
            control = null;
        }
        return control;
    }

    /**
     * Scans from the front and returns the first icon whose group isDefault is "1". It returns
     * null for a null or empty list or when nothing matches. Example: for flags [0,1,1] it returns
     * the middle icon, while removeDefaultIcon on the same list drops the last one.
     */
    public static ControlHomeIconData findDefaultIcon(ArrayList<ControlHomeIconData> icons) {
        ControlHomeIconData defaultIcon = null;
        if (icons != null && icons.size() > 0) {
            for (int i = 0; i < icons.size(); i++) {
                ControlHomeIconData data = icons.get(i);
                if ("1".equals(data.getmGroupData().getIsDefault())) {
                    defaultIcon = data;
                    break;
                }
            }
        }
        return defaultIcon;
    }

    /**
     * Changes the given list in place and returns that same list. Scanning from the end, it
     * removes only the last icon flagged "1". Removing by index while walking backwards keeps the
     * remaining indices valid, and the break stops after one removal.
     */
    public static ArrayList<ControlHomeIconData> removeDefaultIcon(ArrayList<ControlHomeIconData> icons) {
        if (icons != null && icons.size() > 0) {
            for (int i = icons.size() - 1; i >= 0; i--) {
                ControlHomeIconData data = icons.get(i);
                if ("1".equals(data.getmGroupData().getIsDefault())) {
                    icons.remove(i);
                    break;
                }
            }
        }
        return icons;
    }

    public static String getIntegrationIconName() {
        return "home_integration";
    }

    public static String getColumnIconName() {
        return "home_column_icon";
    }

    public static String getHeadIconName() {
        return "home_head_icon_23";
    }

    public static String getTipIconName() {
        return "home_tip_icon_25";
    }

    public static String getInvestIconName() {
        return "home_invest_28";
    }
}
