/*
 * Builds the user-center screen and routes taps on its entries. init inflates one of two layouts
 * based on a config flag and puts a header view at index 0. It wires click listeners and then
 * shows or hides entries according to config flags, preferences, server config and a resource
 * boolean. onClick sends each entry to a page, SDK, dialog or network request. onResume refreshes
 * the login-dependent widgets and starts two asynchronous requests, whose OkHttp callbacks cast
 * context to Activity and post view updates back to the UI thread.
 */
package com.wellebex.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.crypto.SignUtil;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_person.R;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.user.activity.UserMemberMainActivity;
import com.wellebex.user.dialog.ServiceCallDialog;
import com.wellebex.user.model.Result;
import com.wellebex.user.model.UserExInfo;
import com.wellebex.user.utils.UiUtils;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.winner.carih.CarihActionProxy;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.share.interfaces.DialogInterface;
import com.wellebex.winner.share.views.UserShareBottomDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 用户主页面
 */
public class UserInfoMainView extends BaseView {
    /**
     * Shows the login prompt when no client id is stored; the client-info response can replace it
     * with the masked phone number.
     */
    private TextView userLoginView;
    /**
     * Made visible only while a client id is stored; otherwise it is hidden in onResume.
     */
    private TextView lastLoginTimeView;
    /**
     * Badge holding the number of collected items; refreshCollectionCount hides it when the count
     * is zero.
     */
    private TextView collectionNumView;
    /**
     * Swaps between the logged-in and logged-out drawables in onResume, and also opens the login
     * flow when tapped.
     */
    private CircleImageView userIconView;
    /**
     * Application context, used only to read the crih_enable resource boolean in init.
     */
    private Context appContext;

    /**
     * appContext must be assigned before init runs, because init reads the crih_enable resource
     * through it.
     */
    public UserInfoMainView(Context context, String id, Bundle bundle) {
        super(context, id, bundle);
        this.appContext = context.getApplicationContext();
        init();
    }

    @Override
    protected void init() {
        // The same flag is checked again at the end of init, where the views wired only in that
        // mode are looked up.
        if (CommonUtils.isConfigValueEmptyF()) {
            container = (ViewGroup) inflater.inflate(R.layout.user_info_main_view_zyzq, null);
        } else {
            container = (ViewGroup) inflater.inflate(R.layout.user_info_main_view, null);
        }
        // Index 0 places the header above everything inflated from the layout.
        container.addView(new UserInfoHeadView(context), 0);

        userLoginView = (TextView) findViewById(R.id.user_login);
        lastLoginTimeView = (TextView) findViewById(R.id.last_login_time_tv);
        findViewById(R.id.quick_open_account).setOnClickListener(this);
        findViewById(R.id.zn_support).setOnClickListener(this);
        findViewById(R.id.business_process).setOnClickListener(this);
        // member_layout is null-checked here and again at the end of init, while the other lookups
        // are used directly, so those ids must resolve in both layouts.
        LinearLayout memberLayout = (LinearLayout) findViewById(R.id.member_layout);
        if (memberLayout != null) {
            memberLayout.setOnClickListener(this);
        }
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.tech_support).setOnClickListener(this);
        userIconView = (CircleImageView) findViewById(R.id.user_icon);
        userIconView.setOnClickListener(this);
        findViewById(R.id.active_special).setOnClickListener(this);
        findViewById(R.id.user_communication).setOnClickListener(this);
        collectionNumView = (TextView) findViewById(R.id.collection_num);
        //动态控制 活动专区
        if (ConfigManager2.getInstance().getPreferences().getString(
                "is_ht_chatbot_open").equals("1")) {
            // Only the exact value "1" shows both the activity and user-communication entries; any
            // other value hides both.
            findViewById(R.id.active_special).setVisibility(View.VISIBLE);
            findViewById(R.id.user_communication).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.active_special).setVisibility(View.GONE);
            findViewById(R.id.user_communication).setVisibility(View.GONE);
        }
        userLoginView.setOnClickListener(this);
        //非开户，隐藏服务
        if(CommonUtils.isConfigValueEmptyI() || CommonUtils.isConfigValueEmptyB() || CommonUtils.isConfigValueEmptyL() || CommonUtils.isConfigValueEmptyK()){
            // Any one of these four flags is enough to hide the open-account, business and share
            // entries.
            findViewById(R.id.quick_open_account).setVisibility(View.GONE);
            findViewById(R.id.business_process).setVisibility(View.GONE);
            findViewById(R.id.share).setVisibility(View.GONE);
        }
        //资源开关开启时显示业务办理
        if (appContext.getResources().getBoolean(R.bool.crih_enable)) {
            // This runs after the hiding step above, so a true resource flag brings
            // business_process back even when one of the four flags hid it.
            findViewById(R.id.business_process).setVisibility(View.VISIBLE);
        }
        ServiceConfig serverConfig2 = ConfigManager2.getInstance().getServerConfig();
        String AI_SWITCH = UrlConstants.intelligentChatUrl;
        if (CommonUtils.isConfigValueEmptyM()) {
            // The M flag is checked last and wins: business_process ends up visible and zn_support
            // hidden, whatever the earlier steps did.
            findViewById(R.id.quick_open_account).setVisibility(View.GONE);
            findViewById(R.id.business_process).setVisibility(View.VISIBLE);
            findViewById(R.id.share).setVisibility(View.GONE);
            findViewById(R.id.zn_support).setVisibility(View.GONE);
        } else {
            //AI投服开关配置
            boolean aIShow = serverConfig2.isShown(AI_SWITCH);
            // zn_support visibility follows the server config entry for the same key whose URL the
            // zn_support tap opens.
            if (aIShow) {
                findViewById(R.id.zn_support).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.zn_support).setVisibility(View.GONE);
            }
        }

        // This config object is only used inside the block below.
        ServiceConfig serverConfig = ConfigManager2.getInstance().getServerConfig();

            if (CommonUtils.isConfigValueEmptyF()) {
                View inventedTradeLayout = findViewById(R.id.invented_trade_layout);
                if (inventedTradeLayout != null) {
                    inventedTradeLayout.setOnClickListener(this);
                }

                // When the local flag is true the collection list is hidden and gets no listener;
                // otherwise it stays visible and clickable.
                if (ConfigManager2.getInstance().getLocalStorage().getBoolean("is_support_info_collection")) {
                    findViewById(R.id.collection_list).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.collection_list).setOnClickListener(this);
                }
                findViewById(R.id.service_url).setOnClickListener(this);
                // service_url is always clickable in this mode, but its visibility comes from the
                // server config's "service_url" entry.
                findViewById(R.id.service_url).setVisibility(serverConfig.isShown("service_url") ? View.VISIBLE : View.GONE);
                if (memberLayout != null) {
                    // In this mode the member entry is hidden even though init already gave it a
                    // click listener.
                    memberLayout.setVisibility(View.GONE);
                }

            }
    }

    /**
     * Reads the stored last-login string and reformats it as yyyy.MM.dd HH:mm:ss; an empty or
     * missing value leaves the current text unchanged.
     */
    private void showLastLoginTime() {
        String dateStr = ConfigManager2.getInstance().getLocalStorage().getString("last_login_time");
        if (!TextUtils.isEmpty(dateStr)) {
            String dataString = UiUtils.formatDate(dateStr, "", "yyyy.MM.dd HH:mm:ss");
            lastLoginTimeView.setText("" + dataString);
        }
    }

    /**
     * One if/else chain on the view id, so only the first matching branch runs for each tap.
     */
    @Override
    public void onClick(View v) {
        // With a client id stored, the server is asked whether a password is set and
        // PwdIssetCallback picks the page; without one, a page opens right away.
        if (v.getId() == R.id.user_login || v.getId() == R.id.user_icon) {
            String clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
            if (!CommonUtils.isBlank(clientId)) {
                // 判断是否有密码
                Map<String, String> params = new HashMap<>();
                params.put("client_id", clientId);
                params.put("mobile_tel", ConfigManager2.getInstance().getLocalStorage().getString("user_telephone"));
                HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/client/pwd/isset"), params, new PwdIssetCallback());
            } else {
                ActivityNavigator.startPage(context, "");
            }
        } else if (v.getId() == R.id.quick_open_account) {
            // The open-account SDK starts only in F mode; every other mode just shows a toast.
            if (CommonUtils.isConfigValueEmptyF()) {
                JalvirexActionManager.getInstance().startOpenSdk(context);
            }else {
                ToastUtil.showShortToast("");
            }
        } else if (v.getId() == R.id.business_process) {
            // Order sets priority when several flags are true: K opens the carih palm hall, then M
            // opens a web page at the server's "business_processing" URL, then F opens the
            // jalvirex palm hall.
            if(CommonUtils.isConfigValueEmptyK()){
                CarihActionProxy.getInstance().startPalmHall(context);
            } else if (CommonUtils.isConfigValueEmptyM()) {
                Intent intent = new Intent(context, WebViewGeneralActivity.class);
                String url = ConfigManager2.getInstance().getServerConfig().getUrl("business_processing");
                intent.putExtra("url", url);
                intent.putExtra("title_name", "");
                context.startActivity(intent);
            } else if(CommonUtils.isConfigValueEmptyF()){
                JalvirexActionManager.getInstance().startPalmHall(context);
            }  else {
                ToastUtil.showShortToast("");
            }
        } else if (v.getId() == R.id.service_url) {
            ActivityNavigator.startPage(context, "");
        } else if (v.getId() == R.id.collection_list) {
            // A logged-out user gets an intent carrying next_activity_id, so the page opened
            // afterwards is known to the flow that starts.
            if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                Intent intent = new Intent();
                intent.putExtra("next_activity_id", "1-20-1");
                ActivityNavigator.startPageWithIntent(context, "", intent);
            } else {
                ActivityNavigator.startPage(context, "");
            }
        } else if (v.getId() == R.id.share) {
            // Sharing only goes ahead when WeChat sharing is registered; otherwise the tap only
            // writes a log line.
            if (WechatShareManager.getInstance().isRegistered()) {
                UserShareBottomDialog dialog = new UserShareBottomDialog(context);
                // All three dialog lifecycle callbacks are left empty.
                dialog.setDialogInterface(new DialogInterface() {
                    @Override
                    public void prepared() {

                    }

                    @Override
                    public void startShow() {

                    }

                    @Override
                    public void startDismiss() {

                    }
                });
                String url = ConfigManager2.getInstance().getPreferences().getString("weixinshare_model");
                if (!TextUtils.isEmpty(url)) {
                    // The preference must split on '|' into exactly three parts, which go to
                    // setShareMessage in order. For example "a|b|c" gives three parts. "a|b" gives
                    // two, and so does "a|b|", because split drops trailing empty strings; both
                    // show the error toast.
                    String[] ss = url.split("\\|");
                    if (ss != null && ss.length == 3) {
                        dialog.setShareMessage(ss[0], ss[1], ss[2], R.drawable.common_app_icon);
                        dialog.show();
                    } else {
                        ToastUtil.showShortToast(context.getString(R.string.hs_pers_share_url_err));
                    }
                } else {
                    ToastUtil.showShortToast(context.getString(R.string.hs_pers_share_url_err));
                }
            } else {
                Log.e("UserInfoMainView", "");
            }
        } else if (v.getId() == R.id.tech_support) {
            // Opens the service-call dialog with no further checks.
            new ServiceCallDialog(context).show();
        } else if (v.getId() == R.id.invented_trade_layout) {
            // A three-step gate: logged in, then client id, then open id. A missing open id
            // triggers requestOpenId, which opens the trade page itself once the id arrives.
            if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                Intent intent = new Intent();
                ActivityNavigator.startPageWithIntent(context, "", intent);
            } else {
                if (TextUtils.isEmpty(ConfigManager2.getInstance().getLocalStorage().getString("client_id"))) {
                    Intent intent = new Intent();
                    intent.putExtra("next_activity_id", "1-20-1");
                    ActivityNavigator.startPageWithIntent(context, "", intent);
                } else {
                    if (TextUtils.isEmpty(ConfigManager2.getInstance().getLocalStorage().getString("open_id"))) {
                        requestOpenId();
                    } else {
                        openTradeWebPage();
                    }
                }
            }
        } else if (v.getId() == R.id.member_layout) {
            // A logged-out user is sent on with next_activity_id "1-86-2"; a logged-in user with
            // no current session is redirected the same way.
            if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                Intent intent = new Intent();
                intent.putExtra("next_activity_id", "1-86-2");
                if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                    ActivityNavigator.startPageWithIntent(context, "", intent);
                } else {
                    ActivityNavigator.startPageWithIntent(context, "", intent);
                }
            } else {
                if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null) {
                    Intent intent = new Intent();
                    intent.putExtra("next_activity_id", "1-86-2");
                    ActivityNavigator.startPageWithIntent(context, "", intent);

                } else {
                    // With a live session the member activity is started directly.
                    Intent intent = new Intent(context, UserMemberMainActivity.class);
                    context.startActivity(intent);
                    ActivityNavigator.startPage(context, "");
                }
            }
        } else if (v.getId() == R.id.zn_support) {
            Intent intent = new Intent();
            ServiceConfig serverConfig = ConfigManager2.getInstance().getServerConfig();
            // The same UrlConstants key decides visibility in init and supplies the URL here.
            String secondBuyHelp = serverConfig.getUrl(UrlConstants.intelligentChatUrl);
            intent.putExtra("url", secondBuyHelp);
            intent.putExtra("title_name", "");
            ActivityNavigator.startPageWithIntent(context, "", intent);
        } else if (v.getId() == R.id.active_special) {
            // A blank "activity_url" preference shows a toast instead of opening a page.
            if (!CommonUtils.isBlank(ConfigManager2.getInstance().getPreferences().getString("activity_url"))) {
                Intent intent = new Intent();
                intent.putExtra("url", ConfigManager2.getInstance().getPreferences().getString("activity_url"));
                intent.putExtra("title_name", "");
                ActivityNavigator.startPageWithIntent(context, "", intent);
            } else {
                UiUtils.showBindToast(context, context.getString(R.string.hs_pers_no_active_place));
            }
        } else if (v.getId() == R.id.user_communication) {
            // A blank "user_communication_url" in the server config shows a toast instead of
            // opening a page.
            ServiceConfig serverConfig = ConfigManager2.getInstance().getServerConfig();
            String userUrl = serverConfig.getUrl("user_communication_url");
            if (!CommonUtils.isBlank(userUrl)) {
                Intent intent = new Intent();
                intent.putExtra("url", userUrl);
                intent.putExtra("title_name", "用户交流专区");
                ActivityNavigator.startPageWithIntent(context, "", intent);
            } else {
                UiUtils.showBindToast(context, context.getString(R.string.hs_pers_no_user_place));
            }
        }
    }

    /**
     * Swaps the stored open id into the "{yg_openid}" placeholder of the server URL. For example,
     * a template ending "id={yg_openid}" with open id "X1" becomes "id=X1". The result is passed
     * under "key_url", not "url".
     */
    private void openTradeWebPage() {

        String url = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.ygInventedTradeUrl);
        url = url.replace("{yg_openid}", (ConfigManager2.getInstance().getLocalStorage().getString("open_id")));
        Intent intent = new Intent();
        intent.putExtra("title_name", "");
        intent.putExtra("key_url", url);
        ActivityNavigator.startPageWithIntent(context, "", intent);
    }

    /**
     * Builds the request parameters, signs the whole map with SignUtil, and only then adds "sign",
     * so the signature never covers itself. The map must not change after signing.
     */
    public void requestOpenId() {
        Map<String, String> params = new HashMap<>();
        String clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
        params.put("client_id", clientId);
        params.put("", "");
        String yg_gn_app_id = "";
        params.put("app_id", yg_gn_app_id);
        String yg_gn_app_key = "";
        params.put("app_key", yg_gn_app_key);
        String yg_gn_app_secret = "";
        params.put("app_secret", yg_gn_app_secret);
        params.put("grant_scope", "trade");

        String signX = SignUtil.sign(params, "");
        params.put("sign", signX);
        HttpClient2.getWithQuery(ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.ygInventedTradeService), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only printed, so the tap leaves no visible result.
                System.out.println("----" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The open id is read from a nested object and stored before openTradeWebPage
                    // runs, so later taps skip this request. A JSON error is printed and no page
                    // opens.
                    JSONObject responseJSON = new JSONObject(response.body().string());
                    JSONObject responseResultJSON = responseJSON.getJSONObject("");
                    String openId = responseResultJSON.getString("open_id");
                    ConfigManager2.getInstance().getLocalStorage().setOpenId(openId);
                    openTradeWebPage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });


    }

    /**
     * Runs each time the view resumes, so the login state shown always matches the stored client
     * id at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        String clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
        if (!CommonUtils.isBlank(clientId)) {
            lastLoginTimeView.setVisibility(View.VISIBLE);
            showLastLoginTime();
            userLoginView.setBackground(null);
            userIconView.setImageResource(R.drawable.user_icon_login);

            // Fetches the client info so the displayed phone number can be refreshed.
            HttpClient2.getWithParam(UrlHelper.buildUcUrl("/client/info/get"), "client_id", clientId, new com.wellebex.common.network.ErrorHandlingCallback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        final UserExInfo userInfo = new Gson().fromJson(responseStr, UserExInfo.class);
                        // The stored telephone is overwritten only when a value is already stored
                        // and the returned number is exactly 11 characters after trimming.
                        if (ConfigManager2.getInstance().getLocalStorage().getString("user_telephone") != null && userInfo.mobile_tel != null && userInfo.mobile_tel.trim().length() == 11) {
                            ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", userInfo.mobile_tel);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    userLoginView.setText(userInfo.mobile_tel.replaceAll("", "$1****$2"));
                                }
                            });
                        }
                    }
                    // The base callback is called after the local handling, whether or not the
                    // response was successful.
                    super.onResponse(call, response);
                }
            });
            // The collection badge is refreshed only while a client id exists; the logged-out
            // branch leaves it untouched.
            refreshCollectionCount();
        } else {
            // Resets the logged-out look: last-login time hidden, login background restored and
            // the default icon shown.
            lastLoginTimeView.setVisibility(View.GONE);
            userLoginView.setText("");
            userLoginView.setBackgroundResource(R.drawable.user_login_bg);
            userIconView.setImageResource(R.drawable.user_icon);
        }
    }

    /**
     * Queries the user's collected items and sets the badge from the size of the "items" array.
     * For example, 3 items show "3" and 0 items hide the badge.
     */
    public void refreshCollectionCount() {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", ConfigManager2.getInstance().getLocalStorage().getString("client_id"));
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/client/collect/query"), params, new com.wellebex.common.network.ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    JsonElement element = new JsonParser().parse(responseStr);
                    // The response body must be a JSON object with an "items" array.
                    final JsonArray items = element.getAsJsonObject().getAsJsonArray("items");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (items.size() > 0) {
                                collectionNumView.setVisibility(View.VISIBLE);
                                collectionNumView.setText("" + items.size() + "");
                            } else {
                                collectionNumView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                super.onResponse(call, response);
            }

            // This empty override replaces the base failure handling, so a failed count query
            // changes nothing on screen.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 with RESULT_OK replays a business_process tap, which runs the
        // flag-ordered branch in onClick again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            onClick(findViewById(R.id.business_process));
        }
    }

    /**
     * Handles the password check started from the login and icon taps; a non-successful response
     * navigates nowhere and only reaches the base callback.
     */
    private class PwdIssetCallback extends com.wellebex.common.network.ErrorHandlingCallback {
        @Override
        public void onFailure(Call call, IOException e) {
            // Failures are passed straight to the base error handling.
            super.onFailure(call, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                String responseStr = response.body().string();
                Result result = new Gson().fromJson(responseStr, Result.class);
                // Only the exact string "0" takes the first branch; any other value, including
                // null, takes the second.
                if ("0".equals(result.result)) {
                    // 未设置密码
                    ActivityNavigator.startPage(context, "");
                } else {
                    ActivityNavigator.startPage(context, "");
                }
            }
            super.onResponse(call, response);
        }
    }
}
