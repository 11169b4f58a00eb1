/*
 * Forwards push operations to an IPushAction implementation chosen at runtime. The private
 * constructor loads com.wellebex.push.PushAction by name and creates it with its no-argument
 * constructor, with no compile-time reference to that class. getInstance creates the single
 * instance on first use. If loading fails, the error is logged and delegate stays null; each
 * forwarding method then does nothing, getRegistrationID returns null and isStop returns true.
 * registerPush is never forwarded.
 */
package com.wellebex.push;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class PushManager implements IPushAction {

    private static PushManager instance;
    /**
     * Null when reflective loading failed; each forwarding method checks it before calling
     * through.
     */
    private IPushAction delegate;

    private PushManager() {
        try {
            String jgWellebexPath = "com.wellebex.push.PushAction";
            // Class.forName throws ClassNotFoundException when the class is not in the build, for
            // example after shrinking removed it; PushAction carries @Keep against that.
            Class<?> pushDelegate = Class.forName(jgWellebexPath);
            // newInstance needs an accessible no-argument constructor; PushAction declares none,
            // so its implicit public one is used.
            delegate = (IPushAction) pushDelegate.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("HsPushManager", "HsPushManager-class: ", e);
        } catch (IllegalAccessException e) {
            Log.e("HsPushManager", "HsPushManager-illegal: ", e);
        } catch (InstantiationException e) {
            Log.e("HsPushManager", "HsPushManager-instant: ", e);
        }
    }

    /**
     * Builds the instance on the first call; later calls return the stored one without repeating
     * the reflection.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 推送初始化入口
     *
     * @param context
     */
    @Override
    public void initPushService(Context context) {
        if (delegate != null) {
            delegate.initPushService(context);
        }
    }

    /**
     * 设置推送接收回调
     *
     * @param receiveCallBack
     */
    @Override
    public void setReceivePushCallBack(IPushReceiveCallBack receiveCallBack) {
        if (delegate != null) {
            delegate.setReceivePushCallBack(receiveCallBack);
        }
    }

    /**
     * 获取推送注册Id
     *
     * @param context
     * @return
     */
    @Override
    public String getRegistrationID(Context context) {
        if (delegate != null) {
            return delegate.getRegistrationID(context);
        }
        // Without a delegate there is no registration id to report.
        return null;
    }

    /**
     * Empty here, so the delegate's registerPush is never reached through this class.
     */
    @Override
    public void registerPush(Context context, String clientId) {

    }

    @Override
    public void stopPushService(Context context) {
        if (delegate != null) {
            delegate.stopPushService(context);
        }
    }

    /**
     * 开始推送
     *
     * @param context
     */
    @Override
    public void startPushService(Context context) {
        if (delegate != null) {
            delegate.startPushService(context);
        }
    }

    /**
     * 推送服务是否停止
     *
     * @param context
     * @return
     */
    @Override
    public boolean isStop(Context context) {
        if (delegate != null) {
            return delegate.isStop(context);
        }
        // Without a delegate the service is reported as stopped.
        return true;
    }

    /**
     * 设置别名
     *
     * @param alias
     */
    @Override
    public void bindAlias(Context context, String alias, ITagAliasResultCallBack
            callback) {
        if (delegate != null) {
            // When loading succeeded the delegate is PushAction, which prefixes the alias with the
            // strategy_no preference before sending it.
            delegate.bindAlias(context, alias, callback);
        }
    }


    /**
     * 获取别名
     */
    @Override
    public void getAlias(Context context, ITagAliasResultCallBack callback) {
        if (delegate != null) {
            delegate.getAlias(context, callback);
        }
    }

    /**
     * 删除别名
     */
    @Override
    public void removeAlias(Context context, ITagAliasResultCallBack callback) {
        if (delegate != null) {
            delegate.removeAlias(context, callback);
        }
    }

    /**
     * 设置标签，覆盖之前标签
     *
     * @param tags
     * @param callback
     */
    @Override
    public void setTags(Context context, Set<String> tags, ITagAliasResultCallBack
            callback) {
        if (delegate != null) {
            delegate.setTags(context, tags, callback);
        }
    }

    /**
     * 添加标签，在已有的标签基础上新增
     *
     * @param context
     * @param tags
     * @param callback
     */
    @Override
    public void addTags(Context context, Set<String> tags, ITagAliasResultCallBack
            callback) {
        if (delegate != null) {
            delegate.addTags(context, tags, callback);
        }
    }

    /**
     * 删除tag
     *
     * @param context
     * @param tags
     * @param callback
     */
    @Override
    public void deleteTags(Context context, Set<String> tags, ITagAliasResultCallBack
            callback) {
        if (delegate != null) {
            delegate.deleteTags(context, tags, callback);
        }
    }

    /**
     * 清除tag
     *
     * @param context
     * @param callback
     */
    @Override
    public void cleanTags(Context context, ITagAliasResultCallBack callback) {
        if (delegate != null) {
            delegate.cleanTags(context, callback);
        }
    }

    /**
     * 清除alias
     *
     * @param context
     * @param callback
     */
    @Override
    public void cleanAlias(Context context, ITagAliasResultCallBack
            callback) {
        if (delegate != null) {
            delegate.cleanAlias(context, callback);
        }
    }

    /**
     * 查询所有tag
     *
     * @param context
     * @param callback
     */
    @Override
    public void getAllTags(Context context, ITagAliasResultCallBack callback) {
        if (delegate != null) {
            delegate.getAllTags(context, callback);
        }
    }
}
