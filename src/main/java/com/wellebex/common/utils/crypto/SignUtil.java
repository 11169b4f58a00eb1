package com.wellebex.common.utils.crypto;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the parameters of a service call: the non-empty parameters other than "sign", sorted by
 * name and joined as "k1=v1&k2=v2", followed by the key, give the MD5 (hex) that is sent as "sign".
 */
public class SignUtil {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey() == null || e.getKey().isEmpty() || "sign".equals(e.getKey())
                    || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(key == null ? "" : key);
        return Md5Util.md5(sb.toString());
    }
}
