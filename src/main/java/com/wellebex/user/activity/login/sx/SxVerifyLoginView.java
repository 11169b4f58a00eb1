/*
 * Builds the phone-and-verification-code login page. The code button validates the phone and sends
 * a code request through networkHandler, and it starts a countdown timer at once; networkHandler
 * then shows the server's result or error, and on an error with text it resets the timer. The
 * login button posts phone and code, stores the returned credentials and calls loginSuccess. A
 * follow-up query, checkPasswordSet, then ends in either notSetPassword or forward on the
 * LoginCallback. Detaching stops the timer, closes the keyboard and clears networkHandler's queue.
 */
package com.wellebex.user.activity.login.sx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockServerApi;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.hs_person.R;
import com.wellebex.user.activity.UserRegProtocolActivity;
import com.wellebex.user.activity.login.LoginCallback;
import com.wellebex.user.model.ClientId;
import com.wellebex.user.model.Result;
import com.wellebex.user.utils.VerifyCodeTimer;
import com.wellebex.widget.ClearEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Only a Context constructor exists, so the fragment builds this page in code.
 */
public class SxVerifyLoginView extends LinearLayout {
    private ClearEditText phoneInput;
    private ClearEditText verifyCodeInput;
    private TextView getVerifyCodeButton;
    private Button loginButton;
    /**
     * Replaced on every code request. It is null until the first request, which is why both the
     * error path and detach check for null.
     */
    private VerifyCodeTimer verifyTimer;
    private LoginCallback loginCallback;

    public SxVerifyLoginView(Context context) {
        super(context);
        initView(context);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * The telephone must be non-null. The caret is placed after the last character.
     */
    public void setUserTelephone(String telephone) {
        phoneInput.setText(telephone);
        phoneInput.setSelection(telephone.length());
    }

    /**
     * Any exception while reading the field yields an empty string, so this never returns null.
     */
    public String getEtPhoneInput() {
        try {
            return phoneInput.getText().toString();
        }catch ( Exception e ) {
            return "";
        }
    }

    void initView(Context context) {
        setOrientation(VERTICAL);
        setPadding(CommonUtils.dpToPx(16.0F), 0, CommonUtils.dpToPx(16.0F), 0);

        inflate(context, R.layout.sx_user_login_verify_item, this);

        phoneInput = (ClearEditText) findViewById(R.id.ET_phone_num);
        verifyCodeInput = (ClearEditText) findViewById(R.id.ET_verify_num);
        getVerifyCodeButton = (TextView) findViewById(R.id.TV_get_verify_num);
        loginButton = (Button) findViewById(R.id.BT_login);
        TextView protocol = (TextView) findViewById(R.id.TV_protocol);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("点击“登录”，即表示您同意《星河智投服务及隐私政策协议》相关条款");
        // Offsets 13 to 28 cover the bracketed agreement title, including both marks. Keep these
        // offsets and the colour span's in step with the sentence.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), UserRegProtocolActivity.class);
                getContext().startActivity(intent);
            }

            //去下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 13, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4685e3")), 13, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置TextView可点击
        protocol.setMovementMethod(LinkMovementMethod.getInstance());

        protocol.setText(spannableStringBuilder);
        // Bound after all field lookups because the listeners capture those fields.
        bindListeners();
    }

    void bindListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only blankness is tracked here; the phone length is checked on click.
                updateLoginButton();
            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        getVerifyCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same blank and 11-character checks as login run here, so no request goes out
                // for a short number.
                String mobileTel = CommonUtils.getTrimmedText(phoneInput);
                if (CommonUtils.isBlank(mobileTel)) {
                    ToastUtil.showTelNotNull();
                    return;
                }
                if (mobileTel.length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }
                //获取验证码
                BizDataPacket bizDataPacket = new BizDataPacket(101, 710001);
                bizDataPacket.insertString("business_type", "3");
                bizDataPacket.insertString("mobile_tel", mobileTel);
                // Replies and errors for this request arrive in networkHandler.
                NetworkClient.sendBizPacket(bizDataPacket, networkHandler);
                // The countdown starts right after sending, without waiting for the reply; an
                // error with text later cancels and resets it.
                networkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        verifyTimer = new VerifyCodeTimer(getVerifyCodeButton, networkHandler);
                        verifyTimer.start();
                    }
                });
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked only for blankness; its length and content are left to the
                // server.
                String mobileTel = CommonUtils.getTrimmedText(phoneInput);
                if (CommonUtils.isBlank(mobileTel)) {
                    ToastUtil.showTelNotNull();
                    return;
                }
                if (mobileTel.length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }
                String verifyCode = CommonUtils.getTrimmedText(verifyCodeInput);
                if (CommonUtils.isBlank(verifyCode)) {
                    ToastUtil.showVerifyCodeNotNull();
                    return;
                }
                loginByCode(mobileTel, verifyCode);

            }
        });
    }

    /**
     * 处理获取验证码请求的结果
     */
    NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            int functionId = event.getFunctionId();
            // Only function id 710001 is handled. The server's result string is shown as a success
            // dialog, posted so that the dialog is created from the handler's queue.
            if (functionId == 710001) {
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                final String info = packet.getString("result");
                post(new Runnable() {
                    @Override
                    public void run() {
                        new ToastDialog(getContext(), info, R.drawable.success_bg, null).show();
                    }
                });
            }
        }

        @Override
        protected void netWorkError(INetworkEvent event) {
            // With no error text, no dialog is shown and the timer keeps counting down; only
            // errors that carry text reset it.
            String errorInfo = event.getErrorInfo();
            if (!CommonUtils.isBlank(errorInfo)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        new ToastDialog(getContext(), errorInfo, R.drawable.fail_bg, null).show();
                        if (verifyTimer != null) {
                            verifyTimer.cancelAndReset();
                        }
                    }
                });
            }
            // The hook runs for every network error whether or not a dialog was shown, and here it
            // does nothing.
            errorResult();
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * Both fields must contain non-whitespace text for the button to be enabled.
     */
    void updateLoginButton() {
        if (!CommonUtils.isBlank(phoneInput.getText().toString())
                && !CommonUtils.isBlank(verifyCodeInput.getText().toString())) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Posts phone, auth_check_code and op_station. Unlike the password page, a successful reply
     * does not call forward directly; that decision is left to checkPasswordSet.
     */
    void loginByCode(final String mobileTel, final String code) {
        String url = UrlHelper.buildUcUrl("/client/loginbycode");
        Map<String, String> params = new HashMap<>(3);
        params.put("mobile_tel", mobileTel);
        params.put("auth_check_code", code);
        params.put("op_station", SystemUtils.getOpStation(getContext()));
        HttpClient2.post2(url, params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful status skips storage and the password check, so neither forward
                // nor notSetPassword is called.
                if (response.isSuccessful()) {
                    String ret = response.body().string();
                    Gson gson = new Gson();
                    ClientId clientId = gson.fromJson(ret, ClientId.class);
                    // The token and login time are stored only when present, so empty values never
                    // overwrite existing ones.
                    ConfigManager2.getInstance().getLocalStorage().setClientId(clientId.client_id);
                    String accessToken = clientId.access_token;
                    if (!TextUtils.isEmpty(accessToken)) {
                        ConfigManager2.getInstance().getLocalStorage().setAccessToken(accessToken);
                    }
                    String lastLoginTime = clientId.login_time;
                    if (!TextUtils.isEmpty(lastLoginTime)) {
                        ConfigManager2.getInstance().getLocalStorage().putString("last_login_time", lastLoginTime);
                    }
                    ConfigManager2.getInstance().getLocalStorage().putString("user_telephone",mobileTel);//保存用户手机号
                    MyStockServerApi.downloadMyStock(null);//登录成功后，自选股再下载一次
                    ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");

                    // loginSuccess runs after storage and before the password query is sent.
                    if (loginCallback != null) {
                        loginCallback.loginSuccess(mobileTel);
                    }
                    //查询是否已经设置过密码
                    checkPasswordSet(clientId.client_id, mobileTel);
                }
                // Reached for both successful and unsuccessful replies.
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Queries the password-status endpoint with the new client id and phone. PasswordSetCallback
     * decides which callback method ends the login.
     */
    void checkPasswordSet(String clientId, String mobileTel) {
        Map<String, String> params = new HashMap<>(2);
        params.put("client_id", clientId);
        params.put("mobile_tel", mobileTel);

        String url = UrlHelper.buildUcUrl("/client/pwd/isset");
        HttpClient2.getWithQuery(url, params, new PasswordSetCallback());
    }

    /**
     * With a non-null LoginCallback, each path calls exactly one of forward or notSetPassword. For
     * example, a result of "1" or a failed request forwards, while "0" calls notSetPassword.
     */
    private class PasswordSetCallback extends ErrorHandlingCallback {
        @Override
        public void onFailure(Call call, IOException e) {
            // A transport failure still forwards, so login is never left waiting on this check.
            super.onFailure(call, e);
            if (loginCallback != null) {
                loginCallback.forward();
            }
        }


        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Without a callback there is nothing to report, so the base handler is skipped too.
            if (loginCallback == null) {
                return;
            }
            if (response.isSuccessful()) {
                String result = response.body().string();
                Gson gson = new Gson();
                Result r = gson.fromJson(result, Result.class);
                // 未设置过密码
                if ("0".equals(r.result)) {
                    // Returns before the base handler, so that handler runs only on the forward
                    // paths.
                    loginCallback.notSetPassword();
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

    private INewSoftKeyboard keyboard;

    /**
     * Registers both inputs with the shared keyboard. This must be called before
     * requestPhoneFocus, which has no null check.
     */
    public void setKeyBoard(INewSoftKeyboard keyBoard) {
        this.keyboard = keyBoard;
        this.keyboard.addEditText(phoneInput, 5);
        this.keyboard.addEditText(verifyCodeInput, 5);
    }

    public void requestPhoneFocus() {
        keyboard.showKeyboard(phoneInput);
    }

    /**
     * The order frees the timer and keyboard before any pending work is dropped.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (verifyTimer != null) {
            verifyTimer.cancel();
        }
        if (keyboard != null) {
            keyboard.dismiss();
        }
        // A null token removes every queued callback and message, including a pending timer start
        // or dialog, so none of them runs after the view is gone.
        networkHandler.removeCallbacksAndMessages(null);
    }
}
