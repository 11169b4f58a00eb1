package com.wellebex.winner.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellebex.common.json.JSONObject;
import com.wellebex.winner.share.utils.ShareType;
import com.wellebex.winner.share.views.ShareView;

import java.util.List;

/**
 * Wechat registration, pay and share operations. WechatShareManager forwards every call except
 * register only after isRegistered returns true.
 */
public interface IWechatShareAction {
    /**
     * 注册微信
     */
     void register(Context context, String appId);
    /**
     * 是否注册微信
     */
     boolean isRegistered();
    /**
     * 当与微信开放平台绑定时，系统自动显示微信图标
     */
     List<ShareType> getDefaultShareType();
    /**
     * 微信支付
     */
     void goToWXPay(int payType, JSONObject object);

    /**
     * 分享图片到微信
     *
     * @param bmp       分享的图片
     * @param type      0:分享至朋友，1:分享至朋友圈
     * @param thumbSize 缩微的大小
     * @param flag      0:不裁剪bmp
     */
     void sharePicture(Bitmap bmp, final int type, int thumbSize, final int flag);

    /**
     * Overload that shares from a ShareView instead of a Bitmap. WechatShareManager passes
     * ocrChapterTitle through unchanged.
     */
    void sharePicture(int type , ShareView shareView, int flag , String ocrChapterTitle);

    /**
     * 分享文字连接到朋友圈或者分享到朋友
     *
     * @param context 上下文
     * @param title   分享的标题
     * @param content 分享的内容
     * @param link    分享的连接
     */
     void shareToWechat(Context context, String title, String content, String link);
    /**
     * 分享文字连接到朋友圈或者分享到朋友
     *
     * @param context   上下文
     * @param title     分享的标题
     * @param content   分享的内容
     * @param link      分享的连接
     * @param thumbSize 缩微的大小
     */
     void shareToWechat(Context context, String title, String content, String link, int thumbSize);

    /**
     * 微信好友分享
     * @param thumbSize 缩微的大小
     */
     void shareToFriend(Context context, String title, String content, String ivurl, int thumbSize);

    /**
     * 微信好友分享
     */
     void shareToFriend(Context context, String title, String content, String link);

    /**
     * 分享配置了ImageView的图片，分享到朋友圈
     */
     void shareIvToWechat(Context context, Bitmap imageView);

    /**
     * 分享配置了ImageView的图片，分享到朋友
     */
     void shareIvToFriend(Context context, Bitmap imageView);
}
