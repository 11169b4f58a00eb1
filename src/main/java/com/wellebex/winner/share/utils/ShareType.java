package com.wellebex.winner.share.utils;

/** Share targets; id is the WeChat scene (0 chat, 1 moments, 2 favourites) or a local action. */
public enum ShareType {
    SHARE_WECHAT(0),
    SHARE_FRIEND(1),
    SHARE_COLLECT(2),
    SHARE_COPY(3);

    public final int id;

    ShareType(int id) {
        this.id = id;
    }
}
