/*
 * Holds static start-up helpers. Version comparison and first-run checks use default
 * SharedPreferences. Other helpers recreate the launcher shortcut, pick the site address and
 * network mode from ConfigManager2 storage, check the network and certificate errors, and report
 * ad activations. Ad reporting is a chain: reportAdActive posts device data, follows the returned
 * callback URL and, on failure, stores that URL through saveAdActiveUrl under one of two keys;
 * retryAdActive later resends any stored URL and clears its key. isNewVersion and installShortcut
 * share the clientversion key, so their call order matters.
 */
package com.wellebex.winner.splash.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.SiteSelector;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.splash.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description: 启动页数据获取帮助类
 */
public class SplashUtils {
    /**
     * Loaded once when the class is first used, so ConfigManager2 must already hold a context by
     * then. The shortcut helpers read the app name from these resources.
     */
    private static Resources resources = ConfigManager2.getInstance().getContext().getResources();

    /**
     * Resends the callback URLs that saveAdActiveUrl stored. Each request is asynchronous. When
     * onResponse runs, the key is cleared whatever the HTTP status; on failure the URL stays
     * stored for the next call.
     */
    public static void retryAdActive() {
        final String fromKey = "key_app_ad_active";
        String appAdActive = ConfigManager2.getInstance().getLocalStorage().getString(fromKey);

        final String fromKeyOfRegister = "key_register_ad_active";
        String registerAdActive = ConfigManager2.getInstance().getLocalStorage().getString(fromKeyOfRegister);

        if (!CommonUtils.isEmpty(appAdActive)) {
            HttpClient2.get(appAdActive,new ErrorHandlingCallback() {
                @Override
                public void onFailure(Call call, IOException e) {}
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ConfigManager2.getInstance().getLocalStorage().putString(fromKey,"");
                }
            });
        }

        if (!CommonUtils.isEmpty(registerAdActive)) {
            HttpClient2.get(registerAdActive,new ErrorHandlingCallback() {
                @Override
                public void onFailure(Call call, IOException e) { }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ConfigManager2.getInstance().getLocalStorage().putString(fromKeyOfRegister,"");
                }
            });
        }
    }

    /**
     * 比较版本号.
     *
     * @param version1
     *            需要比较的版本号1
     * @param version2
     *            需要比较的版本号2
     *
     * @return 负数:version1小于version2 0:version1等于version2 正数:version1大于version2
     */
    public static int compareVersion(String version1, String version2) {
        // A null or empty side counts as equal, so callers that act only on a positive result do
        // nothing.
        if (version2 == null || "".equals(version2) || version1 == null || ""
                .equals(version1)) {
            return 0;
        }

        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        // 小的版本号数组增加"0"项，使两队版本号数组元素个数一致
        if (v1.length < v2.length) {
            String[] temp = new String[v2.length];
            System.arraycopy(v1, 0, temp, 0, v1.length);
            for (int i = v1.length; i < temp.length; i++) {
                temp[i] = "0";
            }
            v1 = temp;
        } else if (v1.length > v2.length) {
            String[] temp = new String[v1.length];
            System.arraycopy(v2, 0, temp, 0, v2.length);
            for (int i = v2.length; i < temp.length; i++) {
                temp[i] = "0";
            }
            v2 = temp;
        }

        for (int i = 0; i < v1.length; i++) {

            // A non-numeric segment such as "1a" makes Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            int vv1 = Integer.valueOf(v1[i]);
            int vv2 = Integer.valueOf(v2[i]);
            int result = vv1 - vv2;
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
    /**
     * 版本更新时重新创建桌面快捷方式。
     */
    public static void installShortcut(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String version = "7.0.0.1";
        String oldVersion = sharedPreferences.getString("clientversion",
                "0");
        // Example: with nothing stored, the default "0" gives 7 - 0 = 7, so the block runs. This
        // method reads clientversion but never writes it. Once isNewVersion has stored the current
        // version, the result is 0 and no shortcut is made.
        if (compareVersion(version, oldVersion) > 0) {
            // Writing "false" here makes isFirstInstall return false from then on.
            ConfigManager2.getInstance().getLocalStorage().putString("first_time", "false");
            // An existing shortcut with the app's name is removed first, so the install broadcast
            // below does not add a second icon beside it.
            if (hasShortcut(context)) {
                removeShortcut(context);
            }

            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,resources.getString(R.string.app_name) );
            // 干掉重复的快捷方式
            shortcut.putExtra("duplicate", false);
            // 快捷方式的动作
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The component is the class of the passed context, so callers must pass the activity
            // the shortcut should open, not an application context.
            intent.setComponent(new ComponentName(context.getPackageName(), context.getClass().getName()));// 设置点击桌面快捷方式图标的时候启动相应的Activity类

            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                    context, R.drawable.common_app_icon));
            context.sendBroadcast(shortcut);
        }
    }
    /**
     * 获得服务器IP地址
     *
     * @param hostname
     *            服务器标识字符串
     * @return 服务器IP
     */
    private static String resolveHost(String hostname) {
        String ip = null;
        try {
            // 返回主机信息
            InetAddress address = InetAddress.getByName(hostname);
            // 返回IP地址
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        // Returns null when the name cannot be resolved; the error is only logged.
        return ip;
    }
    /**
     * Returns the stored site_current address, which balance_address_type may replace. With 1, a
     * site is chosen through SiteSelector and stored; with 2, the stored name is resolved to an
     * IP. Any other value returns the stored address unchanged.
     */
    public static String getSiteAddress() {
        String userUrl;
        ConfigManager2 configManager2 = ConfigManager2.getInstance();
        userUrl = configManager2.getLocalStorage().getString("site_current");
        String balance_addressType = configManager2.getPreferences().getString("balance_address_type");
        // Integer.parseInt throws when the preference is missing or not a number, so the type must
        // be configured before this is called.
        if (Integer.parseInt(balance_addressType) == 1) {
            int site_random_count = configManager2.getPreferences().getInt("site_random_count");
            // With no stored site, getBestSites(0) picks one. With a stored site, a positive
            // site_random_count asks for a fresh pick, and zero or less keeps the stored site.
            if (userUrl == null || userUrl.equals("")) {
                userUrl = SiteSelector.getInstance().getBestSites(0);
                ConfigManager2.getInstance().getLocalStorage().putString("site_current", userUrl);
            } else if (site_random_count > 0) {
                userUrl = SiteSelector.getInstance().getBestSites(site_random_count);
                ConfigManager2.getInstance().getLocalStorage().putString("site_current", userUrl);
            }
        } else if (Integer.parseInt(balance_addressType) == 2) {
            // String concatenation turns a failed lookup into the text "null" rather than a null
            // reference.
            userUrl = resolveHost(userUrl) + "";
        }
        return userUrl;
    }

    /**
     * Maps the stored network_type to the mode code given to NetworkConnector.connect: "tcp" gives
     * 1 and anything else gives 0.
     */
    public static int getNetworkType() {
        String networkType = ConfigManager2.getInstance().getLocalStorage().
                getString("network_type");
        if (networkType.equals("tcp")) {
            return 1;
        } else {
            return 0;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is reported as not connected.
        if (cm == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            if (netInfo.getExtraInfo().toLowerCase().contains("")) {
                return true;
            }
        }
        return false;
    }
    /**
     * Checks errorNo against the comma-separated list in cert_verify_error_no. Example: the list
     * "1001,1002" with errorNo 1002 gives true. Parsing stops at the first entry Long.valueOf
     * rejects, such as " 1002" with a leading space, and the method then returns false without
     * checking later entries.
     */
    public static boolean isCertVerifyError(long errorNo) {
        String errorNos = ConfigManager2.getInstance().getPreferences().getString("cert_verify_error_no");
        if (!TextUtils.isEmpty(errorNos)) {
            String[] nos = errorNos.split(",");
            for (String s : nos) {
                long cfNo;
                try {
                    cfNo = Long.valueOf(s).longValue();
                } catch (Exception e) {
                    return false;
                }
                if (cfNo == errorNo) {
                    return true;
                }
            }
        }
        return false;
    }
    //判断快捷图标是否存在
    private static boolean hasShortcut(Context context) {
        boolean isInstallShortcut;
        int sdkInt = getSdkVersion();
        //获取当前应用名称
        String appName = resources.getString(R.string.app_name);
        Uri CONTENT_URI;
        if (sdkInt < 2.0) {
            CONTENT_URI = Uri.parse("content://com.android.launcher.settings/favorites");
        } else {
            CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites");
        }
        final String clause = " title = ?";
        // Queries the launcher's favorites table for rows titled with the app name. Any matching
        // row counts as an installed shortcut, and a null cursor counts as none.
        Cursor c = context.getContentResolver().query(CONTENT_URI, null,
                clause, new String[]{appName}, null);
        isInstallShortcut = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }

    private static void removeShortcut(Context context) {
        // Identifies the shortcut by the app name and a main/launcher intent that carries no
        // component.
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, resources.getString(R.string.app_name));
        Intent intent = new Intent(
                Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }
    /**
     * 判断版本
     */
    public static boolean isNewVersion(Context context) {
        boolean isFirstVersion = false;
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String version = "7.0.0.1";
        String oldVersion = sharedPreferences.getString("clientversion",
                "0");
        // True only on the first call after the stored clientversion falls below the built-in
        // version string. That call stores the version, so later calls return false.
        if (compareVersion(version, oldVersion) > 0) {
            // 更新版本情报
            isFirstVersion = true;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("clientversion", version);
            // commit() writes synchronously, so the new version is persisted before the method
            // returns.
            editor.commit();

        }
        return isFirstVersion;
    }
    /**
     * Sends the disk serial id, the Wi-Fi MAC address and adType. adType also chooses the retry
     * key in saveAdActiveUrl, where 0 and 1 each have a key.
     */
    public static void reportAdActive(Context context, final int adType) {
        String machineId = ConfigManager2.getInstance().getLocalStorage().getDiskSerialId();
        String macAddress = "";
        // Any error while reading Wi-Fi info, including a missing service, leaves the MAC address
        // empty instead of stopping the report.
        try {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress()==null?"":info.getMacAddress();
        } catch (Exception e){
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("",CommonUtils.encode(machineId));
        map.put("macAdd",CommonUtils.encode(macAddress.toLowerCase()));
        map.put("adType",adType+"");
        map.put("osType","0");
        map.put("adSource","toutiao");

        HttpClient2.post2(UrlHelper.buildUcUrl("/ad/info/active"),map,new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {}

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Continues only on an HTTP success whose status is "1" with a non-empty callback
                // URL. Any other reply ends here, and nothing is saved for retry.
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getString("status").equals("1")) {
                            String callbackUrl = jsonObject.getString("callback_url");
                            // Decoded twice, so a doubly encoded %253A becomes %3A and then a
                            // colon.
                            callbackUrl = URLDecoder.decode(URLDecoder.decode(callbackUrl, "utf-8"),"utf-8");
                            if (!CommonUtils.isEmpty(callbackUrl)) {
                                final StringBuilder builder = new StringBuilder(callbackUrl);
                                if (!callbackUrl.contains("")) {
                                    builder.append("");
                                }
                                // Appends the machine id as muid unless the URL already holds that
                                // exact pair.
                                if (!callbackUrl.contains("muid="+machineId)) {
                                    builder.append("&muid="+machineId);
                                }
                                // This follow-up request is also asynchronous. A network failure,
                                // or a reply whose msg is not "success", stores the full URL so
                                // retryAdActive can resend it.
                                HttpClient2.get(builder.toString(),new ErrorHandlingCallback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        saveAdActiveUrl(adType, builder.toString());
                                    }
                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            String s = jsonObject.getString("msg");
                                            if (!s.equals("success")) {
                                                saveAdActiveUrl(adType, builder.toString());
                                            }
                                        } catch (Exception e) {
                                            LogUtils2.error("HSEXCEPTION", e.getMessage());
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
            }
        });
    }
    /**
     * Writes to the same two keys retryAdActive reads. Any adType other than 0 or 1 is not stored.
     */
    private static void saveAdActiveUrl(int adType, String callbackUrl) {
        switch (adType) {
            case 0:
                ConfigManager2.getInstance().getLocalStorage().putString("key_app_ad_active", callbackUrl);
                break;
            case 1:
                ConfigManager2.getInstance().getLocalStorage().putString("key_register_ad_active",callbackUrl );
                break;
        }
    }
    /** Starts a new pass of the three start-up steps (certificate, quote, update check). */
    public static void prepareActivity(Context context) {
        ConfigManager2.getInstance().resetSteps();
    }

    /** Resends the ad activation reports still pending before the ad is shown. */
    public static void prepareAdLayout() {
        retryAdActive();
    }

    /** True when the active mobile network goes through a WAP access point. */
    public static boolean isWapNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each step allows null, so a missing service, no active network or no extra info all give
        // false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String extra = info == null ? null : info.getExtraInfo();
        // toLowerCase makes the match case-insensitive, so an upper-case APN name also counts.
        return extra != null && extra.toLowerCase().contains("wap");
    }

    /** True until the guide has been shown ("first_time" is set false after it). */
    public static boolean isFirstInstall(Context context) {
        // Only the exact string "true" counts. A missing value, or the "false" that
        // installShortcut writes, gives false.
        return "true".equals(ConfigManager2.getInstance().getLocalStorage().getString("first_time"));
    }

    /** A reply with a non-zero error number is a failed certificate check. */
    public static boolean isError(long errorNo) {
        return errorNo != 0;
    }

    /**
     * Returns the platform API level, which hasShortcut uses to pick the launcher provider URI.
     */
    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
