/*
 * Single shared entry point for WeChat registration, sharing and payment, delegating each call to
 * a WechatShareActionImpl created when the instance is first requested. register must run first:
 * every share, pay and share-type method checks isRegistered and does nothing while it is false,
 * and getDefaultShareType then returns an empty list.
 */
package com.wellebex.winner.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellebex.common.json.JSONObject;
import com.wellebex.winner.share.utils.ShareType;
import com.wellebex.winner.share.utils.wechat.WechatShareActionImpl;
import com.wellebex.winner.share.views.ShareView;

import java.util.Collections;
import java.util.List;

/**
 * Description:微信管理器类
 */
public final class WechatShareManager implements IWechatShareAction{
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static WechatShareManager instance;
    private IWechatShareAction wechatAction;

    private WechatShareManager() {
        wechatAction = new WechatShareActionImpl();
    }
    public static WechatShareManager getInstance(){
        if(instance == null){
            instance = new WechatShareManager();
        }
        return instance;
    }
    @Override
    public void register(Context context, String appId) {
        // Registration is the only call not gated on isRegistered, since it is what lets the other
        // calls take effect.
        if(wechatAction != null){
            wechatAction.register(context, appId);
        }
    }

    @Override
    public boolean isRegistered() {
        // Reports false when no delegate exists, which turns every gated method into a no-op.
        if(wechatAction != null){
            return wechatAction.isRegistered();
        }
        return false;
    }

    @Override
    public List<ShareType> getDefaultShareType() {
        if(isRegistered()){
            return wechatAction.getDefaultShareType();
        }
        // Empty, unmodifiable list rather than null, so callers can iterate it without a check.
        return Collections.emptyList();
    }

    @Override
    public void goToWXPay(int payType, JSONObject object) {
        // Without registration the payment request is dropped, and no error reaches the caller.
        if(isRegistered()){
            wechatAction.goToWXPay(payType, object);
        }
    }

    @Override
    public void sharePicture(Bitmap bmp, int type, int thumbSize, int flag) {
        // Same gate as the other sharing methods: nothing is shared unless isRegistered reports
        // true.
        if(isRegistered()){
            wechatAction.sharePicture(bmp, type, thumbSize, flag);
        }
    }

    @Override
    public void sharePicture(int type, ShareView shareView,int flag,String ocrChapterTitle) {
        if(isRegistered()){
            wechatAction.sharePicture(type,shareView, flag, ocrChapterTitle);
        }
    }

    @Override
    public void shareToWechat(Context context, String title, String content, String link, int thumbSize) {
        if(isRegistered()){
            wechatAction.shareToWechat(context, title, content, link, thumbSize);
        }
    }

    @Override
    public void shareToWechat(Context context, String title, String content, String link) {
        if(isRegistered()){
            wechatAction.shareToWechat(context, title, content, link);
        }
    }

    @Override
    public void shareToFriend(Context context, String title, String content, String link) {
        if(isRegistered()){
            wechatAction.shareToFriend(context, title, content, link);
        }
    }

    @Override
    public void shareToFriend(Context context, String title, String content, String ivurl, int thumbSize) {
        if(isRegistered()){
            wechatAction.shareToFriend(context, title, content, ivurl, thumbSize);
        }
    }

    @Override
    public void shareIvToWechat(Context context, Bitmap imageView) {
        if(isRegistered()){
            wechatAction.shareIvToWechat(context, imageView);
        }
    }

    @Override
    public void shareIvToFriend(Context context, Bitmap imageView) {
        if(isRegistered()){
            wechatAction.shareIvToFriend(context, imageView);
        }
    }

}
