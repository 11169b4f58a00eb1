/*
 * Hosts the login screen: at page init it puts either HtzqUserLoginFragment or the fragment from
 * createLoginFragment into user_login_container, depending on CommonUtils.isConfigValueEmptyE(),
 * and stores the next_activity_id extra. The login views report back through LoginCallback.
 * loginSuccess may start a background pbox type query and sets RESULT_OK for callers that passed
 * callbackCode, and forward then routes to the next page using the intent extras. notSetPassword
 * opens a page with FROM_WHERE 0 that carries the original extras. onResume and onPause bracket
 * the page with statistics start and end events.
 */
package com.wellebex.user.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.PboxConfig;
import com.wellebex.hs_person.R;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.user.activity.login.ht.HtzqUserLoginFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录页面
 *
 */
public class UserLoginActivity extends AbstractBaseActivity implements LoginCallback {

    /**
     * Target page id from the next_activity_id extra; null means there is no routing target, so
     * forwardToNextPage only finishes.
     */
    private String nextActivityId = null;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        // When isConfigValueEmptyC holds, the window pans instead of resizing when the soft
        // keyboard opens.
        if (CommonUtils.isConfigValueEmptyC()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        View.inflate(context, R.layout.user_login_activity, mLayout.getContent());
    }

    @Override
    protected void onWellebexInitPage() {
        AbstractBaseFragment baseFragment;
        // createTitleView and loginSuccess test the same flag, so the fragment choice, title style
        // and bind event stay in step.
        if (CommonUtils.isConfigValueEmptyE()) {
            baseFragment = HtzqUserLoginFragment.newInstance();
        } else {
            baseFragment = createLoginFragment();
        }
        // Read here, before any login can call forward, because forwardToNextPage reads the field
        // and not the intent.
        nextActivityId = getIntent().getStringExtra("next_activity_id");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.user_login_container, baseFragment);
        transaction.commit();
    }

    /**
     * 创建登录fragment，子类可重写以定制登录界面
     */
    protected AbstractBaseFragment createLoginFragment() {
        return UserLoginFragment.newInstance();
    }

    /**
     * Asks the server for the pbox type of the given mobile number. On a successful, non-empty
     * JSON reply it stores pbox_type under pbox_account_type and passes it to
     * PboxConfig.saveUserParams. A parse error leaves the stored values unchanged. This runs in
     * the HTTP callback, so loginSuccess does not wait for it.
     */
    private void fetchPboxType(final String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile_tel", mobile);
        String clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
        params.put("service_version", "7.0.0.1");
        params.put("client_id", clientId);

        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/client/pbox/get"), params,
                new ErrorHandlingCallback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String content = response.body().string();
                            if (!TextUtils.isEmpty(content)) {
                                try {
                                    JSONObject json = new JSONObject(content);
                                    String result = JSONUtils.optString(json, "pbox_type");
                                    ConfigManager2.getInstance().getLocalStorage().putString("pbox_account_type",
                                            result);
                                    PboxConfig.saveUserParams(result);
                                } catch (JSONException e) {
                                    //ignored
                                }
                            }
                        }
                        // The base callback is reached after the body has been read, whether or
                        // not the reply was successful.
                        super.onResponse(call, response);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooses the exit route in a fixed priority: for_result returns RESULT_OK with the original
     * intent; otherwise an icon_home_data extra is rebroadcast locally; otherwise nextActivityId
     * picks a page; otherwise the activity just finishes. Every branch finishes this activity.
     */
    private void forwardToNextPage() {
        if (getIntent().getBooleanExtra("for_result", false)) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else if (getIntent().getSerializableExtra("icon_home_data") != null) {
            Intent intent = new Intent("com.wellebex.hsnet.maidanbao.local.homeiconjump");
            intent.putExtra("icon_home_data", getIntent().getSerializableExtra("icon_home_data"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else if (nextActivityId != null) {
            if (TextUtils.isEmpty(nextActivityId)) {
                this.finish();
            } else if (nextActivityId.startsWith("1-21") || nextActivityId.equals("") || nextActivityId.equals("1-86-2")) {
                this.finish();
                boolean myholdPage = getIntent().getBooleanExtra("my_hold_page", false);
                boolean dtFlag = getIntent().getBooleanExtra("dt_flag", false);
                if (dtFlag) {
                    ActivityNavigator.forwardTrade(this, null, getIntent());
                } else if (nextActivityId.equals("1-21-1") && !myholdPage && !getIntent().hasExtra("callbackCode")) {
                    ActivityNavigator.startPageWithIntent(this, nextActivityId, getIntent());
                } else {
                    ActivityNavigator.forwardTrade(this, nextActivityId, getIntent());
                }
            } else if (nextActivityId.equals("1-9-1-1-1")) {
                // Builds a fresh intent: if a stock extra is present, it carries that Stock with
                // is_search false; if not, it carries is_search true. The intent is started under
                // an empty page id.
                this.finish();
                Intent intent = new Intent();
                if(getIntent().getSerializableExtra("stock") != null) {
                    intent.putExtra("stock", (Stock) getIntent().getSerializableExtra("stock"));
                    intent.putExtra("is_search", false);
                } else {
                    intent.putExtra("is_search", true);
                }
                ActivityNavigator.startPageWithIntent(this, "", intent);
            } else if (nextActivityId.equals("1-9-1-1-2")) {
                this.finish();
                ActivityNavigator.forwardTrade(this, "1-9-1-1-2", getIntent());
            }
            else if(nextActivityId.startsWith("WinnerMessage_")){
                ActivityNavigator.forwardTrade(this, nextActivityId, getIntent());
                finish();
            }
            else {
                // Any other non-empty id opens directly, with all the original extras.
                ActivityNavigator.startPageWithIntent(this, nextActivityId, getIntent());
                finish();
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        // Uses the same page key as onPause, so the statistics start and end events pair up.
        super.onResume();
        // 统计数据使用
        HsStatisticManager.getInstance().onPageStart(this, "1-875");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计数据使用
        HsStatisticManager.getInstance().onPageEnd(this, "1-875");
    }

    @Override
    protected void createTitleView() {
        // Under isConfigValueEmptyE the base title view is built; otherwise preCreateTitleView is
        // used.
        if (CommonUtils.isConfigValueEmptyE()) {
            createDefaultTitleView();
        } else {
            preCreateTitleView();
        }
    }

    /**
     * Reaches the base createTitleView directly and skips the flag check in the override.
     */
    protected void createDefaultTitleView() {
        super.createTitleView();
    }

    /**
     * Called by a login view on success. The pbox query runs only when PboxConfig.hasServerList(),
     * and the bind event is posted only under isConfigValueEmptyE. For callbackCode callers the
     * result is set here, so it is already in place when forward later finishes the activity.
     */
    @Override
    public void loginSuccess(String phoneNumber) {
        if (PboxConfig.hasServerList()) {
            fetchPboxType(phoneNumber);
        }
        if (CommonUtils.isConfigValueEmptyE()) {
            CommonUtils.postBindEvent(this, 1);
        }
        //从回调登录进来 设置返回码
        if(getIntent().hasExtra("callbackCode")) {
            setResult(RESULT_OK,getIntent());
        }
    }

    @Override
    public void forward() {
        forwardToNextPage();
    }

    @Override
    protected CharSequence getCustomeTitle() {
        //标题去掉
        return "";
    }

    @Override
    public void notSetPassword() {
        //去设置密码
        Intent intent = new Intent();
        intent.putExtra("FROM_WHERE",0);
        // Added after FROM_WHERE, so an incoming FROM_WHERE extra replaces the 0.
        intent.putExtras(getIntent());
        ActivityNavigator.startPageWithIntent(this,"",intent);
        this.finish();
    }
}
