/*
 * Keeps a key-value cache in a synchronized map backed by private app files written with Java
 * serialization. A separate JSON store sits in the cache directory, with file names from the MD5
 * of the key and optional AES encryption. get checks the map first and falls back to the file
 * named by the key, while put updates the map only for keys already in it and otherwise writes
 * straight to a file. restoreCache seeds known keys from their files, and persistCache writes four
 * of them back when non-null. Two token fetches put their results into the map from network
 * callbacks.
 */
package com.wellebex.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.center.CloudServerInitPacket;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.crypto.AesCipher;
import com.wellebex.common.utils.crypto.Md5Util;
import com.wellebex.common.utils.json.GsonUtil;
import com.wellebex.common.utils.json.adapter.ParameterizedTypeImpl;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.WinnerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WinnerDataCache {
    /**
     * onSuccess is called only after the isee token has been put into the cache.
     */
    public interface OnISeeTokenListener {
        void onSuccess();
    }

    private Object lock;
    private Map<String, Object> cache;
    private Context context;

    public WinnerDataCache(Context context) {
        this.lock = new Object();
        this.cache = Collections.synchronizedMap(new HashMap<String, Object>());
        this.context = context;
    }

    /**
     * Missing or unreadable files give null values, but each key is still added to the map, so
     * later put calls on these keys change only memory. new_stock_items is always null and
     * stock_detail_bottom_select_index always 0, whatever the files hold.
     */
    public void restoreCache() {

        this.cache.put("home_icon_data_flag", readFile("home_icon_data_flag"));
        this.cache.put("new_stock_items", null);
        this.cache.put("pbox_user_param_data", readFile("pbox_user_param_data"));
        this.cache.put("pbox_user_param_limit", readFile("pbox_user_param_limit"));
        this.cache.put("screen_width", readFile("screen_width"));
        this.cache.put("screen_height", readFile("screen_height"));
        this.cache.put("status_bar_height", readFile("status_bar_height"));
        this.cache.put("stock_detail_bottom_select_index", 0);
    }

    /**
     * Reads trade_more_setting from the map or its file. Only when that is null and the preference
     * user_trade_function_choice is non-empty is the preference used instead. Otherwise the value
     * found, possibly null, is stored, which still adds the key to the map.
     */
    public void loadTradeMoreSetting() {
        final String setting = this.getString2("trade_more_setting", null);
        if (setting == null) {
            String choice = ConfigManager2.getInstance().getPreferences().getString("user_trade_function_choice");
            if (!TextUtils.isEmpty(choice)) {
                this.cache.put("trade_more_setting", choice);
                return;
            }
        }

        this.cache.put("trade_more_setting", setting);
    }

    /**
     * Null values are skipped, so this never deletes a file; screen sizes and status bar height
     * are not written back.
     */
    public void persistCache() {
        if (this.cache.get("home_icon_data_flag") != null) {
            this.writeFile("home_icon_data_flag", this.cache.get("home_icon_data_flag"));
        }

        if (this.cache.get("trade_more_setting") != null) {
            this.writeFile("trade_more_setting", this.cache.get("trade_more_setting"));
        }


        if (this.cache.get("pbox_user_param_data") != null) {
            this.writeFile("pbox_user_param_data", this.cache.get("pbox_user_param_data"));
        }

        if (this.cache.get("pbox_user_param_limit") != null) {
            this.writeFile("pbox_user_param_limit", this.cache.get("pbox_user_param_limit"));
        }
    }


    public void refreshTokens() {
        this.fetchCloudServerToken();
        this.fetchIseeToken(null);
    }

    /**
     * The result goes straight into the map whenever the listener fires, so get returns it without
     * touching any file.
     */
    public void fetchCloudServerToken() {
        CloudServerInitPacket packet = new CloudServerInitPacket();
        packet.setCloudServerListener(new CloudServerInitPacket.CloudServerListener() {
            @Override
            public void onResponse(String result) {
                WinnerDataCache.this.cache.put("cloud_server_token", result);
            }
        });
        packet.send();
    }

    /**
     * Posts app_key and chnl from preferences, each replaced by a fixed default when blank, to the
     * isee server path. Failures are ignored: a call failure, a non-success response or an empty
     * body leaves the cache unchanged, and the listener is not called.
     */
    public void fetchIseeToken(final OnISeeTokenListener listener) {
        Map<String, String> map = new HashMap<>();
        String token = ConfigManager2.getInstance().getPreferences().getString("isee_app_key");
        String chnl = ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl");
        if (CommonUtils.isBlank(token)) {
            token = "ISEE_APP_KEY_PLACEHOLDER";
        }

        if (CommonUtils.isBlank(chnl)) {
            chnl = "1086";
        }

        map.put("app_key", token);
        map.put("chnl", chnl);

        String url = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer) + "/get_market_token";

        HttpClient2.post2(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    try {

                        if (response.body() != null) {
                            // Expects a body shaped as {"data":{"market_token":...}}; any other
                            // shape raises JSONException, which is logged, and the listener is not
                            // called.
                            String token = new JSONObject(response.body().string()).getJSONObject("data").getString("market_token");
                            WinnerDataCache.this.cache.put("isee_token", token);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }


                    } catch (JSONException e) {
                        LogUtils2.error(e.getMessage());
                    }
                }

                response.close();
            }
        });
    }

    /**
     * Example: after restoreCache, put("screen_width", 1080) changes only memory, while put("foo",
     * x) writes file "foo" without adding the key, so each get("foo") reads that file again.
     */
    public void put(String key, Object value) {
        if (this.cache.containsKey(key)) {
            this.cache.put(key, value);
        } else {
            this.writeFile(key, value);
        }
    }

    /**
     * A null value deletes the file. A value that fails to serialize, for example one that isn't
     * Serializable, leaves no partial file, because the finally block deletes it when done is
     * false. All exceptions are logged, not thrown.
     */
    private void writeFile(String fileName, Object obj) {
        try {
            if (obj == null) {
                File file = this.context.getFileStreamPath(fileName);
                if (file.exists()) {
                    file.delete();
                }
                return;
            }

            FileOutputStream fos = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
            boolean done = false;
            try {
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(obj);
                os.flush();
                done = true;
                os.close();
            } finally {
                if (!done) {
                    this.context.deleteFile(fileName);
                }
                fos.close();
            }

        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * The cast only succeeds for a stored Integer. Null or any other type, even a Long holding 5,
     * throws and returns defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        try {
            return ((int) this.get(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Uses the stored value's toString; defaultValue is returned only when the value is null.
     */
    public String getString2(final String key, final String defaultValue) {
        Object result = this.get(key);
        return result != null ? result.toString() : defaultValue;
    }

    public Object get(String key) {
        if (this.cache.containsKey(key)) {
            return this.cache.get(key);
        }

        return this.readFile(key);
    }

    /**
     * Any failure, including a missing file or an unknown class, returns null, the same result as
     * a value that was never stored.
     */
    private Object readFile(String fileName) {
        try {
            FileInputStream fis = this.context.openFileInput(fileName);
            try {
                ObjectInputStream is = new ObjectInputStream(fis);
                Object obj = is.readObject();
                is.close();
                return obj;
            } finally {
                fis.close();
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses cacheDir plus separator plus md5(key), apart from the serialized files, so
     * saveObject("a") and put("a") never collide.
     */
    private String filePath(String key) {
        return String.format("%s%s%s", this.context.getCacheDir().getAbsolutePath(), File.separator, Md5Util.md5(key));
    }

    public void saveObject(String key, Object value) {
        this.saveJson(key, value, false);
    }

    /**
     * The encrypt flag must match the flag later given to readRawString, or the text comes back
     * still encrypted or fails to decrypt.
     */
    public void saveJson(String key, Object value, boolean encrypt) {
        String jsonString = GsonUtil.getGson().toJson(value);
        if (encrypt) {
            jsonString = AesCipher.encrypt(jsonString);
        }

        WinnerConfig.writeText(this.filePath(key), jsonString);
    }

    /**
     * Reads unencrypted text only, so values saved with encrypt true can't be read here. When
     * klass's direct superclass is generic, Gson is asked for that superclass with its type
     * arguments; for example, a class extending ArrayList<Foo> is read as an ArrayList of Foo.
     * Otherwise klass itself is used.
     */
    public <T> T getObject(final String key, Class<T> klass) {
        String json = this.getRawString(key);
        if (json == null) {
            return null;
        }

        Type type = klass.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = ((ParameterizedType) type);
            type = new ParameterizedTypeImpl(klass.getSuperclass(), pt.getActualTypeArguments());
        } else {
            type = klass;
        }

        return GsonUtil.getGson().fromJson(json, type);
    }

    public String getRawString(String key) {
        return this.readRawString(key, false);
    }

    public String readRawString(String key, boolean encrypt) {
        // Returns whatever WinnerConfig.readFileString gives for the file; decryption is applied
        // only to non-null text when encrypt is true.
        String text = WinnerConfig.readFileString(this.filePath(key));
        if (text != null && encrypt) {
            return AesCipher.decrypt(text);
        }

        return text;
    }
}
