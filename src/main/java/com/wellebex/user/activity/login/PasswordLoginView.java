/*
 * Self-contained password login panel: a phone field, a password field, a forgot-password link and
 * a login button inflated into a vertical LinearLayout. Typing an 11-character phone number sends
 * a lookup packet, and its reply sets passwordValid, which the login click checks before it
 * validates the password. A successful login posts to the login endpoint, stores the client id,
 * token, login time and phone, posts a login event and then hands control to the LoginCallback.
 * The host must call setKeyboard before focusPhoneInput, and may call setUserTelephone and
 * setLoginCallback at any time after construction.
 */
package com.wellebex.user.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.busi.user.MobilePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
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
import com.wellebex.hs_person.R;
import com.wellebex.push.PushManager;
import com.wellebex.user.activity.UserForgetActivity;
import com.wellebex.user.model.ClientId;
import com.wellebex.user.utils.InputWatcher;
import com.wellebex.user.utils.UiUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PasswordLoginView extends LinearLayout{

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView forgetPasswordView;
    private Button loginButton;

    /**
     * Supplied by the host through setKeyboard; it stays null until then.
     */
    private INewSoftKeyboard softKeyboard;
    /**
     * Optional. Without it, a login still stores credentials, but nothing moves forward.
     */
    private LoginCallback loginCallback;

    public PasswordLoginView(Context context) {
        super(context);
        initView(context);
    }

    public PasswordLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * telephone must not be null, since its length is used to put the cursor at the end of the
     * text.
     */
    public void setUserTelephone(String telephone){
        phoneEdit.setText(telephone);
        phoneEdit.setSelection(telephone.length());
    }

    // 判断手机号是否已经注册
    private boolean passwordValid = true;
    /**
     * Receives only the phone lookup (function 710002). passwordValid starts true and goes false
     * only when a reply returns "0".
     */
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent networkEvent = (INetworkEvent) msg.obj;
            switch (networkEvent.getFunctionId()) {
                // 查询手机号是否已注册
                case 710002:
                    MobilePacket packet = new MobilePacket(
                            networkEvent.getMessageBody());
                    // "0".equals avoids a null result throwing; any result other than "0", null
                    // included, sets the flag true.
                    if ("0".equals(packet.getResult())) {
                        passwordValid = false;
                    } else {
                        passwordValid = true;
                    }
                    break;
            }
        }

        @Override
        protected void netWorkError(INetworkEvent networkEvent) {
            switch (networkEvent.getFunctionId()) {
                // 查询手机号是否已注册
                case 710002:
                    // A failed lookup does not block login.
                    passwordValid=true;
                    break;
            }
        }

        @Override
        public void errorResult() {

        }
    };

    public String getEtPhoneInput() {
        String strTelephone = "";
        // Any exception while reading the field yields an empty string instead of propagating.
        try {
            strTelephone = phoneEdit.getText().toString();
        } catch (Exception e) {
            strTelephone = "";
        }
        return strTelephone;
    }

    void initView(Context context){
        setOrientation(LinearLayout.VERTICAL);
        // Inflates with this view as the parent, so the layout's views become children here and
        // findViewById works right after.
        inflate(context, R.layout.user_login_password_item,this);
        phoneEdit = (EditText) findViewById(R.id.ET_phone_num);
        passwordEdit = (EditText) findViewById(R.id.ET_password);
        forgetPasswordView = (TextView) findViewById(R.id.TV_forget_password);
        loginButton = (Button)findViewById(R.id.BT_login);

        bindListeners();
    }

    private void bindListeners(){
        // 密码输入控件添加输入规则的watcher
        passwordEdit.addTextChangedListener(new InputWatcher(getContext(), ""));
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String telephone = s.toString().trim();
                // Lookups are sent only at exactly 11 trimmed characters, so partial numbers cause
                // no network traffic.
                if (telephone.length() == 11) {
                    MobilePacket mobilePacket = new MobilePacket();
                    mobilePacket.setMobileTel(telephone);
                    NetworkClient.sendBizPacket(mobilePacket, networkHandler);
                }
            }
        });

        forgetPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent presetNumIntent = new Intent(getContext(), UserForgetActivity.class);
                getContext().startActivity(presetNumIntent);
            }
        });

        // Checks run in order: non-blank phone, 11 characters, the lookup flag, non-blank
        // password, then the UiUtils password rule. The first failure shows its toast and stops.
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userTelephone = phoneEdit.getText().toString().trim();
                if (CommonUtils.isBlank(userTelephone)) {
                    ToastUtil.showTelNotNull();
                    return;
                }

                if (userTelephone.length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }

                // Uses the result of the asynchronous lookup. If no reply has come yet, the flag
                // keeps its true default and the check passes.
                if(!passwordValid){
                    ToastUtil.showTelOrPwdError();
                    return ;
                }
                final String password = passwordEdit.getText()
                        .toString().trim();
                if (CommonUtils.isBlank(password)) {
                    ToastUtil.showPwdNotNull();
                    return;
                }
                if(!UiUtils.isValidPassword(password)) {
                    ToastUtil.showPwdFormatError();
                    return;
                }
                login(userTelephone, password);
            }
        });
    }

    /**
     * Sends phone, password and op_station as a form to the login endpoint; the result comes back
     * only through the callback below.
     */
    void login(final String phone, final String password){
        String url = UrlHelper.buildUcUrl("/client/login");
        Map<String, String> contentMap = new HashMap<String, String>();
        contentMap.put("mobile_tel", phone);
        contentMap.put("password",password);
        contentMap.put("op_station", SystemUtils.getOpStation(getContext()));
        HttpClient2.post2(url, contentMap, new ErrorHandlingCallback() {

            // Overridden without calling super, so a transport failure produces no message from
            // this view.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    // An empty body on a successful status shows a failure toast and returns
                    // before super.onResponse is called.
                    if (CommonUtils.isBlank(result)) {
                        ToastUtil.showOpFail();
                        return;
                    }
                    Gson gson = new Gson();
                    ClientId clientId = gson.fromJson(result, ClientId.class);
                    ConfigManager2.getInstance().getLocalStorage().setClientId(clientId.client_id);
                    PushManager.getInstance().bindAlias(getContext(), phone, null);
                    String tempToken = clientId.access_token;
                    if (!TextUtils.isEmpty(tempToken)) {
                        ConfigManager2.getInstance().getLocalStorage().setAccessToken(tempToken);
                    }
                    String lastLoginTime = clientId.login_time;
                    if (!TextUtils.isEmpty(lastLoginTime)) {
                        ConfigManager2.getInstance().getLocalStorage().putString("last_login_time", lastLoginTime);
                    }
                    ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", phone);
                    // The login event is posted after the phone is stored in local storage.
                    EventBus.getDefault().post(new EventMessage("hs_user_login"));
                    ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");

                    // loginSuccess receives the phone first, then forward is called.
                    if (loginCallback != null) {
                        loginCallback.loginSuccess(phone);
                        loginCallback.forward();
                    }
                }
                // Reached for non-successful statuses and after a completed success, but not after
                // the empty-body return above.
                super.onResponse(call,response);
            }
        });
    }
    public void setKeyboard(INewSoftKeyboard softKeyboard) {
        this.softKeyboard = softKeyboard;
        // Both fields are registered with the host keyboard under type 5.
        this.softKeyboard.addEditText(phoneEdit, 5);
        this.softKeyboard.addEditText(passwordEdit, 5);

    }

    public void focusPhoneInput() {
        // Needs setKeyboard to have been called first; otherwise softKeyboard is still null.
        softKeyboard.showKeyboard(phoneEdit);
    }

}
