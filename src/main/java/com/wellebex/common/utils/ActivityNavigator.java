/*
 * Starts app pages by id. Every start method ends in startPageInternal, which either takes an
 * explicit class or remaps the id with resolveActivityId, looks up its RouteInfo through
 * PageConfigLoader, copies the route's params into the intent and targets the route's class. It
 * then tags the intent with the caller's id and asks checkAndRecordNavigation whether the same id
 * was launched under 500 ms ago; that last id and timestamp live in ConfigManager2's current
 * group. forwardTrade only posts the request on EventBus for some subscriber to act on.
 */
package com.wellebex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.IntentRequest;
import com.wellebex.common.model.RouteInfo;
import com.wellebex.common.model.SequencedValue;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.gmubase.manager.GmuManager;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity跳转管理
 */
public class ActivityNavigator {

    /** 格式化成ddd,ddd.dd的形式 */
    private static DecimalFormat amountFormat = new DecimalFormat("###,##0.00");

    public ActivityNavigator() {
    }

    /**
     * @param context
     * @param stid Activity的ID
     */
    public static void startPage(Context context, String stid) {
        // Uses a fresh intent and, through startPageWithIntent, the callback code -1, so the page
        // is never started for a result.
        Intent intent = new Intent();
        ActivityNavigator.startPageWithIntent(context, stid, intent);
    }

    public static void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startPageWithIntent(Context context, String stid, Intent intent) {
        ActivityNavigator.startPageWithRequest(context, stid, intent, -1);
    }

    public static void startPageForResult(Context context, String stid, int callbackCode) {
        // A result comes back only when context is an Activity; any other context falls through to
        // a plain startActivity.
        ActivityNavigator.startPageWithRequest(context, stid, new Intent(), callbackCode);
    }

    /**
     * Swaps some ids before route lookup: 1-3 becomes 1-875 when the stored user_active_mode
     * preference is 1 and stays 1-3 otherwise, 1-65 always becomes 1-825, and every other id, null
     * included, is returned as given.
     */
    private static String resolveActivityId(String activityId) {
        if ("1-3".equals(activityId)) {
            int quoteMode = ConfigManager2.getInstance().getPreferences().getInt("user_active_mode");
            if (quoteMode == 1) {
                return "1-875";
            }
            return "1-3";
        } else if ("1-65".equals(activityId)) {
            return "1-825";
        }
        return activityId;
    }

    public static void startPageWithRequest(Context context, String stid, Intent intent, int callbackCode) {
        ActivityNavigator.startPageInternal(context, stid, null, intent, callbackCode);
    }

    public static void startPageInternal(Context context, String stid, Class<?> cls, Intent intent, int callbackCode) {
        // An explicit class skips the remapping, the route lookup and the route's params.
        if (cls != null) {
            intent.setClass(context, cls);
        } else {
            String stidNew = resolveActivityId(stid);

            RouteInfo routeInfo = PageConfigLoader.getInstance(context).findPage(stidNew);

            // With no route the method ends after a toast and before the duplicate check, so no
            // navigation record is written.
            if (routeInfo == null) {
                ToastUtil.showShortToast("" + stid + "");
                return;
            }

            if (routeInfo.getParams() != null) {
                // These extras go in after any the caller set, so a route param replaces a caller
                // extra with the same key.
                putExtras(intent, routeInfo.getParams());
            }

            intent.setClass(context, routeInfo.getTarget());

        }

        // The stored id is the one the caller passed, not the remapped one: a call with 1-65 uses
        // the 1-825 route, yet the page sees 1-65. ActivityStack.finishTradeActivities reads this
        // extra.
        intent.putExtra("activity_id", stid);
        // Writes the flag back with false as default, so the key is always present on the started
        // intent.
        intent.putExtra("bundle_key_need_cache", intent.getBooleanExtra("bundle_key_need_cache", false));

        // 检查是否重复打开同一个页面，如果是则不启动
        if (!checkAndRecordNavigation(stid)) {
            return;
        }
        if ((callbackCode != -1) && (context instanceof Activity)) {
            intent.putExtra("callbackCode", callbackCode);
            ((Activity)context).startActivityForResult(intent, callbackCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openPage(Context context, String openpage, Intent intent) {
        // Only the branch with no current session reads the login state, and it launches through
        // startPageWithIntent with the caller's intent.
        boolean isOpenTradeModule = ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null;
        if (isOpenTradeModule) {
            boolean isLogout = !ConfigManager2.getInstance().getLocalStorage().isLoggedIn();
            if (isLogout) {
                intent.putExtra("next_activity_id", "1-21-1");
                int activeMode = ConfigManager2.getInstance().getPreferences().getInt("user_active_mode");
                if (activeMode == 1){
                    ActivityNavigator.startPageWithIntent(context, "", intent);
                }else{
                    ActivityNavigator.startPageWithIntent(context, "", intent);
                }
            } else {
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        } else {
            if(openpage.startsWith("")) {
                GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(openpage), null, (Bundle)null);//打开gmu页面
            }else if (openpage.startsWith("http") || openpage.startsWith("https")) {
                intent.putExtra("url", openpage);
                ActivityNavigator.startPage(context, "");
            }
        }
    }

    public static void forwardTrade(Context context, String name, Intent intent) {
        // Nothing is started here: context, name and intent travel in an IntentRequest on a
        // trade_module/forward_trade message, and the launch depends on a subscriber of the
        // default EventBus.
        EventMessage message = new EventMessage("trade_module", "forward_trade");
        message.setData(new IntentRequest(context, name, intent));
        EventBus.getDefault().post(message);
    }

    /**
     * Values of exactly true or false become boolean extras and any other value stays a string, so
     * True or 1 remain strings; a null map value throws NullPointerException at equals.
     */
    private static void putExtras(Intent intent, HashMap<String, String> extras) {
        if (extras != null) {
            for (String key:extras.keySet()) {
                if (extras.get(key).equals("true")) {
                    intent.putExtra(key, true);
                } else if (extras.get(key).equals("false")) {
                    intent.putExtra(key, false);
                } else {
                    intent.putExtra(key, extras.get(key));
                }
            }
        }
    }

    public static void startIntentSafely(Context context, Intent intent) {
        if (context != null && intent != null) {
            context.startActivity(intent);
        } else {
            return;
        }
    }

    /**
     * Returns false only when the stored record has the same non-empty id and a stamp under 500 ms
     * old, and a rejection leaves that stamp alone. Example: 1-3 launched at t=1000 ms, again at
     * 1400 (rejected), then at 1600 (600 ms after the kept stamp, accepted).
     */
    private static boolean checkAndRecordNavigation(String id) {
        SequencedValue currentRecord = ConfigManager2.getInstance().getCurrentGroup();
        if(currentRecord!=null){
            String stid = currentRecord.getValue();
            if(!TextUtils.isEmpty(stid) && stid.equals(id)){
                long nowrecord = System.currentTimeMillis();
                long lastrecord = currentRecord.getSequence();
                if(nowrecord-lastrecord<500){//500毫秒以内。同一页面跳转，reject。
                    return false;
                }
            }
        }else{
            currentRecord = new SequencedValue();
        }
        currentRecord.setValue(id);
        currentRecord.setSequence(System.currentTimeMillis());
        ConfigManager2.getInstance().setCurrentGroup(currentRecord);
        return true;
    }
}
