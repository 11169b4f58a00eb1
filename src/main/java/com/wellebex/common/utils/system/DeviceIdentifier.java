/*
 * Gives the app a stable device ID: a random UUID created on first use and saved in private
 * SharedPreferences, then read back on later starts. The UUID is static, so once it is loaded,
 * each getInstance call returns without touching storage.
 */
package com.wellebex.common.utils.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备唯一ID标识，规则算法：
 * <ul>
 *     <li>存在 SharedPreferences 则使用 SharePreferences 中保存的 ID</li>
 *     <li>否则，使用 UUID 生成一个new device id，并存入 SharePreferences</li>
 * </ul>
 */
public class DeviceIdentifier {

    protected String androidId;
    protected static UUID deviceUuid;

    private static DeviceIdentifier instance;

    public static DeviceIdentifier getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdentifier();
        }
        instance.loadDeviceId(context);
        return instance;
    }

    private void loadDeviceId(Context context) {
        // With a null context nothing is loaded, and getDeviceId then returns an empty string.
        if (deviceUuid != null || context == null) return;
        synchronized (DeviceIdentifier.class) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
            final String id = sharedPreferences.getString("device_id", null);
            if (id != null) {
                // Use the ids previously computed and stored in the prefs file
                deviceUuid = UUID.fromString(id);
            } else {
                // The Android ID is read into androidId but takes no part in the returned ID.
                // commit() writes the new UUID synchronously before returning.
                final String androidIdTemp =
                        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidId = androidIdTemp;
                deviceUuid = UUID.randomUUID();
                sharedPreferences.edit().putString("device_id", deviceUuid.toString()).commit();
            }
        }
    }

    public String getDeviceId() {
        if (deviceUuid == null) {
            return "";
        }
        return deviceUuid.toString();
    }
}
