package com.wellebex.share.widget;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

/** One entry of the share sheet: a channel that shares the set title, link, text and picture. */
public interface IShareWidget {
    String getName();

    /** Drawable of the entry (0 for none). */
    int getIcon();

    /** config: the channel's settings (may be null). */
    void init(Context context, JSONObject config);

    /** type: "webpage", "text", "image" or "file". */
    void setParams(Context context, String title, String url, String content, Bitmap thumbnail, String type);

    void setShareCallBack(IShareCallBack callBack);

    void share();
}
