/*
 * Encrypts text with AES/CBC/PKCS5Padding into Base64, and builds a sign URL by encrypting a JSON
 * string, URL-encoding the result and appending it as a sign query parameter. serviceUrl is read
 * from the server config once, at class initialization; encrypt uses it as the IV, and
 * buildSignUrl also passes it as the key.
 */
package com.wellebex.user.utils;

import android.util.Base64;

import com.wellebex.common.config.ConfigManager2;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static String serviceUrl = ConfigManager2.getInstance().getServerConfig().getService("service_url").params;

    /**
     * AES加密
     *
     * @param data 需要加密的数据
     * @param key  密钥
     */
    public static String encrypt(String data, String key) throws Exception {
        return encryptAes(data, key, serviceUrl);
    }

    public static String encryptAes(String data, String key, String offset) throws Exception {
        // AES needs a 16-byte IV and a 16-, 24- or 32-byte key, so init throws when the bytes of
        // key or offset have any other length.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(offset.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
        // NO_WRAP keeps the Base64 output on one line with no newlines.
        String s = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        return s;
    }

    public static String buildSignUrl(String originJson, String from) throws Exception {
        String sign = encrypt(originJson, serviceUrl);

		/*
		*加密后可能包含“+”等特殊字符，需要通过URLEncoder 处理
		*/
        sign = URLEncoder.encode(sign, "UTF-8");
        String origin = "{ \"account\" : \"\", \"pageType\" : \"0\", \"channelType\" : \"11\", \"mobileNo\" : \"\", \"custNo\" : \"\", \"equipmentNo\" : \"5F199A2E-C073-48E2-953E-A6E5169893D7\", \"transType\" : \"1\"\n"
                + "}";

        String x = encrypt(origin, serviceUrl);
        System.out.println(x);
        // A null from returns just the encoded sign.
        if (from == null) {

            return sign;
        }
        // The slash is added only when missing, so "a/b" and "a/b/" both become "a/b/sign?sign="
        // followed by the encoded value.
        StringBuilder sb = new StringBuilder(from);
        if (!from.endsWith("/")) {
            sb.append("/");
        }
        sb.append("sign?sign=").append(sign);
        return sb.toString();
    }


}
