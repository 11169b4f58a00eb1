/*
 * Implements IWechatShareAction with Android's ACTION_SEND intent limited to the WeChat package.
 * Text shares put the title and body into the intent; picture shares first save the bitmap to the
 * media store and send its content URI. register must come first, since every share uses the
 * stored application context. If no WeChat activity accepts the intent, start does nothing and the
 * share is dropped without notice. Payment never reaches WeChat; a failure event is posted
 * instead.
 */
package com.wellebex.winner.share.utils.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellebex.common.event.EventMessage;
import com.wellebex.common.json.JSONObject;
import com.wellebex.winner.share.IWechatShareAction;
import com.wellebex.winner.share.utils.ShareType;
import com.wellebex.winner.share.views.ShareView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat sharing through the system share intent aimed at the WeChat app. Registered only with a
 * WeChat app id; payment needs WeChat's SDK, which the app does not carry, so it reports a failure.
 */
public class WechatShareActionImpl implements IWechatShareAction {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private Context context;
    private String appId;

    @Override
    public void register(Context context, String appId) {
        // The application context is kept so the instance holds no activity and can start
        // activities with FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean isRegistered() {
        // Registration counts only with a non-empty app id.
        return context != null && !TextUtils.isEmpty(appId);
    }

    @Override
    public List<ShareType> getDefaultShareType() {
        return Arrays.asList(ShareType.SHARE_WECHAT, ShareType.SHARE_FRIEND);
    }

    @Override
    public void goToWXPay(int payType, JSONObject object) {
        // Reports the payment as failed (errCode -1) to the page that asked (its callback code).
        Bundle bundle = new Bundle();
        // The callback code travels under the key "callcallback"; receivers must read that key.
        bundle.putInt("callcallback", payType);
        bundle.putInt("errCode", -1);
        bundle.putString("result", "微信支付不可用");
        EventMessage message = new EventMessage("main_module", "wx_pay_finish");
        message.setData(bundle);
        EventBus.getDefault().post(message);
    }

    @Override
    public void sharePicture(Bitmap bmp, int type, int thumbSize, int flag) {
        // insertImage returns the new image's content URI as a string, or null when saving fails,
        // in which case nothing is shared.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "share", null);
        if (path != null) {
            Intent intent = base("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            start(intent);
        }
    }

    @Override
    public void sharePicture(int type, ShareView shareView, int flag, String ocrChapterTitle) {
        // toBitmap gives null before the view is laid out, so a view that has not been measured
        // shares nothing.
        Bitmap bitmap = shareView.toBitmap();
        if (bitmap != null) {
            sharePicture(bitmap, type, 150, flag);
        }
    }

    @Override
    public void shareToWechat(Context context, String title, String content, String link) {
        shareText(title, content, link);
    }

    @Override
    public void shareToWechat(Context context, String title, String content, String link, int thumbSize) {
        shareText(title, content, link);
    }

    @Override
    public void shareToFriend(Context context, String title, String content, String link) {
        shareText(title, content, link);
    }

    @Override
    public void shareToFriend(Context context, String title, String content, String ivurl, int thumbSize) {
        shareText(title, content, ivurl);
    }

    @Override
    public void shareIvToWechat(Context context, Bitmap imageView) {
        sharePicture(imageView, ShareType.SHARE_WECHAT.id, 150, 0);
    }

    @Override
    public void shareIvToFriend(Context context, Bitmap imageView) {
        sharePicture(imageView, ShareType.SHARE_FRIEND.id, 150, 0);
    }

    private void shareText(String title, String content, String link) {
        Intent intent = base("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // A null content leaves only the link; otherwise content and link sit on separate lines,
        // so "Hello" and "u" give "Hello\nu".
        intent.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content + "\n") + link);
        start(intent);
    }

    private Intent base(String mime) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        // Targets only the WeChat package, so no chooser of other apps appears.
        intent.setPackage(WECHAT_PACKAGE);
        // Needed because the application context, not an activity, starts the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void start(Intent intent) {
        // resolveActivity is null when no WeChat activity accepts the intent, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
