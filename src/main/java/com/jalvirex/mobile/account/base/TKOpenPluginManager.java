/*
 * Static hub between the host app and the open-account H5 pages. start saves launch parameters
 * into MemoryStorage and opens the main activity with the URL. setupLoginInfo, logout and
 * changeSkin update stored state, then post an actionType message, number 60098, to the web
 * fragment of the target module. Events from H5 enter through _notifyAction, which remembers the
 * content and module name that later messages reuse, then forwards to the registered delegate.
 * _notifyLoginTimeout asks every login state listener.
 */
package com.jalvirex.mobile.account.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.mobile.account.tools.ModuleManagerCompat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户插件的管理类：注册事件代理，提供方法触发代理
 */
public class TKOpenPluginManager {
    public static final String KEY_ACCOUNT_INFO = "fxcAccountInfo";

    /**
     * Public and settable directly or through setDelegate; when null, _notifyAction only records
     * its content.
     */
    public static TKOpenDelegate s_delegate;
    private static String s_targetModule;
    /**
     * Copy-on-write list, so listeners can be added or removed while _notifyLoginTimeout iterates.
     */
    private static List<TKOpenLoginStateListener> loginStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Last content received by _notifyAction; setupLoginInfo copies it as the base of its login
     * message.
     */
    private static JSONObject s_temp_content;

    public static void setDelegate(TKOpenDelegate delegate) {
        TKOpenPluginManager.s_delegate = delegate;
    }

    /**
     * 添加开户所需要用到的 登录态监听
     *
     * @param listener
     * @return
     */
    public static boolean addLoginStateListeners(TKOpenLoginStateListener listener) {
        return loginStateListeners.add(listener);
    }

    public static boolean removeLoginStateListeners(TKOpenLoginStateListener listener) {
        return loginStateListeners.remove(listener);
    }

    /**
     * 开户插件的启动方法
     *
     * @param context 上下文
     * @param url     插件开户的链接地址
     * @param params  启动前逐项存入内存存储的参数
     */
    public static void start(Context context, String url, Map<String,String> params) {
        start(context, url, null, params);
    }

    public static void start(Context context, String url, String storageKey, Map<String,String> params) {
        try {
            if (params != null) {
                MemoryStorage memoryStorage = new MemoryStorage();
                // Without a storageKey each entry goes in under its own key. With one, the whole
                // map is saved as a JSON string: for example, key "k" and {a=1} store {"a":"1"}
                // under "k".
                if (storageKey == null) {
                    for (String key : params.keySet()) {
                        memoryStorage.saveData(key, params.get(key));
                    }
                } else {
                    memoryStorage.saveData(storageKey, new JSONObject(params).toString());
                }
            }

            Intent intent = new Intent();
            intent.setClassName(context, Constant.OPEN_MAIN_ACTIVITY);
            intent.putExtra(Constant.TARGET_URL, url);
            // Starting an activity from a non-Activity context requires a new-task flag; Android
            // rejects it otherwise.
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, including a missing activity class, is reported with a toast instead
            // of propagating.
            Toast.makeText(context, "参数异常，启动开户失败！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static void setTargetModuleName(String moduleName) {
        s_targetModule = moduleName;
    }

    public static String getTargetModuleName() {
        // Never null: falls back to the "open" module name.
        return s_targetModule != null ? s_targetModule : Constant.OPEN_MODEL_NAME;
    }

    /**
     * 给插件提供登录信息
     *
     * @param loginInfo
     */
    public static void setupLoginInfo(Map<String,String> loginInfo) {
        Log.d("setup loginInfo keys = " + (loginInfo == null ? null : loginInfo.keySet()));
        // An empty map is rejected the same way as null, with the same message.
        if (loginInfo == null || loginInfo.size() == 0){
            throw new IllegalArgumentException("loginInfo == null");
        }
        MemoryStorage memoryStorage = new MemoryStorage();
        memoryStorage.saveData(KEY_ACCOUNT_INFO, new JSONObject(loginInfo).toString());
        Log.d("save loginInfo success");
        try {
            JSONObject content = new JSONObject();
            // Rebuilt from its string form so adding actionType does not change the stored
            // s_temp_content.
            if (s_temp_content != null) {
                content = new JSONObject(s_temp_content.toString());
            }
            // Overwrites any actionType the earlier content carried with the login code.
            content.put("actionType", TKOpenDelegate.ACTION_TYPE_LOGIN);
            sendMessageToH5(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logout() {
        MemoryStorage memoryStorage = new MemoryStorage();
        memoryStorage.removeData(KEY_ACCOUNT_INFO);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actionType", TKOpenDelegate.ACTION_TYPE_LOGOUT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendMessageToH5(jsonObject);
    }

    public static void changeSkin(String skin) {
        TKOpenPluginConfig.setSkin(skin);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actionType", TKOpenDelegate.ACTION_TYPE_SKIN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToH5(jsonObject);
    }

    public static void _notifyAction(Context context, JSONObject content) {
        s_temp_content = content;
        // A missing moduleName resets the target to null, so later messages go to the default
        // module.
        s_targetModule = content.optString("moduleName", null);
        if (s_delegate != null) {
            String actionType = content.optString("actionType");
            JSONObject params = content.optJSONObject("params");
            s_delegate.onStartAction(context, actionType, params);
        }
    }

    public static boolean _notifyLoginTimeout(Context context, String params) {
        boolean isDisposed = false;
        if (loginStateListeners != null && loginStateListeners.size() > 0) {
            for (TKOpenLoginStateListener listener : loginStateListeners) {
                // Every listener is asked even after one returns true; the result is true if any
                // of them handled it.
                if (listener.onLoginTimeout(context, params)) {
                    isDisposed = true;
                }
            }
        }
        return isDisposed;
    }

    private static void sendMessageToH5(final JSONObject content) {
        final String targetModuleName = TKOpenPluginManager.getTargetModuleName();
        // Given the fallback, the name is never null; the real gate is whether the module exists.
        if (targetModuleName != null && ModuleManagerCompat.getModule(targetModuleName) != null) {
            // The send is posted to the framework handler; when it runs, the module is looked up
            // again and cast to BaseWebFragment.
            ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMessage appMessage = new AppMessage(targetModuleName, 60098, content);
                    ((BaseWebFragment) ModuleManagerCompat.getModule(targetModuleName)).sendMessageToH5(
                            appMessage);
                    Log.d("60098 notify H5 =" + appMessage.getContent());
                }
            });
        } else {
            Log.e("targetModule == null");
        }
    }
}
