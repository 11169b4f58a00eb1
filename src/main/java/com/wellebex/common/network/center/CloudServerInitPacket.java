/*
 * Obtains a cloud access token through two chained HTTP calls. send asks hashServer for a hash key
 * and value. On a successful reply, requestToken signs the app key and secret with that value and
 * posts them to tokenServer, and the returned access_token goes to the registered listener. Server
 * URLs and credentials are read from preferences when the object is built, so later preference
 * changes are not seen. Failures end the chain silently: neither the listener nor any error path
 * is called.
 */
package com.wellebex.common.network.center;

import android.support.annotation.Keep;
import android.util.Base64;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.log.LogUtils2;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@Keep
public class CloudServerInitPacket {

    public final static String APPKEY = "app_key";
    public final static String APPSECRET = "app_secret";
    private String appkey = ConfigManager2.getInstance().getPreferences().getString("securities_company_AppKey");
    private String appsecret = ConfigManager2.getInstance().getPreferences().getString("securities_company_AppSecret");
    public String preUrl = ConfigManager2.getInstance().getPreferences().getString("cloud_server_url");
    /**
     * Both endpoints are derived from preUrl at construction, so assigning preUrl later does not
     * change them.
     */
    private String tokenServer = preUrl + "/token";
    private String hashServer = preUrl + "/hashmac";

    private HashValue mHashValue;
    private CloudToken mCloudToken;
    private CloudServerListener mCloudServerListener;

    public void send() {

        requestHashValue();
    }

    public void setHashValue(HashValue hashValue) {
        mHashValue = hashValue;
    }

    /**
     * Returns the MAC as lowercase hex, or null if the algorithm is unavailable or the key is
     * rejected.
     */
    public static String HMACSHA256(byte[] data, byte[] key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data);
            return byte2hex(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());

        } catch (InvalidKeyException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }

        return null;
    }

    public static String byte2hex(byte[] b) {
        StringBuilder hs = new StringBuilder();
        String stmp = "";
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking with 0xFF turns a negative byte into 0-255, and a single digit gets a
            // leading zero: -1 becomes "ff" and 10 becomes "0a". A null array yields "".
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1)
                hs.append('0');
            hs.append(stmp);
        }
        return hs.toString();
    }

    public void requestHashValue() {

        // The callback continues the chain only on a 2xx status, and onFailure drops network
        // errors.
        HttpClient2.get(hashServer, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        if (response.body() != null) {
                            String responseText = response.body().string();
                            mHashValue = gson.fromJson(responseText, HashValue.class);
                        }

                        // Runs even when the body was null, in which case mHashValue keeps its
                        // earlier value; any exception from requestToken is swallowed by the catch
                        // below.
                        requestToken();
                    } catch (Exception e) {
                    }
                }
                // Closed on every path, including non-2xx replies, so the connection is released.
                response.close();
            }
        });
    }

    public void requestToken() {
        // The message is "key:secret" and the HMAC key is the server's hash_value. The
        // 64-character hex result is then Base64-encoded as text, so the digest is the Base64 of
        // that hex string.
        String signValue = HMACSHA256((appkey + ":" + appsecret).getBytes(), mHashValue.hash_value.getBytes());
        if (null != signValue) {
            signValue = Base64.encodeToString(signValue.getBytes(), Base64.NO_WRAP);
        }
        // Hook handed the final signature before the parameters are built; its default body is
        // empty.
        specialDealWithString(signValue);

        Map<String,String> params = new HashMap<>();
        params.put("digest",signValue);
        params.put("hash_key",mHashValue.hash_key);
        params.put(APPKEY,appkey);
        params.put("grant_type","CLIENT_CREDENTIALS");

        HttpClient2.post2(tokenServer, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        String responseText = response.body().string();
                        mCloudToken = gson.fromJson(responseText, CloudToken.class);
                    }

                    // The listener gets only access_token; the other token fields stay in
                    // mCloudToken.
                    if (null != mCloudServerListener && null != mCloudToken) {
                        mCloudServerListener.onResponse(mCloudToken.access_token);
                    }
                }

                response.close();
            }
        });

    }

    /**
     * Must be set before the chain reaches the token reply, or the token is not delivered.
     */
    public void setCloudServerListener(CloudServerListener cloudServerListener) {
        mCloudServerListener = cloudServerListener;
    }

    public interface CloudServerListener {
        void onResponse(String access_token);
    }

    public void specialDealWithString(String signValue) {

    }

    @Keep
    public static class CloudToken {
        public String token_type;
        public String access_token;
        public String refresh_token;
        public long expires_in;
        public String scope;
    }

    @Keep
    public static class HashValue {
        public String hash_key;
        public String hash_value;
    }
}
