package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens gmu (light module) pages: "gmu://name?startPage=..." goes to the page registered for the
 * name with the module's config (assets gmu/&lt;name&gt;.json, if any) plus the URL's parameters;
 * an http(s) address opens in the "web" module.
 */
public class GmuManager {

    public static final String KEY_GMU_CONFIG = "bundle_key_gmu_config";
    private static final String TAG = "GmuManager";
    private static final GmuManager INSTANCE = new GmuManager();

    private final Map<String, Class<? extends Activity>> pages = new HashMap<>();

    public interface InitFinishback {
        void initResult(boolean result);
    }

    /** Updates the offline page packages. */
    public interface OfflineUpdateManager {
        void fullPackUpdate(Activity activity);
    }

    public static GmuManager getInstance() {
        return INSTANCE;
    }

    /** Finishes setting up and reports on the main thread, after the caller's current work. */
    public void init(final InitFinishback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.initResult(true);
                }
            });
        }
    }

    /** Registers the JS-to-native services: the plugins are found by module name when called. */
    public static void initJSN(Application application) {
        HybridCore.initHybridFramework(application);
    }

    /** No offline package server is configured, so there is nothing to update. */
    public OfflineUpdateManager getOfflineUpdateManager() {
        return null;
    }

    public void registerPage(String gmuName, Class<? extends Activity> page) {
        pages.put(gmuName, page);
    }

    public boolean openGmu(Context context, String url, JSONObject params, Bundle extras) {
        if (TextUtils.isEmpty(url) || context == null) {
            LogUtils.w(TAG, "openGmu: no url");
            return false;
        }
        String name = gmuName(url);
        Class<? extends Activity> page = pages.get(name);
        if (page == null) {
            LogUtils.w(TAG, "openGmu: no page for gmu " + name);
            return false;
        }
        GmuConfig config = parseGmuConfig(url, params, extras);
        Intent intent = new Intent(context, page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(KEY_GMU_CONFIG, config != null ? config : new GmuConfig(null));
        String pageUrl = GmuUtils.composeUrl(url, config);
        if (!pageUrl.isEmpty()) {
            intent.putExtra("url", pageUrl);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public GmuConfig parseGmuConfig(String url) {
        return parseGmuConfig(url, null, null);
    }

    /**
     * The config of a gmu by name or URL: the module's asset JSON with the URL's query parameters
     * and the given params merged into "inputParams". Null when the module has no config file
     * and the URL carries no parameters.
     */
    public GmuConfig parseGmuConfig(String url, JSONObject params, Bundle extras) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        JSONObject json = loadAssetConfig(gmuName(url));
        Uri uri = Uri.parse(url);
        boolean web = isWeb(uri);
        if (json == null && params == null && !web && uri.getQuery() == null) {
            return null;
        }
        try {
            if (json == null) {
                json = new JSONObject();
            }
            JSONObject input = json.optJSONObject("inputParams");
            if (input == null) {
                input = new JSONObject();
                json.put("inputParams", input);
            }
            if (web) {
                input.put("startPage", url);
            } else if (uri.isHierarchical()) {
                for (String key : uri.getQueryParameterNames()) {
                    input.put(key, uri.getQueryParameter(key));
                }
            }
            if (params != null) {
                for (java.util.Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    input.put(key, params.get(key));
                }
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return new GmuConfig(json);
    }

    private static boolean isWeb(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    private static String gmuName(String url) {
        Uri uri = Uri.parse(url);
        if (isWeb(uri)) {
            return "web";
        }
        return "gmu".equals(uri.getScheme()) && uri.getHost() != null ? uri.getHost() : url;
    }

    private JSONObject loadAssetConfig(String name) {
        try {
            InputStream in = HybridCore.getInstance().getContext().getAssets()
                    .open(GmuUtils.constructAssetName("gmu/" + name + ".json"));
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
