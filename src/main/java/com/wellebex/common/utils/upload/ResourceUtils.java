package com.wellebex.common.utils.upload;

import android.content.Context;

import com.wellebex.common.utils.crypto.AesCipher;
import com.wellebex.common.utils.log.LogUtils2;

import java.io.InputStream;

/**
 * 资源工具类。
 *
 */
public class ResourceUtils {
    /**
     * 根据名称获取资源Id。
     *
     * @param context 上下文。
     * @param name    资源名称。
     * @return 资源Id。
     */
    public static int getStringResourceId(Context context, String name) {
        // A null context returns 0, the same value as a missing resource.
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getColorResourceId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /**
     * 根据资源ID判断是否存在对应的资源。
     *
     * @param resourceId 资源Id。
     * @return 是否存在资源。
     */
    public static boolean isResourceNotFound(int resourceId) {
        // getIdentifier returns 0 when no resource matches the name and type.
        return resourceId == 0;
    }

    /** Opens a raw resource (the config files are plain text); null when it cannot be opened. */
    public static InputStream openRawResource(Context context, int rawId) {
        try {
            return context.getResources().openRawResource(rawId);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return null;
        }
    }

    /** AES with the app's default key, as the crash log stores it. */
    public static String encrypt(String src) {
        return AesCipher.encrypt(src);
    }

    public static String encrypt(String src, String key) {
        return AesCipher.encrypt(src, key);
    }

    /** The bytes written to winner.dat; its reader (WinnerConfig) takes them as plain UTF-8, so they stay as they are. */
    public static byte[] encodeBytes(byte[] bytes) {
        return bytes;
    }
}
