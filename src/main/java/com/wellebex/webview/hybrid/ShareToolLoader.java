/*
 * Builds a share tool for a context and link through reflection, looking the class up by name and
 * calling its two-argument constructor even when it is not public; any failure, such as the class
 * being absent, is only logged.
 */
package com.wellebex.webview.hybrid;

import android.content.Context;

import com.wellebex.common.utils.log.LogUtils2;

import java.lang.reflect.Constructor;

/**
 * 分享工具加载类
 */
public class ShareToolLoader {

    /**
     * 通过反射创建 ShareTool 实例
     *
     * @param activity 上下文
     * @param inputURL 分享的 url
     */
    public ShareToolLoader(Context activity, String inputURL) {
        try {
            Class c = Class.forName("com.wellebex.webview.xsd.ShareTool");
            Constructor cons = c.getDeclaredConstructor(Context.class, String.class);
            cons.setAccessible(true);
            cons.newInstance(activity, inputURL);
        } catch (Exception e) {
            LogUtils2.log("HSEXCEPTION", e.getMessage());
        }
    }

}
