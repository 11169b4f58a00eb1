/*
 * Resets a forgotten password through a phone number, a verification code and a new password
 * entered twice. Typing an 11-character number sends a phone check, and networkHandler's reply
 * sets phoneValid, which gates both buttons. The get-code button sends a verification packet and
 * starts a countdown on the handler. Replies and errors for both packets come back through
 * networkHandler, sorted by function id. Submit checks the inputs locally and PATCHes the reset
 * endpoint; result "0" closes the screen.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.busi.user.MobilePacket;
import com.wellebex.armo.sdk.common.busi.user.MobileVerifyPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.hs_person.R;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.model.Result;
import com.wellebex.user.utils.InputWatcher;
import com.wellebex.user.utils.UiUtils;
import com.wellebex.user.utils.VerifyCodeTimer;
import com.wellebex.widget.ClearEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserForgetActivity extends AbstractBaseActivity {
    private Button submitButton;
    private TextView getCodeText;
    private ClearEditText phoneEdit;
    private ClearEditText verifyEdit;
    private ClearEditText passwordEdit;
    private ClearEditText confirmPasswordEdit;
    /**
     * Gate for both buttons. It is set true by a valid saved number, by a non-"0" phone-check
     * reply and by a phone-check network error. Only a phone-check reply of "0" sets it false.
     */
    private boolean phoneValid;
    /**
     * Created anew on each get-code tap. It is cancelled and reset when sending the code fails,
     * and cancelled in onDestroy.
     */
    private VerifyCodeTimer countDownTimer;

    /**
     * Receives replies to the packets sent through NetworkClient in this class. UI work inside it
     * is queued with post.
     */
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            switch (event.getFunctionId()) {
                case 710001: {
                    final MobileVerifyPacket packet = new MobileVerifyPacket(event.getMessageBody());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            String msg = "验证码发送成功";
                            // A blank or "0" result shows the default sent message. Any other
                            // result text is shown instead, with the same success background.
                            if (!CommonUtils.isBlank(packet.getResult()) && !packet.getResult().equals("0")) {
                                msg = packet.getResult();
                            }
                            ToastDialog toastDialog = new ToastDialog(UserForgetActivity.this, msg, R.drawable.success_bg, null);
                            toastDialog.show();
                        }
                    });
                    break;
                }
                case 710002: {
                    MobilePacket packet = new MobilePacket(event.getMessageBody());
                    // A "0" result marks the number as unusable and shows the not-exist toast. Any
                    // other value accepts it.
                    if ("0".equals(packet.getResult())) {
                        phoneValid = false;
                        ToastUtil.showTelNotExist();
                    } else {
                        phoneValid = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Empty here. It is called at the end of the verification-code error path.
        @Override
        public void errorResult() {

        }

        @Override
        protected void netWorkError(INetworkEvent event) {

            switch (event.getFunctionId()) {
                case 710001: {
                    final String str = event.getErrorInfo();
                    // The error dialog and the countdown reset happen only when error text is
                    // present. errorResult runs either way.
                    if (!CommonUtils.isBlank(str)) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ToastDialog dialog = new ToastDialog(UserForgetActivity.this, str, R.drawable.fail_bg, null);
                                dialog.show();
                            }
                        });

                        if (countDownTimer != null) {
                            countDownTimer.cancelAndReset();
                        }
                    }
                    errorResult();
                    break;
                }
                case 710002: {
                    // A failed phone check still accepts the number, so a network error does not
                    // lock both buttons.
                    phoneValid = true;
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onWellebexInitPage() {
        // Listeners are attached after the saved number is filled in. The prefill therefore sends
        // no phone check and does not refresh the submit state; fillSavedPhone sets phoneValid
        // directly.
        initViews();
        fillSavedPhone();
        setListeners();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        // The layout is chosen by a config flag. Both layouts must provide the view ids that
        // initViews looks up.
        View.inflate(context, CommonUtils.isConfigValueEmptyC() ? R.layout.sx_user_forget_layout : R.layout.user_forget_layout, mLayout.getContent());
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.BT_finish);
        getCodeText = (TextView) findViewById(R.id.TV_get_verify_num);
        phoneEdit = (ClearEditText) findViewById(R.id.ET_phone_num);
        verifyEdit = (ClearEditText) findViewById(R.id.ET_verify_num);
        passwordEdit = (ClearEditText) findViewById(R.id.ET_password);
        confirmPasswordEdit = (ClearEditText) findViewById(R.id.ET_again_password);
        // All four fields are registered with one keyboard wrapper, and each gets the same
        // argument.
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager.NewSoftKeyboardWrapper(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(phoneEdit, 5);
        mSoftKeyBoardForEditTextBuilder.addEditText(verifyEdit, 5);
        mSoftKeyBoardForEditTextBuilder.addEditText(passwordEdit, 5);
        mSoftKeyBoardForEditTextBuilder.addEditText(confirmPasswordEdit, 5);
    }

    private void fillSavedPhone() {
        String saved = ConfigManager2.getInstance().getLocalStorage().getValue("user_telephone");
        // The saved number is used only if its trimmed length is 11. A 10-digit value leaves the
        // field empty and phoneValid false.
        if (saved != null && saved.trim().length() == 11) {
            phoneEdit.setText(saved);
            phoneValid = true;
        }
    }

    private void setListeners() {
        // Refreshes the submit state on every edit of the code and password fields. The phone
        // field has its own watcher below that does the same.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };
        verifyEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        confirmPasswordEdit.addTextChangedListener(watcher);
        // Extra InputWatchers with fixed codes are added only when this config flag is set.
        if (CommonUtils.isConfigValueEmptyE()) {
            verifyEdit.addTextChangedListener(new InputWatcher(this, "TD300005"));
            passwordEdit.addTextChangedListener(new InputWatcher(this, "TD300006"));
            confirmPasswordEdit.addTextChangedListener(new InputWatcher(this, "TD300007"));
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phoneValid, then the phone and code, then the password
                // format, then the match. Each failure shows its toast and returns before any
                // request is made.
                if (!phoneValid) {
                    ToastUtil.showTelNotExist();
                    return;
                }
                final String phone = phoneEdit.getText().toString().trim();
                final String code = verifyEdit.getText().toString().trim();
                if (CommonUtils.isBlank(phone)
                        || CommonUtils.isBlank(code) ||
                        phone.length() != 11) {
                    ToastUtil.showInputError();
                    return;
                }
                final String password = passwordEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                if (!UiUtils.isValidPassword(password)) {
                    ToastUtil.showPwdFormatError();
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    ToastUtil.showPwdsNotSame();
                    return;

                }

                // An anonymous HashMap subclass whose initializer fills the three form fields sent
                // in the PATCH body.
                Map<String, String> params = new HashMap<String, String>(3) {
                    {
                        put("new_password", password);
                        put("mobile_tel", phone);
                        put("auth_check_code", code);
                    }
                };
                HttpClient2.patch(UrlHelper.buildUcUrl("/client/pwd/rset"), params, new ErrorHandlingCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body is parsed into Result. "0" closes the screen and shows the
                            // success toast; any other value shows the failure toast.
                            Result result = new Gson().fromJson(response.body().string(), Result.class);
                            // 0 修改成功
                            if ("0".equals(result.result)) {
                                finish();
                                ToastUtil.showOpSuccess();
                            } else {
                                ToastUtil.showOpFail();
                            }
                        }
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);

                    }
                });

            }
        });

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!phoneValid) {
                    ToastUtil.showTelNotExist();
                    return;
                }
                // The length check uses a trimmed copy, but the packet gets the text as typed.
                final String phone = phoneEdit.getText().toString();
                if (CommonUtils.isBlank(phone) || phone.trim().length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }
                MobileVerifyPacket packet = new MobileVerifyPacket();
                packet.setMobileTel(phone);
                packet.setBusinessType("1");//1 找回密码
                // The packet is sent first, then the countdown is built and started on the
                // handler's queue. Each tap replaces the previous timer in the field.
                NetworkClient.sendBizPacket(packet, networkHandler);
                networkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        countDownTimer = new VerifyCodeTimer(getCodeText, networkHandler);
                        countDownTimer.start();
                    }
                });
            }
        });
        // Each change refreshes the submit state. A check is sent only when the trimmed text is
        // exactly 11 characters; for example, typing the 11th digit sends one check, and going
        // back to 10 sends none.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                updateSubmitState();
                if (phone.length() == 11) {
                    MobilePacket packet = new MobilePacket();
                    packet.setMobileTel(phone);
                    NetworkClient.sendBizPacket(packet, networkHandler);
                }
            }
        });
    }

    private void updateSubmitState() {
        // Submit is enabled only when all four fields hold non-blank text. Content rules are
        // checked only on click.
        if (CommonUtils.isBlank(phoneEdit.getText().toString())
                || CommonUtils.isBlank(verifyEdit.getText().toString())
                || CommonUtils.isBlank(passwordEdit.getText().toString())
                || CommonUtils.isBlank(confirmPasswordEdit.getText().toString())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected CharSequence getCustomeTitle() {
        // Title shown by the base activity's header.
        return "忘记密码";
    }

}
