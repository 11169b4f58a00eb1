/*
 * Builds web GMU fragments. buildUrl adds query parameters, including style=night under the night
 * skin, and createGmuConfig wraps the resulting url, an optional container id and a background
 * color into a GmuConfig. createFragmentWithContainer places that config in the arguments of a new
 * WebGMUFragment, and createFragment passes container id 0, which leaves containerId out.
 */
package com.wellebex.common.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.webgmu.WebGMUFragment;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebGmuFactory {

    public static String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            // A map passed in is changed in place: under the night skin the caller's map gains
            // style.
            params = new HashMap<String, String>();
        }

        String currentSkin = SkinManager.getInstance().getCurrentSkin();
        if (currentSkin.equals("night")) {
            params.put("style", "night");
        }

        if (params.isEmpty()) {
            return url;
        }

        final StringBuilder builder = new StringBuilder(url);
        // A url that already has a query string gets & so the new parameters extend it.
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(String.format("", entry.getKey(), entry.getValue()));
        }
        String newUrl = builder.toString();
        newUrl = newUrl.substring(0, newUrl.length() - 1);
        return newUrl;
    }

    @NonNull
    public static GmuConfig createGmuConfig(String url, int frameId) {
        JSONObject inputparams = new JSONObject();
        JSONObject style = new JSONObject(); // 样式
        JSONObject dependJsonf = new JSONObject();
        JSONObject conf = new JSONObject();

        try {
            // 0 means no container, so the key is left out.
            if (frameId != 0) {
                inputparams.put("containerId", frameId);
            }
            inputparams.put("pageid", "web");
            // buildUrl gets no map here, so the only parameter it can add is the skin style.
            inputparams.put("startPage", buildUrl(url, null));
            dependJsonf.put("config", conf);

            style.put("backgroundColor",
                    String.format(
                            "",
                            SkinManager.getColor("marketListViewBg")
                    )
            );

        } catch (JSONException e1) {
        }

        // The dependency object, holding an empty config object, goes in through the constructor,
        // while input params and style are set as separate values.
        GmuConfig gmuConfig = new GmuConfig(dependJsonf);

        gmuConfig.setValue("inputParams", inputparams);
        gmuConfig.setValue("style", style);
        return gmuConfig;
    }

    @NonNull
    public static WebGMUFragment createFragment(String url) {
        return createFragmentWithContainer(url, 0);
    }

    @NonNull
    public static WebGMUFragment createFragmentWithContainer(String url, int frameId) {
        Bundle data = new Bundle();
        // The fragment's arguments turn caching off and mark it as not a page.
        data.putBoolean("bundle_key_need_cache", false);
        data.putBoolean("bundle_key_is_page", false);

        GmuConfig gmuConfig = createGmuConfig(url, frameId);

        data.putParcelable("bundle_key_gmu_config", gmuConfig);

        WebGMUFragment webGmuFragment = new WebGMUFragment();
        webGmuFragment.setArguments(data);
        return webGmuFragment;
    }

}
