/*
 * Runs the phone-plus-verification-code screen: it checks the number, requests a code and then
 * signs the user in with that code. Typing an 11-character number fires a background lookup whose
 * reply sets phoneRegistered, and the get-code click reads that flag before sending a code request
 * and starting the countdown. The next button posts number and code to the login-by-code endpoint.
 * On success it stores the client id, token, login time and phone, posts a login event, opens the
 * next page and finishes this activity. networkHandler receives both packet replies, and
 * toastCallback is passed to each dialog it shows.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.busi.user.MobilePacket;
import com.wellebex.armo.sdk.common.busi.user.MobileVerifyPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.hs_person.R;
import com.wellebex.push.PushManager;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.activity.login.UserLoginActivity;
import com.wellebex.user.model.ClientId;
import com.wellebex.user.utils.InputWatcher;
import com.wellebex.user.utils.VerifyCodeTimer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户注册页面
 */
public class UserRegisterActivity extends AbstractBaseActivity {

    // 页面控件
    private EditText phoneEdit;
    private EditText verifyEdit;
    private TextView getCodeView;
    private Button nextButton;
    private CheckBox protocolCheck;
    private TextView protocolText;

    /**
     * Set only by replies or errors for the 710002 lookup. It stays false until a reply says the
     * number exists, and a failed lookup resets it to false, so the code request is blocked only
     * after a positive answer.
     */
    private boolean phoneRegistered;

    /**
     * Created anew on each code request and cancelled in onDestroy; it stays null until the first
     * request.
     */
    private VerifyCodeTimer codeTimer;

    @Override
    protected void onSetContentView(Context context, ViewGroup contentViewGroup) {
        // Inflates the page layout into the base class container rather than into
        // contentViewGroup.
        View.inflate(context, R.layout.user_register_layout,
                mLayout.getContent());
    }

    @Override
    protected void onWellebexInitPage() {
        // initViews must run first, because bindListeners attaches listeners to the fields it
        // fills.
        initViews();
        bindListeners();
    }

    // 初始化控件
    private void initViews() {
        nextButton = (Button) findViewById(R.id.BT_next);
        phoneEdit = (EditText) findViewById(R.id.ET_phone_num);
        verifyEdit = (EditText) findViewById(R.id.ET_verify_num);
        getCodeView = (TextView) findViewById(R.id.TV_get_verify_num);
        protocolCheck = (CheckBox) findViewById(R.id.CB_protocol);
        // Empty listener; the box state is read only when the next button is clicked.
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        protocolText = (TextView) findViewById(R.id.TV_protocol);
        // Both inputs are registered with the custom keyboard manager under type 0.
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(phoneEdit, 0);
        mSoftKeyBoardForEditTextBuilder.addEditText(verifyEdit, 0);
    }

    // 绑定控件事件
    private void bindListeners() {

        // 验证码输入控件添加输入规则的watcher
        verifyEdit.addTextChangedListener(new InputWatcher(this, ""));
        // 手机号输入框添加watcher，自动查询手机号是否存在，避免发验证码时再提示手机号已存在
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // trim removes only leading and trailing spaces, so inner spaces still count
                // toward the 11 characters.
                String telephone = s.toString().trim();
                // 只有完整的手机号时才查询
                if (telephone.length() == 11) {
                    MobilePacket mobilePacket = new MobilePacket();
                    mobilePacket.setMobileTel(telephone);
                    NetworkClient.sendBizPacket(mobilePacket, networkHandler);
                }
            }
        });
        // 下一步按钮
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: protocol agreement, non-blank phone, exactly 11
                // characters, non-blank code. Only the first failure is shown.
                if (!protocolCheck.isChecked()) {
                    ToastUtil.showProtocolNotChecked();
                    return;
                }

                final String userTelephone = phoneEdit.getText()
                        .toString().trim();

                final String verifyCode = verifyEdit.getText()
                        .toString().trim();

                if (CommonUtils.isBlank(userTelephone)) {
                    ToastUtil.showTelNotNull();
                    return;
                }

                if (userTelephone.length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }

                if (CommonUtils.isBlank(verifyCode)) {
                    ToastUtil.showVerifyCodeNotNull();
                    return;
                }

                // Form fields for the login-by-code request; op_station comes from SystemUtils for
                // this activity.
                Map<String, String> contentMap = new HashMap<String, String>();
                contentMap.put("mobile_tel", userTelephone);
                contentMap.put("auth_check_code", verifyCode);
                contentMap.put("op_station", SystemUtils.getOpStation(UserRegisterActivity.this));
                String url = UrlHelper.buildUcUrl("/client/loginbycode");
                HttpClient2.post2(url, contentMap, new ErrorHandlingCallback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only a successful HTTP status signs the user in. super.onResponse below
                        // runs in every case, after the success steps when they happen.
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            Gson gson = new Gson();
                            // The body is parsed straight into ClientId, and its client_id is
                            // stored without a blank check, unlike the token and login time below.
                            final ClientId clientId = gson.fromJson(result, ClientId.class);
                            ConfigManager2.getInstance().getLocalStorage().setClientId(clientId.client_id);
                            PushManager.getInstance().bindAlias(UserRegisterActivity.this, userTelephone, null);
                            String tempToken = clientId.access_token;
                            if (!TextUtils.isEmpty(tempToken)) {
                                ConfigManager2.getInstance().getLocalStorage().setAccessToken(tempToken);
                            }

                            String lastLoginTime = clientId.login_time;
                            if (!TextUtils.isEmpty(lastLoginTime)) {
                                ConfigManager2.getInstance().getLocalStorage().putString("last_login_time", lastLoginTime);
                            }

                            ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", userTelephone);
                            // The login event is posted after the phone is stored, so subscribers
                            // can read user_telephone from local storage.
                            EventBus.getDefault().post(new EventMessage("hs_user_login"));
                            ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");
                            Intent intent = new Intent();
                            // Copies every extra this activity was started with, then adds the
                            // source marker 1, the phone and the code.
                            intent.putExtras(getIntent());
                            intent.putExtra("FROM_WHERE", 1);
                            intent.putExtra("mobile_tel", userTelephone);
                            intent.putExtra("verify_num", verifyCode);
                            ActivityNavigator.startPageWithIntent(UserRegisterActivity.this, "", intent);
                            // Posts the bind event with type 1 only when CommonUtils reports that
                            // config value as empty.
                            if (CommonUtils.isConfigValueEmptyE()) {

                                CommonUtils.postBindEvent(UserRegisterActivity.this, 1);
                            }
                            // Closes the register page after the next page has been started.
                            finish();
                        }
                        super.onResponse(call, response);
                    }
                });
            }
        });
        // 获取验证码按钮
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userTelephone = phoneEdit.getText()
                        .toString().trim();
                if (CommonUtils.isBlank(userTelephone)) {
                    ToastUtil.showTelNotNull();
                    return;
                }
                if (userTelephone.length() != 11) {
                    ToastUtil.showTelInputError();
                    return;
                }
                // Relies on the asynchronous lookup started by the phone watcher. If its reply has
                // not arrived yet, the flag is still false and the request goes ahead.
                if (phoneRegistered) {
                    ToastUtil.showPhoneExists();
                    return;
                }
                // 发送获取验证码的通讯包
                MobileVerifyPacket mobileVerifyPacket = new MobileVerifyPacket();
                mobileVerifyPacket.setMobileTel(userTelephone);
                // Business type "3" marks this code request; the reply comes back to
                // networkHandler as function 710001.
                mobileVerifyPacket.setBusinessType("3");
                NetworkClient.sendBizPacket(mobileVerifyPacket, networkHandler);

                // The countdown is created and started inside a Runnable posted through
                // networkHandler. It starts right after the request is sent, without waiting for
                // the reply.
                networkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 启动倒计时
                        codeTimer = new VerifyCodeTimer(getCodeView, networkHandler);
                        codeTimer.start();
                    }
                });

            }
        });

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserRegisterActivity.this, UserRegProtocolActivity.class);
                startActivity(intent);
            }
        });
    }

    // 回调事件处理类
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            // Each message carries an INetworkEvent, and the switch on its function id chooses the
            // handling; other ids are ignored.
            INetworkEvent networkEvent = (INetworkEvent) msg.obj;
            switch (networkEvent.getFunctionId()) {
                // 获取验证码的处理事件
                case 710001: {
                    MobileVerifyPacket packet = new MobileVerifyPacket(
                            networkEvent.getMessageBody());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A blank server result is replaced with the local "code sent" string
                            // before the success dialog is shown.
                            final String result = packet.getResult();
                            String tempStr=result;
                            if(TextUtils.isEmpty(result)){
                                tempStr=getString(R.string.hs_pers_yzm_sended);
                            }
                            new ToastDialog(UserRegisterActivity.this, tempStr, R.drawable.success_bg, toastCallback).show();
                        }
                    });
                    break;
                }
                // 查询手机号是否已注册
                case 710002:
                    MobilePacket packet = new MobilePacket(
                            networkEvent.getMessageBody());
                    // A result of "1" marks the number as registered and warns at once. Any other
                    // result clears the flag so codes can be requested.
                    if (packet.getResult().equals("1")) {
                        phoneRegistered = true;
                        ToastUtil.showPhoneExists();
                    } else {
                        phoneRegistered = false;
                    }
                    break;
            }
        }

        @Override
        protected void netWorkError(INetworkEvent networkEvent) {
            switch (networkEvent.getFunctionId()) {
                // 获取验证码的错误处理事件
                case 710001:
                    // The failure dialog and the countdown reset happen only when the error text
                    // is non-blank. errorResult below runs either way.
                    final String errorInfo = networkEvent.getErrorInfo();
                    if (!CommonUtils.isBlank(errorInfo)) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                new ToastDialog(UserRegisterActivity.this, errorInfo, R.drawable.fail_bg, toastCallback).show();
                            }
                        });
                        if (codeTimer != null) {
                            codeTimer.cancelAndReset();
                        }
                    }
                    errorResult();
                    break;
                case 710002:
                    // A failed lookup is treated as unregistered, so the get-code button is not
                    // blocked.
                    phoneRegistered = false;
                    break;
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * All three callbacks are empty, so the dialogs take no action when confirmed, cancelled or
     * dismissed.
     */
    ToastDialogCallBack toastCallback = new ToastDialogCallBack() {
        @Override
        public void onOkClick() {

        }

        @Override
        public void onCancelClick() {

        }

        @Override
        public void onDismiss() {

        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running after the page is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();

        // Adds one header button with id head_text; onHeaderClick matches that id.
        HeaderTypeName headerView = new HeaderTypeName("head_text","");//登录
        mHeaderView.setButtons(1, headerView);
        mHeaderView.setTitle("");
    }

    @Override
    public void onHeaderClick(String clickId) {
        super.onHeaderClick(clickId);
        // The header button switches to the login page and finishes this one, so back navigation
        // does not return here.
        if(clickId.equals("head_text")){
            //login
            Intent p = new Intent(this, UserLoginActivity.class);
            startActivity(p);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
