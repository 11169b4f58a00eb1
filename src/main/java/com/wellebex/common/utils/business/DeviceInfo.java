/*
 * Gives callers the device's MAC address through CommonUtils, and its IMEI and IMSI as stored
 * under "phone_imei" and "phone_imsi" in the local storage of the shared ConfigManager2 instance.
 */
package com.wellebex.common.utils.business;

import android.content.Context;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;

/** Device identifiers the JS bridge passes on, as the runtime config holds them. */
public class DeviceInfo {

    public static String getMacAddress() {
        return CommonUtils.getMacAddress();
    }

    public static String getImei(Context context) {
        // Returns an empty string while that local storage is null; the context argument is not
        // read.
        return ConfigManager2.getInstance().getLocalStorage() == null ? "" : ConfigManager2.getInstance().getLocalStorage().getString("phone_imei");
    }

    public static String getImsi(Context context) {
        return ConfigManager2.getInstance().getLocalStorage() == null ? "" : ConfigManager2.getInstance().getLocalStorage().getString("phone_imsi");
    }
}
