/*
 * Describes a generic type such as List<Foo>, built at runtime from a raw class and type arguments
 * for APIs that take a Type. Null arguments become an empty array, and the owner type is always
 * null.
 */
package com.wellebex.common.utils.json.adapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 描述：
 * 解析泛型
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw , Type[] args) {
        this.raw = raw;
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
