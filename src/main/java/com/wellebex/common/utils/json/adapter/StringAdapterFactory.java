/*
 * Supplies a NullSafeStringAdapter for exactly String and returns null for every other type, so
 * Gson falls back to its other adapters for those.
 */
package com.wellebex.common.utils.json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringAdapterFactory<T> implements TypeAdapterFactory{
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new NullSafeStringAdapter();
    }
}
