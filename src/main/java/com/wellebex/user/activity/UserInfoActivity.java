/*
 * Shows the signed-in user's phone number and links to changing the phone, the password and the
 * account binding, plus a logout button. onResume fills in the phone number from local storage.
 * onInitViews asks the server for client info; if the number there differs, it saves the new
 * number and updates the text on the main thread. Logout posts events, clears stored session
 * values and finishes trade screens before exiting.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;
import com.wellebex.user.model.UserExInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息activity
 *
 */
public class UserInfoActivity extends UserInfoAbstractActivity {


    private TextView phoneNumText;
    private FrameLayout modifyPhoneLayout;
    private FrameLayout modifyPasswordLayout;
    private Button exitButton;
    private FrameLayout bindAccountLayout;
    /**
     * Set only after a successful client info response; the bind click reads it.
     */
    private UserExInfo userInfo;

    @Override
    protected void initContent() {

        phoneNumText = (TextView) findViewById(R.id.TV_phone_num);
        modifyPhoneLayout = (FrameLayout) findViewById(R.id.FL_modify_phone_num);
        modifyPasswordLayout = (FrameLayout) findViewById(R.id.FL_modify_password);
        exitButton = (Button) findViewById(R.id.BT_exit);
        bindAccountLayout = (FrameLayout) findViewById(R.id.bind_account_lable);

        // The bind row is shown only when the need_account_bind preference is true.
        if (!ConfigManager2.getInstance().getPreferences().getBoolean("need_account_bind")) {
            bindAccountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup rootView) {
        View.inflate(context, R.layout.user_info_layout, getMainLayout());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        titleText.setText("");
    }

    @Override
    protected void onInitViews() {

        String client_id = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
        // The response handler changes the view through runOnUiThread, because views may be
        // touched only on the main thread.
        HttpClient2.getWithParam(UrlHelper.buildUcUrl("/client/info/get"), "client_id", client_id, new ErrorHandlingCallback(){
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()) {
                    String body = response.body().string();
                    userInfo = new Gson().fromJson(body, UserExInfo.class);

                    String phoneNum = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
                    //手机号变化 主动更新
                    if(phoneNum!=null && !phoneNum.equals(userInfo.mobile_tel) && userInfo.mobile_tel!=null && userInfo.mobile_tel.trim().length() == 11) {

                        ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", userInfo.mobile_tel);
                        ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                phoneNumText.setText(userInfo.mobile_tel.replaceAll("", "$1****$2"));
                            }
                        });

                    }
                }
                // The base callback then handles every response, whether or not it succeeded.
                super.onResponse(call, response);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        String phoneNum = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
        // Only a stored number of 11 characters is shown; otherwise the text is left as it is.
        if (phoneNum != null && phoneNum.trim().length() == 11) {
            phoneNumText.setText(phoneNum.replaceAll("", "$1****$2"));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onInitData() {
        // 添加按钮事件
        modifyPhoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserInfoActivity.this, ModifyPhoneNumAcitivity.class);
                startActivity(intent);
            }
        });

        modifyPasswordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ModifyPasswordAcitivity.class);
                startActivity(intent);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The logout order is: announce it, clear client_id, finish trade screens, end the
                // session, reset the web reload flag and the cloud limit parameter, notify the
                // message module, then exit.
                EventBus.getDefault().post(new EventMessage("hs_user_logout"));

                ConfigManager2.getInstance().getLocalStorage().putString("client_id", "");
                ActivityStack activityStack = ActivityStack.getInstance();
                activityStack.finishTradeActivities();
                ConfigManager2.getInstance().getSessionManager().logout();
                ConfigManager2.getInstance().getSessionManager().logout();
                //重置网页重载标识
                ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");
                ConfigManager2.getInstance().getCloudManager().put("pbox_user_param_limit", (Object) "");

                //通知消息系统
                if (CommonUtils.isConfigValueEmptyC()) {
                    EventMessage em = new EventMessage("message_sx_module", "message_connect");
                    em.setData(true);
                    EventBus.getDefault().post(em);
                }

                exit();

            }
        });

        bindAccountLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, AccountBindActivity.class);
                // Reads userInfo, which stays null until the client info request succeeds.
                intent.putExtra("phone_number", userInfo.mobile_tel.replaceAll("", "$1****$2"));
                startActivity(intent);
            }
        });
    }
}
