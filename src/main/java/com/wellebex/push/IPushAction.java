package com.wellebex.push;

import android.content.Context;

import java.util.Set;

/**
 * Push service operations. PushManager forwards each one to an implementation loaded by class
 * name. Alias and tag calls report through ITagAliasResultCallBack only if the implementation
 * chooses to invoke it. The tag methods differ in effect: setTags replaces the whole set, addTags
 * merges into it, deleteTags removes the given tags and cleanTags removes all of them.
 */
public interface IPushAction {

    /**
     * 推送初始化入口
     *
     * @param context
     */
    void initPushService(Context context);

    /**
     * 设置推送接收回调
     *
     * @param receiveCallBack
     */
    void setReceivePushCallBack(IPushReceiveCallBack receiveCallBack);

    /**
     * 获取推送注册Id
     *
     * @param context
     * @return
     */
    String getRegistrationID(Context context);

    /**
     * 注册推送
     *
     * @param context
     * @param clientId
     */
    void registerPush(Context context, String clientId);

    /**
     * 停止推送
     *
     * @param context
     */
    void stopPushService(Context context);

    /**
     * 开始推送
     *
     * @param context
     */
    void startPushService(Context context);

    /**
     * 推送服务是否停止
     *
     * @param context
     * @return
     */
    boolean isStop(Context context);
    
    /**
     * 设置别名
     *
     * @param context
     * @param alias
     * @param callback
     */
    void bindAlias(Context context, String alias, ITagAliasResultCallBack
            callback);

    /**
     * 获取别名
     *
     * @param context
     * @param callback
     */
    void getAlias(Context context, ITagAliasResultCallBack callback);

    /**
     * 删除别名
     *
     * @param context
     * @param callback
     */
    void removeAlias(Context context, ITagAliasResultCallBack callback);

    /**
     * 设置标签，覆盖之前的标签
     *
     * @param context
     * @param tags
     * @param callback
     */
    void setTags(Context context, Set<String> tags, ITagAliasResultCallBack
            callback);

    /**
     * 添加标签，以已有的标签为基础
     *
     * @param context
     * @param tags
     * @param callback
     */
    void addTags(Context context, Set<String> tags, ITagAliasResultCallBack
            callback);

    /**
     * 删除标签
     *
     * @param context
     * @param tags
     * @param callback
     */
    void deleteTags(Context context, Set<String> tags, ITagAliasResultCallBack
            callback);

    /**
     * 清除标签
     *
     * @param context
     * @param callback
     */
    void cleanTags(Context context, ITagAliasResultCallBack callback);

    /**
     * 清除别名
     *
     * @param context
     * @param callback
     */
    void cleanAlias(Context context, ITagAliasResultCallBack callback);


    /**
     * 获取 标签集合
     *
     * @param context
     * @param callback
     */
    void getAllTags(Context context, ITagAliasResultCallBack callback);
}
