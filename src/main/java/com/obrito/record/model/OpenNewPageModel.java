package com.obrito.record.model;

import com.obrito.record.jsbridge.JsReceivedMode;

/**
 * The page's request to open another page (the signing page) and the orientation it wants (1 landscape).
 */
public class OpenNewPageModel extends JsReceivedMode {
    private String url;
    private int screenOrientation;

    public String getUrl() { return url; }

    public int getScreenOrientation() { return screenOrientation; }
}
