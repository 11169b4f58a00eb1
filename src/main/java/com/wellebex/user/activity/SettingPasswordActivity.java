/*
 * Lets a user set a login password by typing it twice and sending it, with a phone number and
 * client id, as a PATCH to the user-center path "/client/pwd/set". The "FROM_WHERE" extra read in
 * onInitViews decides where the phone number comes from, which title buttons show and which input
 * watchers onInitData attaches, so onInitViews has to run first. After a "0" result, or a tap on
 * the skip text, bindBackButton decides whether to return a result, forward to a trade page, open
 * another page or just close. When FROM_WHERE is 1 and a pbox server list exists, a second request
 * fetches the pbox account type and stores it locally.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.business.PboxConfig;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_person.R;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.model.Result;
import com.wellebex.user.utils.InputWatcher;
import com.wellebex.user.utils.UiUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SettingPasswordActivity extends UserInfoAbstractActivity {
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    private String clientId;
    private String telephone;
    /**
     * Page id from "next_activity_id": null means no follow-up page, an empty string means just
     * finish, and any other value is routed by bindBackButton.
     */
    protected String nextActivityId;
    private String verifyNum;
    /**
     * Value of the "FROM_WHERE" extra, -1 when absent; only 0 and 1 get their own branches, and
     * every other value takes the default path.
     */
    private int fromWhere;
    private Button finishButton;

    @Override
    protected void initContent() {
        finishButton = (Button) findViewById(R.id.BT_finish);
        passwordEditText = (EditText) findViewById(R.id.ET_password);
        confirmPasswordEditText = (EditText) findViewById(R.id.ET_again_password);
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager.NewSoftKeyboardWrapper(this);
        // Both password fields are registered with the same argument, 5, so the keyboard wrapper
        // treats them alike.
        mSoftKeyBoardForEditTextBuilder.addEditText(passwordEditText, 5);
        mSoftKeyBoardForEditTextBuilder.addEditText(confirmPasswordEditText, 5);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        titleText.setText(R.string.setting_password);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.user_setting_password_layout, mLayout.getContent());
    }

    @Override
    protected void onInitViews() {
        Intent intent = getIntent();
        nextActivityId = intent.getStringExtra("next_activity_id");
        fromWhere = intent.getIntExtra("FROM_WHERE", -1);
        // Case 0 reads the phone from local storage, hides back and shows skip, so the page can
        // only be left by finishing or skipping. Case 1 takes the phone and verify_num from the
        // intent instead of storage. Any other value reads storage like case 0 but keeps the
        // default title buttons.
        if (fromWhere == 0) {
            clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
            telephone = ConfigManager2.getInstance().getLocalStorage().getString(
                    "user_telephone");
            backButton.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(getResources().getString(R.string.skip));
        } else if (fromWhere == 1) {
            clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
            verifyNum = intent.getStringExtra("verify_num");
            telephone = intent.getStringExtra("mobile_tel");
        } else {
            clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
            telephone = ConfigManager2.getInstance().getLocalStorage().getString(
                    "user_telephone");
        }
        titleText.setText(getResources().getString(R.string.setting_password));
    }

    @Override
    protected void onInitData() {

        // Each entry case tags its watchers differently; fromWhere values other than 0 and 1 get
        // no watchers at all.
        if (fromWhere == 0) {
            passwordEditText.addTextChangedListener(new InputWatcher(this, "TD100007"));
            confirmPasswordEditText.addTextChangedListener(new InputWatcher(this,
                    "TD100008"));
        } else if (fromWhere == 1) {
            passwordEditText.addTextChangedListener(new InputWatcher(this, "TD200009"));
            confirmPasswordEditText
                    .addTextChangedListener(new InputWatcher(this, "TD200010"));
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Both inputs are trimmed, so outer spaces never count. Format is checked before
                // equality, so an invalid password shows the format toast even when the two
                // entries differ.
                final String password = passwordEditText.getText().toString().trim();
                String confirmPassword = confirmPasswordEditText.getText().toString().trim();
                if (!UiUtils.isValidPassword(password)) {
                    ToastUtil.showPwdFormatError();
                } else {
                    if (!password.equals(confirmPassword)) {
                        ToastUtil.showPwdsNotSame();
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("password", password);
                        map.put("mobile_tel", telephone);
                        map.put("client_id", clientId);
                        HttpClient2.patch(UrlHelper.buildUcUrl("/client/pwd/set"), map,
                                new ErrorHandlingCallback() {

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // Only a successful HTTP status whose body parses to
                                        // result "0" completes the flow. Any other result shows a
                                        // failure toast and keeps the user on the page to retry.
                                        if (response.isSuccessful()) {
                                            String json = response.body().string();
                                            Result result = new Gson().fromJson(json, Result.class);
                                            if ("0".equals(result.result)) {
                                                ToastUtil.showOpSuccess();
                                                bindBackButton();
                                            } else {
                                                ToastUtil.showOpFail();
                                            }
                                        }
                                        // 添加刷新标志
                                        ConfigManager2.getInstance().getLocalStorage().putString(
                                                "user_info_web_reload", "0");
                                        // The reload flag above is written whatever the status or
                                        // result, and only then does the base callback receive the
                                        // response.
                                        super.onResponse(call, response);
                                    }
                                });
                        // 获取用户绑定pbox的类型
                        if (fromWhere == 1 && PboxConfig.hasServerList()) {
                            // The lookup starts as soon as the PATCH is sent, without waiting for
                            // its answer, so it runs even when setting the password later fails.
                            loadPboxAccountType(telephone);
                        }
                    }
                }
            }
        });

        // Skip is visible only in case 0 and leaves by the same path as a successful save, without
        // sending anything.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bindBackButton();
            }
        });
    }

    /**
     * 获取用户绑定的pbox账号类型
     */
    private void loadPboxAccountType(String mobileTel) {
        // Sends a GET with mobile_tel as its parameter. A non-empty successful body is parsed, and
        // its "pbox_type" is both stored under "pbox_account_type" and handed to PboxConfig.
        // Malformed JSON is swallowed, so nothing is saved and no error is shown.
        HttpClient2.getWithParam(UrlHelper.buildUcUrl("/client/pbox/get"),
                "mobile_tel", mobileTel, new ErrorHandlingCallback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseString = response.body().string();
                            if (!TextUtils.isEmpty(responseString)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    String accountType = JSONUtils.optString(jsonObject, "pbox_type");
                                    ConfigManager2.getInstance().getLocalStorage().putString("pbox_account_type", accountType);
                                    PboxConfig.saveUserParams(accountType);
                                } catch (JSONException e) {
                                    // ignored
                                }
                            }
                        }
                        super.onResponse(call, response);
                    }
                });
    }

    protected void bindBackButton() {
        // The for_result flag wins over nextActivityId: when it is true, the launching intent is
        // returned with RESULT_OK whatever the page id says.
        if (getIntent().getBooleanExtra("for_result", false)) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else if (nextActivityId != null) {
            if (TextUtils.isEmpty(nextActivityId)) {
                finish();
            } else if (nextActivityId.startsWith("1-21")
                    || "general_stock_query".equals(nextActivityId)
                    || "general_stock_other".equals(nextActivityId)) {
                // Ids starting with "1-21", plus the two general_stock ids, are forwarded as trade
                // pages with the original intent, after finish is called. For example "1-21-3"
                // goes to forwardTrade, while "" only finishes and any other id opens through
                // startPage.
                finish();
                boolean isFromHold = getIntent().getBooleanExtra("my_hold_page", false);
                ActivityNavigator.forwardTrade(this, nextActivityId, getIntent());
            } else {
                // For ordinary pages the next page is started before this one finishes.
                ActivityNavigator.startPage(this, nextActivityId);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
