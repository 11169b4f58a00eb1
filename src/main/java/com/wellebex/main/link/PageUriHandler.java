/*
 * Opens an in-app page from a link URI whose whole query string is a JSON object, such as
 * {"openPageType":"openWebPage","openUrl":...}. The constructor stores the context and URI and
 * runs dispatch at once, so creating an instance is what triggers navigation, and JSON errors
 * propagate out of the constructor. dispatch reads openPageType. For each recognised value it puts
 * a url extra on an Intent and passes it to ActivityNavigator. Unrecognised types open nothing.
 */
package com.wellebex.main.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PageUriHandler {
    protected final Uri uri;
    protected Context context;

    public PageUriHandler(Context context, Uri uri) throws JSONException {
        this.context = context;
        this.uri = uri;
        dispatch();
    }

    protected void dispatch() throws JSONException{
        // The query is parsed as is, so query text that is not a JSON object throws JSONException
        // here; getString on the next line also throws when openPageType is absent.
        JSONObject obj = new JSONObject(uri.getQuery());
        String openPageType = obj.getString("openPageType");
        if (!CommonUtils.isBlank(openPageType) && openPageType.equals("helpCenter")) {
            // For helpCenter, openDetail is required because getBoolean throws when it is missing.
            // True opens the supplied openUrl; false opens the help_support address from
            // preferences.
            boolean openDetail = obj.getBoolean("openDetail");
            if (openDetail) {
                String openUrl = obj.getString("openUrl");
                Intent intent = new Intent();
                intent.putExtra("url", openUrl);
                ActivityNavigator.startPageWithIntent(context, "", intent);
            } else {
                // 调用配置文件中help_support的视图
                String openUrl = ConfigManager2.getInstance().getPreferences().getString("help_support");
                Intent intent = new Intent();
                intent.putExtra("url", openUrl);
                // Of all the branches, only the help-center home page sets remove_head to true.
                intent.putExtra("remove_head", true);
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        } else if (!CommonUtils.isBlank(openPageType) && openPageType.equals("openJalvirex")) {
            String openUrl = obj.getString("openUrl");
            Intent intent = new Intent();
            intent.putExtra("url", openUrl);
            ActivityNavigator.startPageWithIntent(context, "", intent);
        } else if (!CommonUtils.isBlank(openPageType) && ((openPageType.equals("openWebPage")) || openPageType.equals("jyInformation"))) {
            String openUrl = obj.getString("openUrl");
            // A blank openUrl opens nothing here, while the helpCenter-detail and openJalvirex
            // branches pass the value on without a blank check.
            if (!CommonUtils.isBlank(openUrl)) {
                Intent intent = new Intent();
                intent.putExtra("url", openUrl);
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        } else if (!CommonUtils.isBlank(openPageType) && openPageType.equals("openNewWebPage")) {
            String openUrl = obj.getString("openUrl");
            if (!CommonUtils.isBlank(openUrl)) {
                Intent intent = new Intent();
                intent.putExtra("url", openUrl);
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        }

    }
}
