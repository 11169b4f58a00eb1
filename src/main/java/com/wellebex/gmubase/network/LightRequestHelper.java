package com.wellebex.gmubase.network;

import com.wellebex.gmubase.utils.SharedPreferencesManager;

import java.util.UUID;

/** Request helpers of the light pages. */
public class LightRequestHelper {

    private static final String KEY_UUID = "device_uuid";

    /** A random id made on first use and kept for the install. */
    public static synchronized String getDeviceUUID() {
        String uuid = SharedPreferencesManager.getStringPreferenceSaveValue(KEY_UUID);
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesManager.setPreferenceValue(KEY_UUID, uuid);
        }
        return uuid;
    }
}
