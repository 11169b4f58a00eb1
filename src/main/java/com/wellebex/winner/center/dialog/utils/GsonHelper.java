/*
 * Holds one shared Gson instance behind a lazily created singleton and wraps its conversions to
 * and from JSON, including lists whose element class is given at runtime.
 */
package com.wellebex.winner.center.dialog.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.utils.json.adapter.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * gson工具
 */
public class GsonHelper {

    /**
     * Volatile, so the double-checked locking in getInstance never hands a partly built instance
     * to another thread.
     */
    private static volatile GsonHelper instance;
    public Gson gson = new Gson();

    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }

        return instance;
    }


    public String toJson(Object o) {
        return gson.toJson(o);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        // Generic types are erased, so the List<T> type is built by hand; passing Foo.class gives
        // Gson the type List<Foo> to fill.
        Type type = new ParameterizedTypeImpl(List.class, new Type[]{classOfT});
        return gson.fromJson(json, type);
    }

    public <T> String toJsonList(List<T> list, Class<T> classOfT) {
        Type listOfTypes = new TypeToken<ArrayList<T>>() {
        }.getType();

        return gson.toJson(list, listOfTypes);
    }


}
