/*
 * Lazily builds one shared Gson under a class lock. Strings read from JSON null become "", and
 * camelCase fields map to lower_case_with_underscores names, so userName becomes user_name. Maps
 * with complex keys are written as arrays of key-value pairs.
 */
package com.wellebex.common.utils.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellebex.common.utils.json.adapter.StringAdapterFactory;

/**
 * 全局共享的Gson实例，null字符串读为空串
 */
public class GsonUtil {
    private static Gson gson;
    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonUtil.class) {
                if (gson == null) {
                    gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new StringAdapterFactory<>())
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .enableComplexMapKeySerialization()
                            .create();
                }
            }
        }
        return gson;
    }
}
