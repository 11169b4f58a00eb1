// Stand-in for the thinkive framework ThinkiveInitializer (not served): keeps the application context, a main
// thread handler, the configuration and the stack of framework activities.
package com.android.thinkive.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.thinkive.framework.config.ConfigManager;

import java.util.LinkedHashMap;

public class ThinkiveInitializer {
    private static final ThinkiveInitializer INSTANCE = new ThinkiveInitializer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();
    private Context context;

    public static ThinkiveInitializer getInstance() {
        return INSTANCE;
    }

    public void initialze(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ConfigManager.getInstance().loadConfig(context);
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public synchronized void pushActivity(String name, Activity activity) {
        activities.remove(name);
        activities.put(name, activity);
    }

    public synchronized Activity popActivity(String name) {
        return activities.remove(name);
    }

    public synchronized Activity getActivity(String name) {
        return activities.get(name);
    }
}
