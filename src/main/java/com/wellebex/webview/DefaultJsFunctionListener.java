/*
 * Handles two commands that page script sends by module number. "14" closes the host Activity, and
 * "2" captures the screen and shares it as a picture through the WeChat share manager. setActivity
 * must be called before either command arrives. setWebView only stores the view in a protected
 * field. A true result marks the command as handled, and false means the number was neither of
 * these.
 */
package com.wellebex.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.utils.UiUtils;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.share.utils.ShareType;

public class DefaultJsFunctionListener implements JsFunctionListener {

    protected WebView webView;
    protected Activity activity;
    public void setActivity(Activity activity){
        this.activity = activity;
    }
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * moduleno must not be null, because equals is called on it directly.
     */
    public boolean handleFunction(JsFunction jsFunction, String moduleno, JSONObject inputData) {

        //关闭界面
        if(moduleno.equals("14")){
            activity.finish();
            return true;
        }

        //快照分享
        if (moduleno.equals("2")){
            String target = JSONUtils.optString(inputData, "target");//1微信、其他朋友圈
            String action = JSONUtils.optString(inputData, "action");//capture截图
            if ("capture".equals(action)){
                Bitmap bitmap = UiUtils.captureScreen(activity);
                // captureScreen may yield null, in which case nothing is shared, but the command
                // still counts as handled.
                if (bitmap != null) {
                    // target "1" picks the WeChat chat share type; any other value, including a
                    // missing one, picks the friends share type.
                    if ("1".equals(target)) {
                        WechatShareManager.getInstance().sharePicture(bitmap, ShareType.SHARE_WECHAT.id, 150, 150);
                    } else {
                        WechatShareManager.getInstance().sharePicture(bitmap, ShareType.SHARE_FRIEND.id, 150, 150);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsFunction(JsFunction jsFunction, String moduleno, JSONObject inputData) {

        return handleFunction(jsFunction, moduleno, inputData);
    }
}
