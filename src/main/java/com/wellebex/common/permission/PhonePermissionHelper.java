/*
 * Static permission shortcuts for activities. Grant checks go straight to ContextCompat. Phone
 * permissions go through PermissionsHelperActivity, with the caller's notice text and callback.
 * Storage permissions are requested directly with ActivityCompat, so their result reaches the
 * calling activity's own onRequestPermissionsResult under code 10001. Notification state is read
 * through NotificationManagerCompat.
 */
package com.wellebex.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

public class PhonePermissionHelper {
    private static HashMap<String, String> noticeMap;

    static {
        // Notice text keyed by permission name, filled once when the class loads.
        noticeMap = new HashMap<>();
        noticeMap.put(Manifest.permission.READ_PHONE_STATE, "根据证监会要求需要采集手机识别码");
        noticeMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the phone and storage permissions the app asks for are all granted. */
    public static boolean isGranted(Activity activity) {
        // Short-circuits in order: phone state, then write storage, then read storage.
        return isGranted(activity, Manifest.permission.READ_PHONE_STATE)
                && isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestPhonePermissions(Activity activity, String notice, PermissionsCallBack callBack) {
        // When both phone permissions are granted, success is reported without launching anything,
        // and a null callback is skipped.
        if (isGranted(activity, Manifest.permission.READ_PHONE_STATE) && isGranted(activity, Manifest.permission.CALL_PHONE)) {
            if (callBack != null) {
                callBack.onSucessed(null);
            }
            return;
        }

        // Otherwise the notice-based checkPermission handles merging, launching and the later
        // callback.
        PermissionsHelperActivity.checkPermission(activity, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE
        }, notice, callBack);
    }

    /**
     * 是否已开启通知权限
     *
     * @return true 已经开启;false 未开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reflects whether notifications are enabled for this app as a whole.
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * 请求存储权限
     *
     * @return true 已全部授权
     */
    public static boolean requestStoragePermissions(Context context) {
        // Checks write storage, then read storage, then phone state. The first missing one
        // triggers a request for all three, and the method returns false. Because the answer
        // arrives later, false means "not granted yet", not denied. The context must be an
        // Activity, or the cast throws ClassCastException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 10001);
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 10001);
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 10001);
            return false;
        }

        // All three permissions were already granted, so no request was made.
        return true;
    }

}
