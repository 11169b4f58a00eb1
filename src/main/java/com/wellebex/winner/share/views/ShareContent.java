package com.wellebex.winner.share.views;

/** What a page asks to share: title, digest, link and the page's callback code. */
public class ShareContent {
    private String title;
    private String digest;
    private String url;
    private int callBack;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallBack(int callBack) {
        this.callBack = callBack;
    }
}
