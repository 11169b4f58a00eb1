/*
 * Implements IPushAction on top of JPushInterface and is the class PushManager loads by name
 * through reflection. Only initialization and the alias operations reach the library: init turns
 * debug mode off, starts the service and asks for the current alias. bindAlias, getAlias and
 * removeAlias each pass one of the constants below. The tag methods and the start, stop and
 * register hooks do nothing, getRegistrationID returns null and isStop returns false.
 */
package com.wellebex.push;

import android.content.Context;
import android.support.annotation.Keep;

import cn.jpush.android.api.JPushInterface;

import com.wellebex.common.config.ConfigManager2;

import java.util.Set;

/**
 * Keeps this class through code shrinking, since PushManager refers to it only by a name string.
 */
@Keep
public class PushAction implements IPushAction {

    /**
     * Passed as the int sequence argument of the JPushInterface alias calls, one value per kind of
     * request.
     */
    public static final int PUSH_ACTION_ADD = 1;
    public static final int PUSH_ACTION_GET = 2;
    public static final int PUSH_ACTION_REMOVE = 3;

    @Override
    public void registerPush(Context context, String clientId) {

    }

    @Override
    public void initPushService(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        JPushInterface.getAlias(context, PUSH_ACTION_GET);
    }

    @Override
    public void setReceivePushCallBack(IPushReceiveCallBack receiveCallBack) {
    }


    @Override
    public String getRegistrationID(Context context) {
        return null;
    }

    @Override
    public void stopPushService(Context context) {
    }

    @Override
    public void startPushService(Context context) {
    }

    @Override
    public boolean isStop(Context context) {
        return false;
    }


    @Override
    public void bindAlias(Context context, String alias, ITagAliasResultCallBack callback) {
        // The alias sent is the stored strategy_no preference followed by alias; for strategy_no
        // S1 and alias 42 the library receives S142.
        JPushInterface.setAlias(context, PUSH_ACTION_ADD, ConfigManager2.getInstance().getPreferences().getString
                ("strategy_no") + alias);

    }

    @Override
    public void getAlias(Context context, ITagAliasResultCallBack callback) {
        JPushInterface.getAlias(context, PUSH_ACTION_GET);

    }

    @Override
    public void removeAlias(Context context, ITagAliasResultCallBack callback) {
        JPushInterface.deleteAlias(context, PUSH_ACTION_REMOVE);

    }

    @Override
    public void setTags(Context context, Set<String> tags, ITagAliasResultCallBack callback) {
    }

    @Override
    public void addTags(Context context, Set<String> tags, ITagAliasResultCallBack callback) {
    }

    @Override
    public void deleteTags(Context context, Set<String> tags, ITagAliasResultCallBack callback) {
    }

    @Override
    public void cleanTags(Context context, ITagAliasResultCallBack callback) {
    }

    @Override
    public void cleanAlias(Context context, ITagAliasResultCallBack callback) {
    }

    @Override
    public void getAllTags(Context context, ITagAliasResultCallBack callback) {
    }
}
