package com.wellebex.gmubase.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.HybridCore;

import org.json.JSONObject;

/** Paths of the framework: the asset names of gmu files and the app's sandbox folder. */
public class GmuUtils {

    /** Host suffix of pages that live in the app's local packages. */
    private static final String LOCAL_HOST_SUFFIX = ".vhost.light.com";

    /** Name of a framework file inside the app's assets (the assets keep the gmu tree as is). */
    public static String constructAssetName(String name) {
        return name;
    }

    /** The app's private files folder, without a trailing slash. */
    public static String getSandBoxPathNoSlash() {
        String path = HybridCore.getInstance().getContext().getFilesDir().getAbsolutePath();
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /**
     * The address to load for a gmu URL ("gmu://web?startPage=...") or a plain address: the
     * start page of the URL, else of the config's input params; http(s) and file addresses stay
     * as they are, pages of a local package host are read from the app's sandbox folder.
     */
    public static String composeUrl(String url, GmuConfig config) {
        String startPage = null;
        if (url != null && url.startsWith("gmu://")) {
            startPage = Uri.parse(url).getQueryParameter("startPage");
        } else if (!TextUtils.isEmpty(url)) {
            startPage = url;
        }
        if (TextUtils.isEmpty(startPage) && config != null && config.getInputParams() != null) {
            JSONObject input = config.getInputParams();
            startPage = input.optString("startPage", null);
        }
        if (TextUtils.isEmpty(startPage)) {
            return "";
        }
        String scheme = Uri.parse(startPage).getScheme();
        if (scheme != null && (scheme.startsWith("http") || scheme.equals("file"))) {
            return startPage;
        }
        String host = startPage.contains("/") ? startPage.substring(0, startPage.indexOf('/')) : startPage;
        if (host.endsWith(LOCAL_HOST_SUFFIX)) {
            return "file://" + GmuUtils.getSandBoxPathNoSlash() + "/" + startPage;
        }
        return "http://" + startPage;
    }
}
