/*
 * Handles the native side of the web page bridge: handleJsFunction dispatches on the serviceType
 * string sent by the page. Depending on that type it closes the page, shares, updates the header,
 * toggles the bottom menu and back button, starts a payment or forwards to another module over
 * EventBus. Work that touches views is posted to the UI thread with runOnUiThread. Payment runs as
 * a chain: startPayment builds and RSA-encrypts the order JSON, and postPrepay sends it to the
 * prepay server. On success, registerPayCallback stores a JS callback under a new code in
 * SxJsFunction's static map, and that code is handed to the WeChat pay call.
 */
package com.wellebex.webview.sx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.wellebex.common.event.EventMessage;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.ResultHolder;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.UiUtils;
import com.wellebex.common.utils.crypto.RsaUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.webview.R;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.share.utils.ShareType;
import com.wellebex.winner.share.views.ShareContent;
import com.wellebex.winner.share.views.ShareDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SxJsNative implements SxJsFunctionListener {
    private Activity activity;
    /**
     * Header whose buttons, title and back button the page can change; service type 5 skips its
     * update when this is null.
     */
    private SxWinnerHtmlHeadView headView;
    /**
     * Optional and set through setCallback; only service type 14 uses it, to hand the page's param
     * object back instead of finishing the activity.
     */
    private  CustomCallback   callback;

    public SxJsNative(Activity activity,SxWinnerHtmlHeadView headView){
        this.activity=activity;
        this.headView=headView;
    }

    public interface CustomCallback extends Serializable {
        void callback(JSONObject data);
    }
    public void setCallback(CustomCallback callback1){
        this.callback=callback1;
    }

    /**
     * Listener entry point registered on SxJsFunction; it returns handleJsFunction's result
     * unchanged.
     */
    @Override
    public boolean onJsFunction(SxJsFunction jsFunction, final String serviceType, final JSONObject data) {
        return handleJsFunction(jsFunction,serviceType,data);
    }
    /**
     * Returns true for each recognised service type, even when the branch ends up doing nothing
     * (null screenshot, unregistered share manager, status other than 1). Returns false for
     * unknown types and when type 10 lacks channel or page.
     */
    public boolean handleJsFunction(SxJsFunction jsFunction, final String serviceType, final JSONObject data) {

        // 点击关闭按钮支持h5传递参数
        if ("14".equals(serviceType)) {
            // With both a param object and a registered callback, the page stays open and the
            // callback receives param; if either is missing, the activity finishes.
            JSONObject param = JSONUtils.optJSONObject(data, "param");
            if(param!=null&&callback!=null){
                callback.callback(param);
            }else {
                activity.finish();
            }
            return true;
        }else if("2".equals(serviceType)){
            // target "1" shares to a WeChat chat; any other value, a missing one included, shares
            // with SHARE_FRIEND.
            String shareType=JSONUtils.optString(data,"target");
            String action=JSONUtils.optString(data,"action");

            if("capture".equals(action)){
                // A screenshot of the activity is shared as a picture, with 150 and 150 passed
                // through to sharePicture; a null capture shares nothing.
                Bitmap bitmap=UiUtils.captureScreen(activity);
                if(bitmap!=null){
                    if("1".equals(shareType)){
                        //分享到微信
                        WechatShareManager.getInstance().sharePicture(bitmap, ShareType.SHARE_WECHAT.id, 150, 150);
                    }else{
                        //分享到朋友圈
                        WechatShareManager.getInstance().sharePicture(bitmap, ShareType.SHARE_FRIEND.id, 150, 150);
                    }
                }
            }else{
                // ShareContent is filled on the calling thread, then the dialog is built and shown
                // on the UI thread; createCallBack(data) carries the page's callback into the
                // share.
                final ShareContent shareContent = new ShareContent();
                shareContent.setDigest(JSONUtils.optString(data,"digest"));
                shareContent.setUrl(JSONUtils.optString(data,"url"));
                shareContent.setTitle(JSONUtils.optString(data, "title"));
                shareContent.setCallBack(SxJsFunction.createCallBack(data));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!WechatShareManager.getInstance().isRegistered()) {
                            Log.e("SxJsNative", "");
                            return;
                        }
                        // Icon choice: the default app icon, replaced by share_icon_ht when
                        // isConfigValueEmptyE is true, otherwise by share_icon_sx when
                        // isConfigValueEmptyC is true; E wins when both hold.
                        int resId = R.drawable.common_app_icon;
                        if (CommonUtils.isConfigValueEmptyE()) {
                            resId = R.drawable.share_icon_ht;
                        } else if (CommonUtils.isConfigValueEmptyC()) {
                            resId = R.drawable.share_icon_sx;
                        }
                        final ShareDialog chooseShare = new ShareDialog(activity, resId);
                        chooseShare.setCancelable(true);
                        chooseShare.setCanceledOnTouchOutside(true);
                        chooseShare.setShareContent(shareContent);
                        chooseShare.show();
                    }
                });
            }
            return true;
        }
        // 设置H5页面的标题栏内容
        else if ("5".equals(serviceType)) {
            if (headView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headView.updateHeader(data);
                    }
                });
            }
            return true;
        } // 根据页面状态切换底部菜单和返回按钮
        else if ("8".equals(serviceType)) {
            // status defaults to 0 and isTop to false, so a missing status changes nothing and a
            // missing page counts as an inner page.
            final int status = JSONUtils.optInt(data, "status",0);
            final JSONObject page = JSONUtils.optJSONObject(data, "page");
            boolean isTop = page!=null && JSONUtils.optBoolean(page, "isTop",false);
            // Status 1 on the top page shows the bottom menu and hides back; status 1 on an inner
            // page does the reverse; any other status leaves both unchanged.
            if(status==1&&isTop){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBottomMenuVisible(true);
                        headView.setBackBtnVisibility(View.GONE);
                    }
                });
            } else if(status==1){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBottomMenuVisible(false);
                        headView.setBackBtnVisibility(View.VISIBLE);
                    }
                });
            }
            return true;
        }
        else if("9".equals(serviceType)){
            if(!ConfigManager2.getInstance().getPreferences().getString("support_payment").contains("")){
                ToastUtil.showShortToast(activity.getResources().getString(
                        R.string.common_not_support_func));
            }else {
                String  orderId =JSONUtils.optString(data, "orderId");
                String  amount=JSONUtils.optString(data, "amount");
                String  desc=JSONUtils.optString(data, "desc");
                String  busId=JSONUtils.optString(data, "busId");
                String  prodId=JSONUtils.optString(data, "prodId");
                String  account=JSONUtils.optString(data, "account");
                String  callbackServerUrl=JSONUtils.optString(data, "callbackServerUrl");
                // This local shadows the field of the same name: it holds the name of a JS
                // function that registerPayCallback stores, not a CustomCallback.
                String  callback=JSONUtils.optString(data, "callback");

                final PayOrder payOrder =new PayOrder(orderId,amount,busId,prodId,desc,account,callbackServerUrl,callback);
                startPayment(payOrder);
            }
            return true;
        }else if("10".equals(serviceType)){
            try {
                // getString and getJSONObject throw on a missing channel or page; the catch below
                // logs it and the method returns false.
                String channel =data.getString("channel");
                JSONObject page=data.getJSONObject("page");
                switch (channel){
                    case "youpin":{
                        // page must hold an integer type. It is removed, so the page object passed
                        // on in the ResultHolder no longer carries it.
                        int type = (Integer)page.remove("type");
                        EventMessage msg = new EventMessage("message_sx_module", "forward_upadv");
                        msg.setData(new ResultHolder(activity,type,page));
                        EventBus.getDefault().post(msg);
                    }
                    break;
                    case "":{
                        String lastModuleName=JSONUtils.optString(data, "url");
                        String entranceId=JSONUtils.optString(data,"entranceId");
                        String stockCode=JSONUtils.optString(data,"stockCode");
                        String stockName=JSONUtils.optString(data,"stockName");
                        // Posts forward_znkf to message_sx_module with only the activity as data.
                        EventMessage msgZnkf = new EventMessage("message_sx_module", "forward_znkf");
                        msgZnkf.setData(activity);
                        EventBus.getDefault().post(msgZnkf);
                    }
                    break;
                }
                return true;
            } catch (JSONException e) { 
                LogUtils2.error("HSEXCEPTION",e.getMessage());
            }
            return false;
        }
        return false;

    }
    /**
     * Posts display_bottom_menu or hide_bottom_menu to main_module, with the activity as the event
     * data.
     */
    private void setBottomMenuVisible(boolean visible) {
        String event = "display_bottom_menu";
        if (!visible) {
            event = "hide_bottom_menu";
        }
        EventMessage msg = new EventMessage("main_module",
                event);
        msg.setData(activity);
        EventBus.getDefault().post(msg);
    }

    /**
     * Builds the order JSON, RSA-encrypts it and Base64-encodes the result on one line (NO_WRAP).
     * A failure in either step shows a toast and is logged, but postPrepay is still called with
     * whatever value str and passwordEncode hold at that point.
     */
    private void startPayment(final PayOrder payOrder) {
        String str = "";
        try {
            // Page field names map to request keys: desc becomes prodDesc, orderId becomes
            // orderNo, callbackServerUrl becomes callBackUrl.
            JSONObject object = new JSONObject();
            object.put("prodDesc", payOrder.getDesc());
            object.put("account", payOrder.getAccount());
            object.put("amount", payOrder.getAmount());
            object.put("orderNo", payOrder.getOrderId());
            object.put("prodId", payOrder.getProdId());
            object.put("callBackUrl", payOrder.getCallbackServerUrl());
            str = object.toString();
        } catch (JSONException e) {
            ToastUtil.showShortToast(activity.getResources().getString(
                    R.string.common_pay_fail));
            LogUtils2.error("HSEXCEPTION", "" + e.getMessage());
        }

        String passwordEncode="";
        try {
            passwordEncode = Base64.encodeToString(RsaUtil.encrypt(str).getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            ToastUtil.showShortToast(activity.getResources().getString(R.string.common_pay_lock_fail));
            LogUtils2.error("HSEXCEPTION", "" + e.getMessage());
        }

        postPrepay(passwordEncode,payOrder);
    }

    /**
     * Posts businessId, the encrypted prepayInfoStr and platform to the wx_prepay_server base URL.
     * A reply with code "0" registers the JS callback and passes its code and the reply's data
     * object to goToWXPay. Any other code shows the server's msg. A body that is not JSON, or that
     * lacks code or msg, shows the pre-pay failure toast.
     */
    private void postPrepay(String passwordEncode,final PayOrder payOrder){
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("businessId", payOrder.getBusId());
        parameterMap.put("prepayInfoStr", passwordEncode);
        parameterMap.put("platform", "android");
        HttpClient2.post2(ConfigManager2.getInstance().getServerConfig()
                        .getBaseUrl("wx_prepay_server"), parameterMap,
                new ErrorHandlingCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException{
                        String result = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if ("0".equals(code)) {
                                // The callback is registered only after the server accepts the
                                // order, so a refused order adds no map entry.
                                int callbackCode=registerPayCallback(payOrder);
                                JSONObject data = jsonObject.getJSONObject("data");
                                WechatShareManager.getInstance().goToWXPay(callbackCode,data);
                            } else {
                                ToastUtil.showShortToast(msg);
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(activity.getResources()
                                    .getString(R.string.common_pre_pay_fail));

                            LogUtils2.error("HSEXCEPTION", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns CALLBACK_CODE_NULL when the page gave no callback name; loadUrlRefresh in
     * SxWinnerHtmlActivity returns at once for that code. Otherwise it stores a JSON object
     * holding func plus the order fields, errCode and result. For example, with
     * CALLBACK_CODE_BASIC at 3 and callback onPay, the counter becomes 4 and entry 4 holds
     * {"func":"onPay","orderId":...}.
     */
    private int registerPayCallback(PayOrder payOrder) throws JSONException {
        if(CommonUtils.isBlank(payOrder.getCallback())){
            return SxJsFunction.CALLBACK_CODE_NULL;
        }
        JSONObject jsb=new JSONObject();
        jsb.put("func",payOrder.getCallback());
        jsb.put("orderId",payOrder.getOrderId());
        jsb.put("amount",payOrder.getAmount());
        jsb.put("busId",payOrder.getBusId());
        jsb.put("prodId",payOrder.getProdId());
        jsb.put("account",payOrder.getAccount());
        jsb.put("errCode",payOrder.getErrCode());
        jsb.put("result", payOrder.getResult());

        // The static counter is raised before use, so each registration gets a code one above the
        // previous one; the map key and the return value are that same new code.
        SxJsFunction.CALLBACK_CODE_BASIC++;
        SxJsFunction.jsCallbackMap.put(SxJsFunction.CALLBACK_CODE_BASIC, jsb.toString());
        return SxJsFunction.CALLBACK_CODE_BASIC;
    }
}
