/*
 * Fixed ids 1 to 7, one for each share channel; the values are all distinct, so a channel can be
 * told apart by its number.
 */
package com.wellebex.share.constant;

/** Channel numbers of the share widgets. */
public class ShareChannels {
    public static final int WEIXIN = 1;
    public static final int FRIENDS_CIRCLE = 2;
    public static final int QQ = 3;
    public static final int WEIBO = 4;
    public static final int DINGDING = 5;
    public static final int COPY_URL = 6;
    public static final int MORE = 7;
}
