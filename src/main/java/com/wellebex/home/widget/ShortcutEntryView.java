/*
 * Abstract base for home toolbar entries that turns a tap into navigation. Each clickable view
 * must carry a Bundle tag with jumpId and title_name. onClick first tries the route table, then a
 * chain of special jump ids for trade pages, configured web pages, help and an encrypted service
 * link. Any id that matches none of these falls back to starting the page registered under that
 * id. Web pages go through the openUrl helpers, which replace placeholders against the top
 * activity and choose the page id. The title field is shared: onClick sets it and
 * openServiceWithTime reuses it.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.business.BusinessUrlUtil;
import com.wellebex.common.utils.crypto.AesCipher;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.UserPrefs;

/**
 * 首页工具栏通用控件
 */
public  abstract class ShortcutEntryView extends ControlBaseView  implements View.OnClickListener{

    /**
     * Created on the constructing thread, and separate from the handler passed to the superclass.
     */
    public Handler handler = new Handler();
    private Context context;
    private String title;
    /**
     * Selects which service entry openServiceWithTime reads; the only assignment in this class
     * sets it to false.
     */
    private boolean useServiceIm;

    public ShortcutEntryView(Activity activity, Handler handler) {
        super(activity, handler);
        this.context = activity;
    }

    @Override
    public void OnResume() {
    }

    @Override
    public void OnPause() {
    }

    @Override
    public void ReceiveData(INetworkEvent event) {
    }

    @Override
    public void onClick(View view) {
        // The tag must be a Bundle; a view without a tag throws at the string lookups below.
        Bundle bundle = (Bundle) view.getTag();
        String jumpId = ((Bundle) view.getTag()).getString("jumpId");
        title = ((Bundle) view.getTag()).getString("title_name");
        // Ids known to the route table win over every branch below. Three of them become a tab
        // index on the bundle and have jumpId cleared, so the router gets an index instead of the
        // id; for example 1-68 becomes index 2.
        if (RouteTable.getInstance().getRoutes().containsKey(jumpId)) {
            if (jumpId.equals("1-36")) {
                bundle.putInt("index", 1);
                jumpId = "";
            } else if (jumpId.equals("1-68")) {
                bundle.putInt("index", 2);
                jumpId = "";
            } else if (jumpId.equals("1-21-31")) {
                bundle.putInt("index", 0);
                jumpId = "";
            }
            ViewRouter.getInstance().navigateTo(jumpId, bundle);
        } else if (jumpId.equals("1-21-52")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            intent.putExtra("isAccountEnable", true);
            // When redirect is enabled, the page starts from the view's context with 1-21-1 as the
            // next id and the method returns. Otherwise the next id is added only when there is no
            // current session.
            if (ConfigManager2.getInstance().getLocalStorage().isRedirectEnabled()) {
                intent.putExtra("next_activity_id", "1-21-1");
                ActivityNavigator.startPageWithIntent(view.getContext(), "", intent);
                return;
            } else {
                if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null) {
                    intent.putExtra("next_activity_id", "1-21-52");
                }
            }
            ActivityNavigator.startPageWithIntent(activity, "", intent);
        } else if (jumpId.equals("1-21-4-6")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            intent.putExtra("index", 3);
            // Opens trade page 1-21-4 with tab index 3 and trade type 1.
            ActivityNavigator.forwardTrade(activity, "1-21-4", intent);

        } else if ("1-18-6".equals(jumpId)) {
            ActivityNavigator.startPage(view.getContext(), "");
        } else if (jumpId.equals("1-64")) {//证券日历
            ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
            Bundle bundleData = new Bundle();
            // Only this web entry passes a next activity id, so it opens as page 1-64 instead of
            // the default 1-825.
            openUrlWithJumpId(serviceConfig.getUrl("new_stock_calendar_url"), "", false, bundleData, "1-64");
        } else if (jumpId.equals("1-65")) {//选股
            openUrl(ConfigManager2.getInstance().getServerConfig().getUrl("select_stock_url"), "", false);
        } else if (jumpId.equals("1-66")) {//证券课堂
            openUrl(ConfigManager2.getInstance().getServerConfig().getUrl("stock_school_url"), "", false);
        } else if (jumpId.equals("1-63")) {//我的积分
            // These three entries pass the tapped entry's title, while the other web entries pass
            // a blank title.
            openUrl(ConfigManager2.getInstance().getServerConfig().getUrl("app_integration_url"), bundle.getString("title_name"), false);
        } else if (jumpId.equals("1-74")) {//签到
            openUrl(ConfigManager2.getInstance().getServerConfig().getUrl("daily_checking_url"), bundle.getString("title_name"), false);
        }else if (jumpId.equals("1-75")) {//宏观日历
            openUrl(ConfigManager2.getInstance().getServerConfig().getUrl("economic_calendar_url"), bundle.getString("title_name"), false);
        } else if (jumpId.equals("2-38")) {
            ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
            Bundle bundleData = new Bundle();
            // isNoWinnerTitle makes openUrlWithJumpId start the page from the top activity instead
            // of from this card's activity.
            bundleData.putBoolean("isNoWinnerTitle", true);
            openUrlWithBundle(serviceConfig.getUrl("store_list_url"), "", false, bundleData);

        } else if (jumpId.equals("1-67") || jumpId.equals("1-69")) {

            // The time sent is the stored server time plus the stored device run time, with
            // System.currentTimeMillis and 0 given to parseLong as their fallbacks; 1000 and 250
            // give 1250.
            openServiceWithTime(
                    ParseUtils.parseLong(UserPrefs.getInstance(view.getContext()).getString("sp_macs_server_time", null), System.currentTimeMillis())
                            + ParseUtils.parseLong(UserPrefs.getInstance(view.getContext()).getString("sp_device_run_time", null), 0)
            );
            // Cleared after the call, so the next service link again reads account_analyse_url.
            useServiceIm = false;

        } else if (jumpId.equals("1-70")) {
            ActivityNavigator.startPage(activity, "");
        } else if (jumpId.equals("")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            ActivityNavigator.forwardTrade(activity, "", intent);
        } else if (jumpId.equals("1-21-74")) {
            //不跳转
        } else if (jumpId.equals("1-19")) {//帮助
            String helpUrl = ConfigManager2.getInstance().getPreferences().getString("help_support");
            Intent intent = new Intent();
            intent.putExtra("url", helpUrl);
            intent.putExtra("remove_head", true);
            ActivityNavigator.startPageWithIntent(context, "", intent);
        }  else if (jumpId.equals("1-21-73")){
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "");
            intent.putExtra("title_name",title);
            intent.putExtra("fromActivity",  "");
            ActivityNavigator.forwardTrade(context, "", intent);
        } else if ("".equals(ConfigManager2.getInstance().getAppType()) && jumpId.equals("1-826")) {
            Intent intent = new Intent();
            intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
            intent.putExtra("activity_title_key", "");
            ActivityNavigator.startPageWithIntent(context, "", intent);
        } else if (jumpId.equals("1-1-5") || jumpId.equals("1-1-6")) {
            Intent intent = new Intent();
            // Every bundle value is converted with toString, so the target receives only strings;
            // an int 3 arrives as "3".
            for (String key : bundle.keySet()) {
                intent.putExtra(key, bundle.get(key).toString());
            }
            ActivityNavigator.startPageWithIntent(context, jumpId, intent);
        } else {
            // Any other id starts the page registered under that id, with no extras.
            ActivityNavigator.startPageWithIntent(context, jumpId, null);
        }

    }

    private void openUrl(String url, String title, Boolean noTitle) {
        // openUrl adds no bundle and openUrlWithBundle adds no next id, and both end in
        // openUrlWithJumpId.
        openUrlWithBundle(url, title, noTitle, null);
    }

    private void openUrlWithBundle(String url, String title, Boolean noTitle, Bundle bundleData) {
        openUrlWithJumpId(url, title, noTitle, bundleData, null);
    }

    private void openUrlWithJumpId(String url, String title, Boolean noTitle, Bundle bundleData, String nextActivityId) {
        Intent intent = new Intent();
        // Placeholders in the URL are filled from the activity currently on top of the stack.
        url = BusinessUrlUtil.replacePlaceholders(ActivityStack.getInstance().getTopActivity(), url);
        intent.putExtra("url", url);
        intent.putExtra("title_name", title);
        if (noTitle) {
            intent.putExtra("no_title", true);
        }
        if (bundleData != null) {
            intent.putExtras(bundleData);
        }

        // This is true only when bundleData carried isNoWinnerTitle set to true.
        boolean from = false;
        if (intent.getExtras() != null) {
            from = intent.getExtras().getBoolean("isNoWinnerTitle", false);
        }

        if (from) {
            ActivityNavigator.startPageWithIntent(ActivityStack.getInstance().getTopActivity(), "", intent);
        } else {
            // With no next id the page id defaults to 1-825.
            String activityId = TextUtils.isEmpty(nextActivityId) ? "1-825" : nextActivityId;
            ActivityNavigator.startPageWithIntent(activity, activityId, intent);
        }
    }

    /**
     * Builds account, phone and time joined by commas, encrypts that text with
     * AesCipher.encryptEcb, and puts the result first as the content parameter. The result reads
     * url_release?content=<cipher>&<configured params>.
     */
    private void openServiceWithTime(long time) {
        String curTime = String.valueOf(time);
        ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
        String url = "";
        String params = "";
        if (useServiceIm) {
            params = serviceConfig.getService("service_im_url").params;
            url = serviceConfig.getService("service_im_url").url_release;
        } else {
            params = serviceConfig.getService("account_analyse_url").params;
            url = serviceConfig.getService("account_analyse_url").url_release;
        }
        String stringBuilder = "";
        // 账号
        String counter_id = null;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null) {
            // With no session counter_id is still null, and string concatenation writes the text
            // null in its place.
            stringBuilder += counter_id;
        } else {
            counter_id = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccount();
            stringBuilder += counter_id;

        }
        stringBuilder += ",";
        // 用户手机号

        if (!ConfigManager2.getInstance().getLocalStorage().getDefaultPhone().equals(ConfigManager2.getInstance().getLocalStorage().getString("user_telephone"))) {
            // The phone is added only when the stored user_telephone differs from the default
            // phone; otherwise the text null is written, as it is for a missing account.
            stringBuilder += ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
        } else {
            stringBuilder += null;
        }
        stringBuilder += ",";
        // 客户服务器时间
        stringBuilder += curTime;
        // 加密
        try {
            // If encryption throws, the error is logged and url is opened without the content or
            // the configured params.
            params = "?content=" + AesCipher.encryptEcb(stringBuilder) + "&" + params;
            url += params;
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        // Uses the title that onClick last stored in the shared field.
        openUrl(url, title, false);
    }
}
