/*
 * Shared base for the share entries. init stores the context and the channel settings, setParams
 * stores the content to share and replaces the context, and subclasses implement share and report
 * the outcome through done. Name and channel are fixed at construction; everything else is mutable
 * state that must be set before share.
 */
package com.wellebex.share.widget;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

/** Keeps a widget's name, channel, settings and share content. */
abstract class BaseShareWidget implements IShareWidget {
    protected final String name;
    protected final int channel;
    protected Context context;
    protected JSONObject config;
    protected String title, url, content, type;
    protected Bitmap thumbnail;
    protected IShareCallBack callBack;

    BaseShareWidget(String name, int channel) {
        this.name = name;
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 0, the value that means no icon in IShareWidget.
     */
    public int getIcon() {
        return 0;
    }

    public void init(Context context, JSONObject config) {
        this.context = context;
        this.config = config;
    }

    public void setParams(Context context, String title, String url, String content, Bitmap thumbnail, String type) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.content = content;
        this.thumbnail = thumbnail;
        this.type = type;
    }

    public void setShareCallBack(IShareCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * When no callback is set, the outcome is dropped.
     */
    protected void done(boolean ok) {
        if (callBack != null) {
            if (ok) callBack.shareSuccess();
            else callBack.shareFailed();
        }
    }
}
