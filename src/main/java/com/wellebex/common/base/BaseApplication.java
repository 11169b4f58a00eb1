/*
 * Application base that installs MultiDex when the base context is attached, before onCreate runs.
 * It also keeps a map of singletons keyed by their runtime class.
 */
package com.wellebex.common.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {

    private Map<Class, Object> singletons;

    @Override
    public void onCreate() {
        super.onCreate();
        singletons = new HashMap<>();
    }

    /**
     * Null is ignored, and a second object of the same class replaces the first; calling this
     * before onCreate fails because the map is created there.
     */
    public void addSingleton(Object obj) {
        if (obj != null) {
            singletons.put(obj.getClass(), obj);
        }
    }

    /**
     * 安装MultiDex
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
