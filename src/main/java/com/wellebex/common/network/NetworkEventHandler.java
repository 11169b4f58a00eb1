/*
 * Handler base class that receives network events as Message objects and splits them into success
 * and error paths for subclasses. handleMessage sends a missing or non-INetworkEvent payload to a
 * toast, a non-zero return code to error, and anything else to hsHandleMessage. error sorts
 * failures by numeric error number into a disconnect hook, a toast, a login-expired dialog that
 * logs the user out, or a generic error dialog on the top activity. Apart from the login-expired
 * dialog, each error path by default ends in errorResult.
 */
package com.wellebex.common.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.error.ErrorMessages;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.R;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络事件处理基类
 *
 */
public abstract class NetworkEventHandler extends Handler {


    public NetworkEventHandler() {
        super();
    }

    public NetworkEventHandler(Looper loop) {
        super(loop);
    }

    /**
     * 用来判断返回的网络数据是否为成功的标准
     *
     * @param newEvent INetworkEvent
     * @return true 为返回正确的数据，否则返回 false
     */
    public static boolean isSuccess(INetworkEvent newEvent) {
        // Success needs a zero return code and an error number that is null or exactly "0". For
        // example, return code 0 with error number "-1" fails.
        return newEvent != null && newEvent.getReturnCode() == 0 && (newEvent.getErrorNo() == null || "0".equals(newEvent.getErrorNo()));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null || msg.obj == null) {
            nullMessage();
            return;
        }
        // 通讯事件的通讯错误与业务逻辑错误分上下文处理
        if (msg.obj instanceof INetworkEvent) {
            INetworkEvent networkEvent = (INetworkEvent) msg.obj;
            // Only the return code is checked here, so an event with return code 0 but a non-zero
            // error number still reaches hsHandleMessage, where isSuccess can test it.
            if (networkEvent.getReturnCode() != 0) {
                error(networkEvent);
            } else {
                hsHandleMessage(msg);
            }
        } else {
            nullMessage();
        }
    }


    // ----- protected & package -----

    protected void netWorkError(INetworkEvent response) {
        try {
            // Prefers the server's error info as the dialog text. With blank info but an error
            // number, a generic request-error string is shown, and with both blank no dialog
            // appears.
            if (!CommonUtils.isBlank(response.getErrorInfo())) {
                // Dialogs are posted to this handler's looper and are not shown if there is no top
                // activity or it is finishing. They are not cancelable, so only the button
                // dismisses them.
                post(new Runnable() {
                    @Override
                    public void run() {

                        Activity mActivity = ActivityStack.getInstance().getTopActivity();
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        new CommonSelectDialog.Builder(mActivity).setTitle(mActivity.getResources().getString(
                                R.string.common_dialog_title_waring_defalut)).setMessage(response.getErrorInfo())
                                .setMessageTextSize(14).addButton("", new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                    }
                                }).setCancelable(false).showAt(0, 0,
                                        (int) (0.747 * CommonUtils.getScreenWidth()));

                    }
                });
            } else if (!CommonUtils.isBlank(response.getErrorNo())) {
                post(new Runnable() {
                    @Override
                    public void run() {

                        Activity mActivity = ActivityStack.getInstance().getTopActivity();
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        new CommonSelectDialog.Builder(mActivity).setTitle(mActivity.getResources().getString(
                                R.string.common_dialog_title_waring_defalut)).setMessage(
                                mActivity.getResources().getString(R.string.common_req_exp))
                                .setMessageTextSize(14).addButton("", new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                    }
                                }).setCancelable(false).showAt(0, 0,
                                        (int) (0.747 * CommonUtils.getScreenWidth()));

                    }
                });

            }

        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        // errorResult runs right away, before any posted dialog appears.
        errorResult();

    }

    /**
     * 业务逻辑错误处理方法,定义为protected,子类中可以覆盖该方法,用于实现自定义的错误处理逻辑
     */
    protected void logicalError(INetworkEvent response) {
        // Shows a fixed error string whatever the response's own info says.
        ToastUtil.showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_return_err));
        errorResult();
    }
    //----- public -----

    public void error(INetworkEvent response) {
        // Error numbers that are null or not accepted by isIntegerString, such as "E01", go to
        // logicalError. A number such as "-10300" is parsed and switched on.
        String hsErrorNo = response.getErrorNo();
        int errorNo = -1;
        if (hsErrorNo != null && CommonUtils.isIntegerString(hsErrorNo)) {
            errorNo = Integer.parseInt(hsErrorNo);
        } else {
            logicalError(response);
            return;
        }

        switch (errorNo) {
        // -10200 and -10300 go to disConnectError, which by default only calls errorResult and can
        // be overridden.
        case -10200:
        case -10300:
            disConnectError(response);
            break;
        case -10400:
        case -10500:
            // -10400 and -10500 show the message ErrorMessages gives for that number.
            ToastUtil.showShortToast(ErrorMessages.getErrorMessage(errorNo));
            errorResult();
            break;
        default:
            Activity mActivity = ActivityStack.getInstance().getTopActivity();
            // Without a usable activity the generic path is taken, and its posted dialog checks
            // for an activity again when it runs.
            if (mActivity == null || mActivity.isFinishing()) {
                netWorkError(response);
                break;
            }
            // 登录过期时提示并退出登录，否则按通用网络错误处理
            if (CommonUtils.isBlank(response.getErrorInfo()) || !response.getErrorInfo().contains("登录已过期，请重新登录")) {
                netWorkError(response);
                break;
            }
            // This branch does not call errorResult. Pressing the button closes trade activities,
            // logs out through the session manager, and posts a refresh_tradehomeview event for
            // the trade module.
            CommonSelectDialog.Builder builder = new CommonSelectDialog.Builder(mActivity)
                    .setTitle("").setMessage(response.getErrorInfo()).setMessageTextSize(14).addButton("", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ActivityStack.getInstance().finishTradeActivities();
                            ConfigManager2.getInstance().getSessionManager().logout();
                            EventMessage message = new EventMessage("trade_module", "refresh_tradehomeview");
                            EventBus.getDefault().post(message);

                        }
                    })
                    .setCancelable(false);
            builder.showAt(0, 0, (int) (0.747 * CommonUtils.getScreenWidth()));
            break;
        }

    }

    public void disConnectError(INetworkEvent response) {
        errorResult();
    }

    //----- private -----
    private void nullMessage() {
        // Used for a null message, a null payload, or a payload that is not an INetworkEvent.
        ToastUtil.showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_nodata_return));
        errorResult();
    }

    // ----- abstract -----

    public abstract void hsHandleMessage(Message message);

    /**
     * 错误处理方法,通讯错误、业务逻辑错误及空消息均会调用该方法
     */
    public abstract void errorResult();

}
