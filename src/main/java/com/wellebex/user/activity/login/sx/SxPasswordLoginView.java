/*
 * Builds the phone-and-password login page: it inflates its layout, makes the agreement title in
 * the protocol sentence a link, and wires the two inputs, the forgot-password link and the login
 * button. Each phone edit resets phoneChecked to true. Once the trimmed number reaches 11
 * characters, an existence query is sent; its reply reaches networkHandler through a
 * createPhoneCheckHandler wrapper, and only while the field still holds that number. The login
 * click reads phoneChecked before posting credentials, and a successful reply writes the client
 * id, token and phone to local storage before the LoginCallback runs. setKeyBoard must be called
 * before requestPhoneFocus.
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
import com.wellebex.armo.sdk.common.busi.user.MobilePacket;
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
import com.wellebex.hs_person.R;
import com.wellebex.user.activity.UserForgetActivity;
import com.wellebex.user.activity.UserRegProtocolActivity;
import com.wellebex.user.activity.login.LoginCallback;
import com.wellebex.user.model.ClientId;
import com.wellebex.widget.ClearEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Its only constructor takes a bare Context, so the view is built in code, as the login fragment
 * does, rather than inflated from XML.
 */
public class SxPasswordLoginView extends LinearLayout {

    private ClearEditText phoneInput;
    private ClearEditText passwordInput;
    private TextView forgetPasswordView;
    private Button loginButton;
    /**
     * May stay null; login still stores the returned credentials but then notifies no one.
     */
    private LoginCallback loginCallback;

    public SxPasswordLoginView(Context context) {
        super(context);
        initView(context);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * The telephone must be non-null because its length is read. setText also fires the phone
     * watcher, so an 11-character value starts an existence check here as well.
     */
    public void setUserTelephone(String telephone) {
        phoneInput.setText(telephone);
        phoneInput.setSelection(telephone.length());
    }

    /**
     * Any exception while reading the field becomes an empty string, so callers always get a
     * non-null value they can pass straight to setUserTelephone.
     */
    public String getEtPhoneInput() {
        try {
            return phoneInput.getText().toString();
        }catch ( Exception e ) {
            return "";
        }
    }

    /**
     * Runs from the constructor. The layout is inflated into this view first, so the findViewById
     * lookups below can find its children.
     */
    void initView(Context context) {
        setOrientation(VERTICAL);
        setPadding(CommonUtils.dpToPx(16.0F), 0, CommonUtils.dpToPx(16.0F), 0);

        inflate(context, R.layout.sx_user_login_password_item, this);

        phoneInput = (ClearEditText) findViewById(R.id.ET_phone_num);
        passwordInput = (ClearEditText) findViewById(R.id.ET_password);
        forgetPasswordView = (TextView) findViewById(R.id.TV_forget_password);
        loginButton = (Button) findViewById(R.id.BT_login);
        TextView protocol = (TextView) findViewById(R.id.TV_protocol);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("点击“登录”，即表示您同意《星河智投服务及隐私政策协议》相关条款");
        // Offsets 13 to 28 cover the bracketed agreement title, including both book-title marks.
        // If the sentence changes, move these offsets and the colour span's offsets together.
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

        // Listeners are bound last because they capture the fields assigned above.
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
                String phone = s.toString().trim();
                // Any earlier existence result belongs to a previous number.
                phoneChecked = true;
                // This only tracks whether the fields are blank; length and format are checked
                // again on click.
                updateLoginButton();
                //检测号码
                if (phone.length() == 11) {
                    //检查手机号码是否存在
                    MobilePacket checkPhoneNumberExistPacket = new MobilePacket();
                    checkPhoneNumberExistPacket.setMobileTel(phone);
                    // The wrapper pins the reply to this number. For example, if 13800000000 is
                    // typed and a digit is then deleted, the field no longer matches and the late
                    // reply is dropped, leaving the flag at true.
                    NetworkClient.sendBizPacket(checkPhoneNumberExistPacket, createPhoneCheckHandler(phone));
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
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
        forgetPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserForgetActivity.class);
                getContext().startActivity(intent);
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run cheapest first. Each failure shows its own toast and stops before any
                // network call.
                String telephone = CommonUtils.getTrimmedText(phoneInput);
                if (CommonUtils.isBlank(telephone)) {
                    ToastUtil.showTelNotNull();
                    return;
                }
                if (telephone.length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }

                // Holds the value from the existence reply for the current number. Each edit
                // resets it to true until that reply arrives.
                if (!phoneChecked) {
                    ToastUtil.showTelNotExist();
                    return;
                }

                String password = CommonUtils.getTrimmedText(passwordInput);
                if (CommonUtils.isBlank(password)) {
                    ToastUtil.showPwdNotNull();
                    return;
                }

                if (!CommonUtils.isValidInput(password)) {
                    ToastUtil.showPwdFormatError();
                    return;
                }

                // Both values are already trimmed and validated, so login receives an 11-character
                // phone and a non-blank password.
                login(telephone, password);
            }
        });
    }

    /**
     * Starts true, so login is allowed before any reply arrives. Only an existence reply whose
     * result is "0", for the number currently in the field, sets it to false.
     */
    private boolean phoneChecked = true;
    /**
     * Never passed to NetworkClient directly; events reach it only through the wrappers from
     * createPhoneCheckHandler. Only function id 710002 changes the flag, and any other event is
     * ignored.
     */
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            int functionId = event.getFunctionId();
            if (functionId == 710002) {
                MobilePacket packet = new MobilePacket(event.getMessageBody());
                String result = packet.getResult();
                // A result of "0" blocks login with the not-exist toast. Any other result,
                // including null, leaves login allowed.
                phoneChecked = !"0".equals(result);
            }
        }

        @Override
        protected void netWorkError(INetworkEvent event) {
            int functionId = event.getFunctionId();
            if (functionId == 710002) {
                // A failed check must not lock the user out, so the flag falls back to true.
                phoneChecked = true;
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * Captures the number that was queried so that replies and errors for an older number are
     * discarded instead of overwriting the flag for the current one.
     */
    private NetworkEventHandler createPhoneCheckHandler(final String phone) {
        return new NetworkEventHandler() {
            @Override
            public void hsHandleMessage(Message msg) {
                // Trimmed in the same way as the watcher, so trailing spaces in the field don't
                // make a matching reply look stale.
                if (phone.equals(phoneInput.getText().toString().trim())) {
                    networkHandler.hsHandleMessage(msg);
                }
            }

            @Override
            protected void netWorkError(INetworkEvent event) {
                if (event.getFunctionId() == 710002
                        && phone.equals(phoneInput.getText().toString().trim())) {
                    phoneChecked = true;
                }
            }

            @Override
            public void errorResult() {

            }
        };
    }

    /**
     * The button stays enabled as long as both fields contain non-whitespace text.
     */
    void updateLoginButton() {
        if (!CommonUtils.isBlank(phoneInput.getText().toString())
                && !CommonUtils.isBlank(passwordInput.getText().toString())) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Posts mobile_tel, password and op_station to the user-centre login endpoint; everything else
     * happens in the response callback.
     */
    void login(String telephone, String password) {
        String url = UrlHelper.buildUcUrl("/client/login");

        Map<String, String> params = new HashMap<>(3);
        params.put("mobile_tel", telephone);
        params.put("password", password);
        params.put("op_station", SystemUtils.getOpStation(getContext()));

        HttpClient2.post2(url, params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful status skips all storage and goes straight to the base handler.
                if (response.isSuccessful()) {
                    String ret = response.body().string();
                    // An empty body is reported as a failed operation and returns before the base
                    // handler runs.
                    if (CommonUtils.isBlank(ret)) {
                        ToastUtil.showOpFail();
                        return;
                    }
                    Gson gson = new Gson();
                    ClientId clientId = gson.fromJson(ret, ClientId.class);
                    // The client id is always written. The token and login time are written only
                    // when present, so empty values never overwrite ones already stored.
                    ConfigManager2.getInstance().getLocalStorage().setClientId(clientId.client_id);
                    String accessToken = clientId.access_token;
                    if (!TextUtils.isEmpty(accessToken)) {
                        ConfigManager2.getInstance().getLocalStorage().setAccessToken(accessToken);
                    }
                    String lastLoginTime = clientId.login_time;
                    if (!TextUtils.isEmpty(lastLoginTime)) {
                        ConfigManager2.getInstance().getLocalStorage().putString("last_login_time", lastLoginTime);
                    }
                    ConfigManager2.getInstance().getLocalStorage().putString("user_telephone",telephone);//保存用户手机号
                    MyStockServerApi.downloadMyStock(null);//登录成功后，自选股再下载一次
                    // user_info_web_reload is reset to "0" on each successful login.
                    ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");

                    // Storage is finished before the callback, so loginSuccess and forward see the
                    // saved client id and phone.
                    if (loginCallback != null) {
                        loginCallback.loginSuccess(telephone);
                        loginCallback.forward();
                    }
                }
                // Reached for unsuccessful replies and for successful non-empty ones.
                super.onResponse(call, response);
            }
        });
    }

    private INewSoftKeyboard keyboard;

    /**
     * Registers both inputs with the given keyboard. This must run before requestPhoneFocus, which
     * uses the field without a null check.
     */
    public void setKeyBoard(INewSoftKeyboard keyBoard) {
        this.keyboard = keyBoard;
        this.keyboard.addEditText(phoneInput, 5);
        this.keyboard.addEditText(passwordInput, 5);
    }

    public void requestPhoneFocus() {
        keyboard.showKeyboard(phoneInput);
    }

    /**
     * The fragment gives both login pages one keyboard instance, so detaching either page
     * dismisses the shared keyboard.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (keyboard != null) {
            keyboard.dismiss();
        }
    }
}
