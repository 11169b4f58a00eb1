/*
 * Provides a phone-and-SMS-code login form as a vertical LinearLayout. Tapping the get-code text
 * checks the number, sends a business packet through NetworkClient and starts a countdown; the
 * shared handler field takes the reply, shows a toast dialog and resets the countdown on network
 * error. The login button posts the number and code over HTTP; on success it stores the client id,
 * token, last login time and phone, posts a login event and notifies the LoginCallback. It then
 * asks the server whether a password is set, so the callback can choose notSetPassword or forward.
 */
package com.wellebex.user.activity.login;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.hs_person.R;
import com.wellebex.push.PushManager;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.model.ClientId;
import com.wellebex.user.model.Result;
import com.wellebex.user.utils.InputWatcher;
import com.wellebex.user.utils.VerifyCodeTimer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class VerifyLoginView extends LinearLayout {
    private EditText etPhone;
    private EditText etVerifyCode;
    private Button loginButton;
    /**
     * Set by the host; the success path in loginByCode checks it for null before use.
     */
    private LoginCallback loginCallback;
    private TextView tvGetVerifyCode;
    /**
     * Stays null until setKeyboard is called; onDetachedFromWindow checks for that.
     */
    private SoftKeyboardManager.NewSoftKeyboardWrapper keyboard;

    public VerifyLoginView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * num must be non-null because its length is read; the cursor is moved to the end of the
     * inserted text.
     */
    public void setUserTelephone(String num) {
        etPhone.setText(num);
        etPhone.setSelection(num.length());
    }

    /**
     * Falls back to an empty string if reading the field throws, so callers copying the number
     * between forms always get a String.
     */
    public String getEtPhoneInput() {
        try {
            return etPhone.getText().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Both constructors call this; inflate attaches the layout to this view, which is why
     * findViewById works right after it.
     */
    void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.user_login_verify_item, this);
        etPhone = findViewById(R.id.ET_phone_num);
        etVerifyCode = findViewById(R.id.ET_verify_num);
        tvGetVerifyCode = findViewById(R.id.TV_get_verify_num);
        loginButton = findViewById(R.id.BT_login);
        // When this config check is true, a fixed phone number is prefilled and the code field
        // gets a hint text instead of the layout's own.
        if (CommonUtils.isConfigValueEmptyJ()) {
            etPhone.setText("13900000000");
            etVerifyCode.setHint("点击获取后，输入8888");
        }
        bindListeners();
    }

    private void bindListeners() {
        // Each field gets its own InputWatcher with a distinct tag string.
        etPhone.addTextChangedListener(new InputWatcher(getContext(), "TD100002"));
        etVerifyCode.addTextChangedListener(new InputWatcher(getContext(), "TD100004"));
        tvGetVerifyCode.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only the ends are trimmed, so inner spaces still count toward the length of 11;
                // "139 0000 0000" has 13 characters and is rejected.
                String phoneNum = etPhone.getText().toString().trim();
                if (CommonUtils.isBlank(phoneNum)) {
                    ToastUtil.showTelNotNull();
                    return;
                }
                if (phoneNum.length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }
                // The function id 710001 is the same id hsHandleMessage checks for, so only this
                // request's reply shows the send-result dialog.
                BizDataPacket biz = new BizDataPacket(150, 710001);
                biz.insertString("business_type", "3");
                biz.insertString("mobile_tel", phoneNum);

                // The send is asynchronous; its reply or error arrives later through handler, not
                // here.
                NetworkClient.sendBizPacket(biz, handler);

                // Each click stores a new timer in countDownTimer, which onDetachedFromWindow and
                // netWorkError later cancel.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        countDownTimer = new VerifyCodeTimer(tvGetVerifyCode, handler);
                        countDownTimer.start();
                    }
                });
            }
        });

        // Same phone checks as the get-code path, plus a non-blank code; the code's length is not
        // checked.
        loginButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String phoneNum = etPhone.getText().toString().trim();
                if (CommonUtils.isBlank(phoneNum)) {
                    ToastUtil.showTelNotNull();
                    return;
                }
                if (phoneNum.length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }
                String verifyCode = etVerifyCode.getText().toString().trim();
                if (CommonUtils.isBlank(verifyCode)) {
                    ToastUtil.showVerifyCodeNotNull();
                    return;
                }
                loginByCode(phoneNum, verifyCode);
            }
        });
    }

    /**
     * Posts mobile_tel, auth_check_code and op_station to the code-login endpoint.
     */
    private void loginByCode(final String phoneNumber, String verifyCode) {
        String url = UrlHelper.buildUcUrl("/client/loginbycode");
        Map<String, String> params = new HashMap<>(3);
        params.put("mobile_tel", phoneNumber);
        params.put("auth_check_code", verifyCode);
        params.put("op_station", SystemUtils.getOpStation(getContext()));

        HttpClient2.post2(url, params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is parsed only for a successful HTTP status; super.onResponse runs
                // afterwards in both cases.
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    // client_id is stored unconditionally, while access_token and login_time are
                    // written only when non-empty, so earlier stored values survive an empty
                    // field.
                    ClientId clientId = new Gson().fromJson(body, ClientId.class);
                    ConfigManager2.getInstance().getLocalStorage().setClientId(clientId.client_id);

                    String accessToken = clientId.access_token;
                    if (!TextUtils.isEmpty(accessToken)) {
                        ConfigManager2.getInstance().getLocalStorage().setAccessToken(accessToken);
                    }
                    /*推送别名*/
                    PushManager.getInstance().bindAlias(getContext(), phoneNumber, null);

                    /*记录最近一次登录*/
                    String lastLoginTime = clientId.login_time;
                    if (!TextUtils.isEmpty(lastLoginTime)) {
                        ConfigManager2.getInstance().getLocalStorage().putString("last_login_time", lastLoginTime);
                    }

                    // HtzqUserLoginFragment reads this key back to prefill both forms on the next
                    // launch.
                    ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", phoneNumber);
                    EventBus.getDefault().post(new EventMessage("hs_user_login"));
                    ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");

                    // The host hears of success before the password check, so it gets loginSuccess
                    // first and then either notSetPassword or forward.
                    if (loginCallback != null) {
                        loginCallback.loginSuccess(phoneNumber);
                    }

                    checkPasswordSet(clientId.client_id, phoneNumber);
                }
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Queries the password-set endpoint with the client id, phone and a fixed service_version;
     * PasswordCheckCallback handles the reply.
     */
    void checkPasswordSet(String clientId, String phoneNumber) {
        Map<String, String> params = new HashMap<>(3);
        params.put("client_id", clientId);
        params.put("mobile_tel", phoneNumber);
        params.put("service_version", "1.0.0.5");
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/client/pwd/isset"), params, new PasswordCheckCallback());
    }

    /**
     * Routes to notSetPassword only when the parsed result is "0"; any other result, a non-success
     * status or a failure calls forward.
     */
    private class PasswordCheckCallback extends ErrorHandlingCallback {
        @Override
        public void onFailure(Call call, IOException e) {
            super.onFailure(call, e);
            if (loginCallback != null) {
                loginCallback.forward();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                Result result = gson.fromJson(response.body().string(), Result.class);
                String status = result.result;
                if ("0".equals(status)) {
                    //未进行密码设置
                    loginCallback.notSetPassword();
                    // Returning here skips super.onResponse for the not-set case only.
                    return;
                } else {
                    loginCallback.forward();
                }
            } else {
                loginCallback.forward();
            }
            super.onResponse(call, response);
        }
    }

    /**
     * Null until the first get-code click.
     */
    private VerifyCodeTimer countDownTimer;

    /**
     * Stops the countdown, dismisses the keyboard and clears every queued runnable and message,
     * since a null token removes all of them, so nothing from this view runs after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (keyboard != null) {
            keyboard.getDelegate().dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Takes replies to sendBizPacket; the same object posts the timer start and the dialog
     * runnables.
     */
    NetworkEventHandler handler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            final INetworkEvent event = (INetworkEvent) msg.obj;
            // Only replies with function id 710001 are handled; other events are ignored.
            if(event.getFunctionId() == 710001) {
                BizDataPacket ret = new BizDataPacket(event.getMessageBody());
                final String result = ret.getString("result");
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A blank or "0" result shows the success text; any other result string is
                        // shown as the message itself.
                        new ToastDialog(getContext(), CommonUtils.isBlank(result) || result.equals("0") ?
                                "验证码发送成功" : result, R.drawable.success_bg, null).show();
                    }
                });
            }
        }

        // The error dialog appears only for a non-blank message, and the countdown is reset so the
        // user can request a new code; errorResult runs either way.
        @Override
        protected void netWorkError(INetworkEvent event) {
            final String msg = event.getErrorInfo();
            if(!CommonUtils.isBlank(msg)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        new ToastDialog(getContext(), msg, R.drawable.fail_bg, null).show();
                        if (countDownTimer != null) {
                            countDownTimer.cancelAndReset();
                        }
                    }
                });
            }
            errorResult();
        }

        @Override
        public void errorResult() {

        }
    };


    /**
     * Registers both inputs with the given keyboard, passing 5 for each.
     */
    public void setKeyboard(SoftKeyboardManager.NewSoftKeyboardWrapper keyboard) {
        this.keyboard = keyboard;
        this.keyboard.addEditText(etPhone, 5);
        this.keyboard.addEditText(etVerifyCode, 5);
    }

    /**
     * Requires setKeyboard first, since keyboard is used without a null check.
     */
    public void showKeyboard() {
        keyboard.showKeyboard(etPhone);
    }
}
