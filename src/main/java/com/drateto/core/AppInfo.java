/*
 * Process-wide static configuration and device identity for the SDK. build() reads the package
 * version through Network.context and compares it, along with the SDK version, against the values
 * stored through XmlModel; on a change it clears cached token and download times. It then fills in
 * brand, model, OS release and the composite id hid. Permission and option levels are read and
 * written through MarketPermission and XmlModel, and the two option levels are also cached in
 * static fields. Network.context must be set before build() or generateUuid() runs.
 */
package com.drateto.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.util.SseSerializable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class AppInfo implements SseSerializable{
    public static int TIMEOUT = 10000;
    public static int PING_TIMEOUT = 2000;
    public static int THREAD_QUEUE_MODE;
    public static String uuid = "";
    public static String uid = "";
    public static String msg;
    public static String ver;
    public static String appKey = "";
    public static String packageName = "";
    public static String versionName = "";
    public static String versionCode = "";
    public static String sdk_version = "3.0.25";
    public static String brand = "";
    public static String device = "";
    public static String os = "";
    public static final String bid = "00675";
    public static String dbUpdateTime = "";
    public static String ua = "";
    public static String token = "";
    public static String url;
    public static String area;
    public static String operation;
    public static String latAndLong;
    public static String userIp;
    public static String platform = "AndroidPhone";
    public static String hid = "";
    public static String imei = "";
    public static int refreshTime = 10000;
    public static ArrayList<GetAppMenu> appMenu;
    /**
     * Volatile so that a level written on one thread is visible to readers on other threads
     * without locking.
     */
    private static volatile String permissionLevel = "1";

    private static String shoptLevel;
    private static String szoptLevel;

    public static Bundle serverHeaderInfo = new Bundle();
    public static String verionStatus;

    @Deprecated
    public static boolean isDevVerison = false;

    /**
     * Reuses the UUID stored in the private app file "uuid", so the value survives restarts. When
     * that file cannot be read, a new random UUID is made and written. If the write fails, the new
     * value is still returned, but a different one will be made on the next call.
     */
    private static String generateUuid() {
        String uuid = "";
        try {
            byte[] mfileByte = readFile(Network.context, "uuid");

            if (mfileByte != null) {
                uuid = new String(mfileByte, 0, mfileByte.length, "UTF-8").trim();
            } else {
                uuid = UUID.randomUUID().toString();
                saveFile(Network.context, "uuid", uuid.getBytes());
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return uuid;
    }

    public static String getCurrentPermissionLevel() {
        return permissionLevel;
    }

    public static String getInfoLevel() {
        return MarketPermission.getInstance().getInfoLevel();
    }

    /**
     * Each of the two known ids is cached in its own field after the first XmlModel lookup. A null
     * result is not cached, so the next call asks XmlModel again. Any other id returns null, and a
     * null id throws NullPointerException from the String switch.
     */
    private static String getOptionLevel2(String level) {
        switch (level) {
            case "shopt":
                if (shoptLevel == null)
                    shoptLevel = XmlModel.getInstance().getOptionLevel(level);
                return shoptLevel;
            case "szopt":
                if (szoptLevel == null)
                    szoptLevel = XmlModel.getInstance().getOptionLevel(level);
                return szoptLevel;
        }
        return null;

    }

    /**
     * Returns a query string as soon as any one of the four fields is non-empty. All four are
     * always written, so a null field appears as the text null: with only userIp "x" set the
     * result is "ip=x&location=null&carrier=null&gps=null". Returns null when all four are empty.
     */
    public static String getPosition() {
        if (!TextUtils.isEmpty(userIp)
                || !TextUtils.isEmpty(area)
                || !TextUtils.isEmpty(operation)
                || !TextUtils.isEmpty(latAndLong)
                )
            return "ip=" + userIp + "&location=" + area + "&carrier=" + operation + "&gps=" + latAndLong;

        return null;
    }

    /**
     * True whenever the stored level is anything other than "1", including null for an unknown id:
     * a cached "1" gives false, while "2" or an unknown id gives true.
     */
    public static boolean isLevel1(String level) {
        return !"1".equals(getOptionLevel2(level));
    }

    /**
     * Reads the whole file in one call into a buffer sized by available(). A missing file
     * (FileNotFoundException is an IOException) or a null context gives null, which generateUuid()
     * treats as no stored id.
     */
    private static byte[] readFile(Context context, String fileName) {
        try {
            FileInputStream fis = context.openFileInput(fileName);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return buffer;
        } catch (IOException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Overwrites the file in MODE_PRIVATE, and the inner finally closes the stream even when write
     * or flush fails. Returns false on any I/O error or a null context.
     */
    public static boolean saveFile(Context context, String fileName,
                                   byte[] buffer) {
        try {

            FileOutputStream fos = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            try {
                fos.write(buffer);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            L.printStackTrace(e);
            return false;
        } catch (IOException e) {
            L.printStackTrace(e);
            return false;
        } catch (NullPointerException e) {
            L.printStackTrace(e);
            return false;
        }
        return true;
    }

    public static void setLevel(String l) {
        // matches() requires the whole string to be one character, so only "1" or "2" pass. The
        // level must also differ from MarketPermission's current info level, which is why this
        // check runs before the call below updates it. For example, with current "1", l "2" is
        // stored, while l "3" leaves permissionLevel unchanged.
        boolean isNewLevel = !TextUtils.isEmpty(l) && !l.equals(getInfoLevel()) && (l.matches("[1-2]{1}"));

        if (isNewLevel) {
            permissionLevel = l;
        }

        // l is passed on to MarketPermission whether or not it passed the check above.
        MarketPermission.getInstance().setLevel(l);
    }

    /**
     * Keeps the fields read by getOptionLevel2() in step with the persisted value. An id other
     * than the two known ones is only persisted, and a null id throws from the switch.
     */
    public static void setOptionLevel(String level, String id) {
        switch (id) {
            case "shopt":
                shoptLevel = level;
                break;
            case "szopt":
                szoptLevel = level;
                break;
        }
        XmlModel.getInstance().putOptionLevel(level, id);
    }

    private static void clearCaches() {
        XmlModel.getInstance().clearTokenTime();
        XmlModel.getInstance().clearDownloadTime();
    }

    /**
     * The stored versions are compared before they are overwritten, so a new app or SDK version
     * clears token and download times once and the next launch finds them equal. If reading
     * package info throws, the check and both writes are skipped, but the device fields below are
     * still filled.
     */
    public static void build() {
        try {
            PackageManager manager = Network.context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(Network.context.getPackageName(), 0);
            AppInfo.packageName = info.packageName;
            AppInfo.versionName = info.versionName;
            AppInfo.versionCode = Integer.toString(info.versionCode);

            String vName = XmlModel.getInstance().getAppVersion();
            String sdkVersion = XmlModel.getInstance().getSdkVersion();

            if (TextUtils.isEmpty(vName) || !vName.equals(AppInfo.versionName) || !AppInfo.sdk_version.equals(sdkVersion)) {
                // clear token and download times
                clearCaches();
            }

            XmlModel.getInstance().putAppVersion(AppInfo.versionName);
            XmlModel.getInstance().putSdkVersion(AppInfo.sdk_version);

        } catch (Exception e) {
            L.printStackTrace(e);
        }
        AppInfo.brand = Build.BRAND;
        AppInfo.device = Build.MODEL;
        AppInfo.os = Build.VERSION.RELEASE;

        String androidId = "";

        try {
            androidId = Network.context == null ? null : Settings.Secure.getString(Network.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        // Turns a missing ANDROID_ID, or a null context, into "" so it can be joined below.
        androidId = androidId == null ? "" : androidId;

        // On API 28 and below, the id comes from the telephony device id, then the Wi-Fi MAC
        // address, then the stored UUID. Above 28, the stored UUID is always used.
        if (android.os.Build.VERSION.SDK_INT <= 28) {
            try {
                TelephonyManager tm = Network.context == null ? null : (TelephonyManager) Network.context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm != null ? tm.getDeviceId() : null;
            } catch (Exception e) {
                imei = "";
            }

            if (imei == null || imei.length() == 0) {
                try {
                    WifiManager wifi = (WifiManager) Network.context.getSystemService(Context.WIFI_SERVICE);
                    imei = wifi.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    imei = "";
                }
                if (imei == null) imei = "";
            }

            // For example, androidId "a" with no hardware id and stored uuid "u" gives hid "au";
            // with imei "i" it gives "a" + Build.SERIAL + "i".
            if (imei == null || imei.length() == 0) {
                uuid = generateUuid();
                hid = androidId + uuid;
            } else {
                hid = androidId + android.os.Build.SERIAL + imei;
            }
        } else {
            // uuid read from, or saved to, the app file "uuid"
            uuid = generateUuid();
            hid = androidId + uuid;
        }
    }

    @Deprecated
    public static void build(Context context) {
        Network.context = context.getApplicationContext();
        build();
    }

}
