/*
 * Turns a center-control entry into navigation. dispatchCenterData parses the entry's event string
 * as a URI, copies its query parameters into an Intent, applies the login_flag gate and then
 * branches on the scheme. http and richtext schemes start a web page with the full route as url.
 * native and page schemes pass the URI host as jumpId to openPageByJumpId, which rewrites it
 * through resolveJumpId and then picks a route, a trade or web page, an EventBus message or a GMU
 * launch. buildServiceUrl appends an AES-encrypted account string to a configured service URL, and
 * fetchOpenIdThenOpen stores a fetched open_id before calling openStockContest.
 */
package com.wellebex.winner.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.ResultHolder;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.business.BusinessUrlUtil;
import com.wellebex.common.utils.crypto.AesCipher;
import com.wellebex.common.utils.crypto.SignUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.winner.carih.CarihActionProxy;
import com.wellebex.winner.center.dialog.utils.GsonHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Static-only helper with no fields; every method reads login, session and config state from
 * ConfigManager2 at call time, so the same entry can lead to different pages as that state
 * changes.
 */
public class CenterNavigator {

    /**
     * Starts from a fresh Intent, because dispatchCenterData creates one when it is given null.
     */
    public static void openCenterData(CenterControlData data, Context context) {
        dispatchCenterData(data, context, null);
    }

    /**
     * Does nothing for a null entry, an empty event string, or a route whose parsed URI has no
     * scheme. A caller-supplied intent is filled in place, so extras it already holds survive
     * unless a query parameter or entry extra of the same name overwrites them.
     */
    public static void dispatchCenterData(CenterControlData data, Context context, Intent intent) {
        if (data == null) {
            return;
        }
        String route = data.getEvt();
        if (TextUtils.isEmpty(route)) {
            return;
        }
        if (null == intent) {
            intent = new Intent();
        }
        // Holds the login_flag query value; it stays null when the route has no such parameter,
        // which skips the whole login gate below.
        String uprRoute = null;
        // sb keeps the route exactly as given, '#' included, and the web branch uses it as url,
        // while pRoute is only used for parsing.
        StringBuilder sb = new StringBuilder(route);
        String pRoute = route;
        // '#'会被Uri当作片段解析，先替换掉
        if (pRoute.contains("#")) {
            pRoute = pRoute.replace("#", "hsReplace");
        }
        Uri uri = Uri.parse(pRoute);
        if (TextUtils.isEmpty(uri.getScheme())) {
            return;
        }
        // Every query parameter except login_flag becomes a String extra; a repeated key only
        // contributes its first value.
        Set<String> queryKeys = uri.getQueryParameterNames();
        for (String key : queryKeys) {
            if (key.equals("login_flag")) {
                uprRoute = uri.getQueryParameter("login_flag");
            } else {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
            }
            // When login_flag is present, the entry itself is attached as icon_home_data so it
            // travels with the intent. Flag 1 requires login: a logged-out user is sent to another
            // page with this intent and dispatch stops, while a logged-in user falls through.
            // Values other than 1 and 2 are ignored.
            if(!TextUtils.isEmpty(uprRoute)){
            intent.putExtra("icon_home_data", data);
            if (uprRoute.equals("1")) {
                // 登入后打开本页
                if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                    if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                        ActivityNavigator.startPageWithIntent(context, "",
                                intent);
                    } else {
                        ActivityNavigator.startPageWithIntent(context, "",
                                intent);
                    }
                    return;
                }
            } else if (uprRoute.equals("2")) {
                if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                    if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                        ActivityNavigator.startPageWithIntent(context, "",
                                intent);
                    } else {
                        ActivityNavigator.startPageWithIntent(context, "",
                                intent);
                    }
                    return;
                } else {
                    // 切换到业务类型匹配的已登入账号，找不到时去登入
                    String tradeType = intent.getStringExtra("trade_type");
                    if (null == tradeType) {
                        tradeType = "";
                    }
                    // Account type to look for: margin gives 3, option gives 4, anything else
                    // keeps 1. For example, trade_type=option searches for type 4.
                    int state = 1;
                    switch (tradeType) {
                        case "margin":
                            state = 3;
                            break;
                        case "option":
                            state = 4;
                            break;
                    }
                    List<ClientSession> alls = ConfigManager2.getInstance()
                            .getSessionManager().getSessions();
                    boolean isfound = false;
                    // The first session whose account type equals state becomes current; a session
                    // whose type lookup throws is skipped silently.
                    for (ClientSession temp : alls) {
                        try {
                            if (state == temp.getAccountTypeValue()
                                    .getType()) {
                                ConfigManager2.getInstance()
                                        .getSessionManager()
                                        .setCurrentSession(temp);
                                isfound = true;
                                break;
                            }

                        } catch (Exception e) {
                        }
                    }
                    // No matching session: the wanted type goes out as the int extra tradeType and
                    // dispatch stops. When a session is found, flow continues to the scheme
                    // branches with that session now current.
                    if (!isfound) {
                        intent.putExtra("tradeType", state);
                        ActivityNavigator.startPageWithIntent(context, "", intent);
                        return;
                    }
                }
            }
        }

        // Any scheme starting with http, so https too, or the richtext scheme opens a web page.
        // no_title is only written when the entry has no title: true for richtext and false for
        // http.
        if (uri.getScheme().startsWith("http")
                || uri.getScheme().equals("richtext")) {
            intent.putExtra("url", sb.toString());
            if (CommonUtils.isBlank(data.getTitle())) {
                intent.putExtra("no_title", uri.getScheme().equals("richtext"));
            } else {
                intent.putExtra("title_name", data.getTitle());
            }

            // 其他参数
            Map<String, String> params = data.getIntents();
            if (null != params) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    intent.putExtra(key, params.get(key));
                }
            }
            // control_web_title, from the query or the entry extras, replaces any title_name set
            // above because it is written last, and is paired with forbid_update_title_with_h5 set
            // to true.
            if (intent.hasExtra("control_web_title")) {
                intent.putExtra("forbid_update_title_with_h5", true);
                intent.putExtra("title_name", intent.getStringExtra("control_web_title"));
            }
            if (CommonUtils.isConfigValueEmptyC()) {
                ActivityNavigator.startPageWithIntent(context, "", intent);
            } else {
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        } else if (uri.getScheme().equals("native")
                || uri.getScheme().equals("page")) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                bundle = new Bundle();
            }
            if (!CommonUtils.isBlank(data.getTitle())) {
                bundle.putString("title_name", data.getTitle());
            }
            bundle.putString("jumpId", uri.getHost());
            // callbackCode is only stored when positive; otherwise openPageByJumpId falls back to
            // -1.
            if (data.getCallbackCode() > 0) {
                bundle.putInt("callbackCode", data.getCallbackCode());
            }
            openPageByJumpId(bundle, context);
        } else if (uri.getScheme().equals("")) {
            GmuManager.getInstance().openGmu(context, data.getEvt(), null, (Bundle) null);
        } else {
            // Any other scheme only shows the center_uplate_latest_version toast.
            ToastUtil.showShortToast(context.getApplicationContext()
                    .getResources().getString(R.string.center_uplate_latest_version));
        }
    }

    // 将jumpId映射为实际路由并补充参数
    private static String resolveJumpId(Bundle bundle, String jumpId) {
        // Rewrites the bundle in place and returns the route to open. needProcess stays true for
        // the route8, route10 and route36/route68 branches and for an incoming route21_31_1; other
        // ids are returned unchanged or remapped without conversion.
        boolean needProcess = true;
        if (jumpId.equals("1-7")) {
            bundle.putString("page_title", "");
            jumpId = RouteTable.route21_31;
            needProcess = false;
        } else if (jumpId.equals(RouteTable.route8)) {
            bundle.putInt("title_type", 1);
            bundle.putString("market_name", "");
            jumpId = RouteTable.route21_31_1;
        } else if (jumpId.equals(RouteTable.route10)) {
            bundle.putInt("title_type", 3);
            bundle.putInt("request_type", 3);
        } else if (jumpId.equals(RouteTable.route36) || jumpId.equals(RouteTable.route68)) {
            // route36 and route68 share one branch, and isUp picks the market id and marker for
            // each. The market is looked up with the low bit set, for example 9728 | 1 = 9729, and
            // is stored both as a Serializable and as a one-element JSON list under markets.
            boolean isUp = jumpId.equals(RouteTable.route36);
            String name = isUp ? "" : "";
            int marketId = isUp ? 9728 : 9984;
            QuoteMarket market = QuoteManager.getTool().getMarket(marketId | 1);
            long marker = isUp ? 160L : 3145728L;
            bundle.putInt("request_type", 1);
            bundle.putString("market_name", name);
            bundle.putSerializable("market_type", market);
            bundle.putLong("marker", marker);
            bundle.putString("markets", GsonHelper.getInstance().toJson(Arrays.asList(market)));
            jumpId = RouteTable.route21_31_1;
        } else if (!jumpId.equals(RouteTable.route21_31_1)) {
            needProcess = false;
        }

        if (needProcess) {
            // Only these branches reach this step. Because the route36/route68 branch already
            // stored a QuoteMarket under market_type, getString reads null for that key there and
            // leaves it alone.
            String marketType = bundle.getString("market_type");
            String updownType = bundle.getString("updown_type");
            String sequnceId = bundle.getString("sequence_id");
            // Conversions run only on non-blank strings. Unparseable text becomes -1 for the
            // market id and sequence_id and 0 for updown_type. updown_type is narrowed to a byte,
            // so "300" becomes 44.
            if (!CommonUtils.isBlank(marketType)) {
                bundle.putSerializable("market_type", QuoteManager.getTool().
                        getMarket(ParseUtils.parseInt(marketType, -1)));
            }
            if (!CommonUtils.isBlank(updownType)) {
                bundle.putByte("updown_type", (byte) ParseUtils.parseInt(updownType, 0));
            }
            if (!CommonUtils.isBlank(sequnceId)) {
                bundle.putInt("sequence_id", ParseUtils.parseInt(sequnceId, -1));
            }
        }
        return jumpId;
    }

    private static void openPageByJumpId(Bundle bundle, Context context) {
        // The raw host stays in the bundle under jumpId, which later lets the route8 check see the
        // id from before resolveJumpId rewrote it.
        String originJumJumpId = bundle.getString("jumpId");
        String jumpId = resolveJumpId(bundle, originJumJumpId);
        // 1-18 is redirected to the web info URL, passed as key_url, unless the stored
        // bottom_menu_function string contains 1-18.
        if (jumpId.equals("1-18") && !ConfigManager2.getInstance().getPreferences().getString("bottom_menu_function").contains("1-18")) {
            jumpId = "";
            bundle.putString("key_url", BusinessUrlUtil.buildUrl(context, UrlConstants.webInfoUrl, null));
        }

        // -1 when the bundle has no callbackCode, which happens when dispatchCenterData got a
        // non-positive code.
        int callbackCode = -1;
        if (bundle.containsKey("callbackCode")) {
            callbackCode = bundle.getInt("callbackCode");
        }
        // 1-3 and 1-875 only act for logged-out users, starting a page for result with
        // callbackCode; when the user is logged in, nothing is started.
        if (jumpId.equals("1-3") || jumpId.equals("1-875")) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                    ActivityNavigator.startPageWithRequest(context, "", intent, callbackCode);
                } else {
                    ActivityNavigator.startPageWithRequest(context, "", intent, callbackCode);
                }
            }
        } else if (jumpId.equals("1-21-1")) {
            // 对于节点1-21-1的处理
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.removeExtra("jumpId");
            if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                intent.putExtra("next_activity_id", "1-21-1");
                intent.putExtra("tradeType", 1);
                if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                    ActivityNavigator.startPageWithIntent(context, "",
                            intent);
                } else {
                    ActivityNavigator.startPageWithIntent(context, "",
                            intent);
                }
            } else {
                // A logged-in user with no current session gets a page started for result with
                // tradeType 1; with a session, it is set as current again and no page is started
                // here.
                ClientSession clientSession = ConfigManager2.getInstance()
                        .getSessionManager().getCurrentSession();
                if (clientSession == null) {
                    intent.putExtra("tradeType", 1);
                    ActivityNavigator.startPageWithRequest(context, "", intent,
                            callbackCode);
                } else {
                    ConfigManager2.getInstance().getSessionManager()
                            .setCurrentSession(clientSession);
                }
            }
        } else if (RouteTable.getInstance().getRoutes()
                .containsKey(jumpId)) {
            // route8 is matched against the original id, because resolveJumpId maps it to
            // route21_31_1. The comma-separated page_indexs preference becomes a CodeInfo list;
            // entries that parseCodeInfo rejects are dropped, and the extras are set only when at
            // least one survives. For example, three entries with one bad one give
            // market_request_total_count 2.
            if (RouteTable.route8.equals(bundle.getString("jumpId"))) {
                String pageIndexs = ConfigManager2.getInstance().getPreferences()
                        .getString("page_indexs");
                List<CodeInfo> codes = new ArrayList<CodeInfo>();
                if (!CommonUtils.isBlank(pageIndexs)) {
                    String[] stocks = pageIndexs.split(",");
                    for (String stock : stocks) {
                        CodeInfo codeInfo = CommonUtils.parseCodeInfo(stock);
                        if (codeInfo != null) {
                            codes.add(codeInfo);
                        }
                    }
                }
                if (codes.size() > 0) {
                    bundle.putSerializable("request_stocks",
                            (Serializable) codes);
                    bundle.putInt("market_request_total_count", codes.size());
                }
            }

            ViewRouter.getInstance().navigateTo(jumpId, bundle);
            // After routing, a calling activity whose id is 1-4-1 is finished, so it does not
            // remain under the new page.
            if (context instanceof AbstractBaseActivity) {
                AbstractBaseActivity activity = (AbstractBaseActivity) context;
                if ("1-4-1".equals(activity.getActivityId())) {
                    activity.finish();
                }
            }
        } else if ("1-21-52".equals(jumpId)) {
            Intent intent = new Intent();
            intent.putExtra("function_id", "1-21-52");
            intent.putExtra("tradeType", 1);
            // The caption of the general 1-21-52 trade config becomes the title. A tab display
            // opens it through forwardTrade with pageDataType 0 when is_show_new_stock_type is set
            // and 1 otherwise. Any other display starts a page directly.
            TradeSysConfig.TradeSysConfigItem tradeSysConfigItem = ConfigManager2.getInstance().getTradeSysConfig().getFunctionConfig("general", "1-21-52");
            intent.putExtra("title_name", tradeSysConfigItem.caption);
            if ("tab".equals(tradeSysConfigItem.getDisplay())) {
                if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type")) {
                    intent.putExtra("pageDataType", 0);
                } else {
                    intent.putExtra("pageDataType", 1);
                }
            	ActivityNavigator.forwardTrade(context, "1-21-52", intent);
            } else {
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        } else if (jumpId.equals("1-21-4-6")) {
            // Opens trade function 1-21-4 with index 3 and tradeType 1.
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            intent.putExtra("index", 3);
            ActivityNavigator.forwardTrade(context, "1-21-4", intent);
        } else if (jumpId.equals("1-64")) { // 新股日历
            // Web ids read their URL from the server config by key and go through the openUrlPage
            // helpers, which fill placeholders against the top activity.
            ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
            Bundle dataBundle = new Bundle();
            openUrlPageForTarget(serviceConfig.getUrl("new_stock_calendar_url"), "", false, dataBundle, context, "");
        } else if (jumpId.equals("1-65")) {// 智能选股
            openUrlPage(
                    ConfigManager2.getInstance().getServerConfig().getUrl("select_stock_url"), "",
                    false, context);
        } else if (jumpId.equals("1-66")) {
            openUrlPage(ConfigManager2.getInstance().getServerConfig().getUrl("stock_school_url"), "",
                    false, context);
        } else if (jumpId.equals("1-63")) {
            openUrlPage(ConfigManager2.getInstance().getServerConfig().getUrl("app_integration_url"),
                    bundle.getString("title_name"), false, context);
        } else if (jumpId.equals("2-38")) {// 交易门店
            ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
            Bundle dataBundle = new Bundle();
            // isNoWinnerTitle makes openUrlPageForTarget start from the top activity instead of
            // the passed context.
            dataBundle.putBoolean("isNoWinnerTitle", true);
            openUrlPageWithExtras(serviceConfig.getUrl("store_list_url"),
                    "", false, dataBundle, context);
        } else if (jumpId.equals("1-67")) {
            // 1-67 and 1-69 both use buildServiceUrl: true selects the account_analyse_url
            // service, and false selects service_im_url.
            openUrlPage(buildServiceUrl(true), "",
                    false, context);
        } else if (jumpId.equals("1-69")) {
            openUrlPage(buildServiceUrl(false), bundle.getString("title_name"),
                    false, context);
        } else if (jumpId
                .equals("1-60")) {// 开户
            // Goes to whichever SDK the crih_enable or jalvirex_enable resource turns on, with
            // crih checked first; when neither is on, nothing happens.
            if (context.getResources().getBoolean(R.bool.crih_enable)) {
                CarihActionProxy.getInstance().forwardOpenAccount(context);
            } else if (context.getResources().getBoolean(R.bool.jalvirex_enable)) {
                JalvirexActionManager.getInstance().startOpenSdk(context);
            }
        } else if (jumpId
                .equals("1-62")) {// 掌上营业厅
            if (context.getResources().getBoolean(R.bool.crih_enable)) {
                CarihActionProxy.getInstance().startPalmHall(context);
            } else if (context.getResources().getBoolean(R.bool.jalvirex_enable)) {
                JalvirexActionManager.getInstance().startPalmHall(context);
            }
        } else if (jumpId
                .equals("")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            ActivityNavigator.forwardTrade(context, "", intent);
        } else if (jumpId.equals("1-74")) {
            openUrlPage(ConfigManager2.getInstance().getServerConfig().getUrl("daily_checking_url"),
                    bundle.getString("title_name"), false, context);
        } else if (jumpId.equals("1-75")) {
            openUrlPage(ConfigManager2.getInstance().getServerConfig().getUrl("economic_calendar_url"),
                    bundle.getString("title_name"), false, context);
        } else if (jumpId.equals("1-89-1")) {
            // The 1-89 ids only post a message_sx_module EventBus event carrying the context; any
            // navigation is left to subscribers of that event.
            EventMessage msg = new EventMessage("message_sx_module", "forward_zhfx");
            msg.setData(context);
            EventBus.getDefault().post(msg);
        } else if (jumpId.equals("1-89-2")) {
            EventMessage msg = new EventMessage("message_sx_module", "");
            msg.setData(context);
            EventBus.getDefault().post(msg);
        } else if (jumpId.equals("1-89-3")) {
            EventMessage msg = new EventMessage("message_sx_module", "zhfx_mybill");
            msg.setData(context);
            EventBus.getDefault().post(msg);
        } else if (jumpId.equals("1-89-4")) {
            EventMessage msg = new EventMessage("message_sx_module", "forward_znkf");
            msg.setData(context);
            EventBus.getDefault().post(msg);
        } else if (jumpId.equals("1-85")) {
            GmuManager.getInstance().openGmu(context, "", null, (Bundle) null);
        } else if (jumpId.equals("1-86")) {
            GmuManager.getInstance().openGmu(context, "", null, (Bundle) null);
        } else if (jumpId.equals("1-87")) {
            GmuManager.getInstance().openGmu(context, "", null, (Bundle) null);
        } else if (jumpId.equals("1-21-77")) {
            EventMessage msg = new EventMessage("message_sx_module", "forward_upadv");
            // type defaults to 0 when missing or unparseable. A missing param gives an empty
            // object, and malformed JSON is logged and also replaced by an empty object, so the
            // event is posted in every case.
            int type = ParseUtils.parseInt(bundle.getString("type"), 0);
            JSONObject param;
            try {
                String paramStr = bundle.getString("param");
                param = TextUtils.isEmpty(paramStr) ? new JSONObject() : new JSONObject(paramStr);
            } catch (com.wellebex.common.json.JSONException e) {
                param = new JSONObject();
                LogUtils2.error(e.getMessage());
            }
            msg.setData(new ResultHolder(context, type, param));
            EventBus.getDefault().post(msg);
        } else if ("".equals(jumpId)) {
            // The stock contest page needs an open_id: when none is stored, it is fetched first
            // and the page opens from the HTTP callback; otherwise it opens at once.
            if (TextUtils.isEmpty(ConfigManager2.getInstance().getLocalStorage().getString("open_id"))) {
                fetchOpenIdThenOpen(context, jumpId);
            } else {
                openStockContest(context, jumpId);
            }
        } else if (jumpId.equals("")) {
            if (TextUtils.isEmpty(ConfigManager2.getInstance().getLocalStorage().getString("open_id"))) {
                fetchOpenIdThenOpen(context, jumpId);
            } else {
                openStockContest(context, jumpId);
            }
        } else {
            // Remaining ids start a page named by jumpId, with the bundle as extras. 1-1-5 and
            // 1-1-6 go straight there.
            Intent intent = new Intent();
            if (jumpId.equals("1-1-5") || jumpId.equals("1-1-6")) {
                intent.putExtras(bundle);
                ActivityNavigator.startPageWithIntent(context, jumpId, intent);
            } else {
                intent.putExtras(bundle);
                // Ids starting with 1-21 are trade pages. A logged-out user is sent on with
                // next_activity_id 1-21-1, a logged-in user without a current session starts
                // another page, and with a session forwardTrade opens the id.
                if (jumpId.startsWith("1-21")) {
                    if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                        intent.putExtra("next_activity_id", "1-21-1");
                        if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                            ActivityNavigator.startPageWithIntent(context, "",
                                    intent);
                        } else {
                            ActivityNavigator.startPageWithIntent(context, "",
                                    intent);
                        }
                    } else {
                        ClientSession clientSession2 = ConfigManager2.getInstance()
                                .getSessionManager().getCurrentSession();
                        if (clientSession2 == null) {
                            ActivityNavigator.startPageWithIntent(context, "",
                                    intent);
                        } else {
                            if (!(TextUtils.isEmpty(jumpId)) && jumpId.startsWith("1-21")) {
                                ActivityNavigator.forwardTrade(context, jumpId, intent);
                            } else {
                                ActivityNavigator.startPageWithIntent(context, jumpId, intent);
                            }
                        }
                    }
                } else {
                    ActivityNavigator.startPageWithIntent(context, jumpId, intent);
                }

            }
        }
    }

    /**
     * Helpers form a chain: this one adds no extras, openUrlPageWithExtras adds no target id, and
     * both end in openUrlPageForTarget.
     */
    private static void openUrlPage(String path, String title,
                                    Boolean noTitile, Context context) {
        openUrlPageWithExtras(path, title, noTitile, null, context);
    }

    private static void openUrlPageWithExtras(String path, String title,
                                              Boolean noTitile, Bundle bundle, Context context) {
        openUrlPageForTarget(path, title, noTitile, bundle, context, null);
    }

    /**
     * Placeholders in path are resolved against the top activity, not the passed context. no_title
     * is added only when noTitile is true; a null Boolean would throw when unboxed. Bundle extras
     * are merged after url and title_name, so the bundle can override them.
     */
    private static void openUrlPageForTarget(String path, String title,
                                             Boolean noTitile, Bundle bundle, Context context, String targetId) {
        Intent intent = new Intent();
        intent.putExtra("url", BusinessUrlUtil
                .replacePlaceholders(ActivityStack.getInstance().getTopActivity(), path));
        intent.putExtra("title_name", title);
        if (noTitile) {
            intent.putExtra("no_title", noTitile);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // getExtras is non-null here because url was always put; a missing isNoWinnerTitle reads
        // as false, so the start uses context and targetId, or an empty id when targetId is empty.
        if ((Boolean) intent.getExtras().getBoolean("isNoWinnerTitle")) {
            ActivityNavigator.startPageWithIntent(ActivityStack.getInstance().getTopActivity(), "", intent);
        } else {
            ActivityNavigator.startPageWithIntent(context, TextUtils.isEmpty(targetId) ? "" : targetId, intent);
        }
    }

    /**
     * Joins fund account, phone and server time as account,phone,time, AES-ECB encrypts the result
     * and appends it and the service params to the release URL.
     */
    private static String buildServiceUrl(boolean isWenHua) {
        String time = UserPrefs.getInstance(ConfigManager2.getInstance().getContext()).
                getString("sp_macs_server_time", "0");
        ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
        String params;
        String url;
        if (isWenHua) {
            params = serviceConfig.getService("account_analyse_url").params;
            url = serviceConfig.getService("account_analyse_url").url_release;
        } else {
            params = serviceConfig.getService("service_im_url").params;
            url = serviceConfig.getService("service_im_url").url_release;
        }
        // Missing parts appear as the text null: no current session gives null for the account,
        // and the phone is null when user_telephone equals the default phone. For example, account
        // 123, the default phone and no stored time give 123,null,0.
        String stringBuilder = "" + (null == ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession() ? null : ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().getFundAccount()) + "," +
                (!ConfigManager2.getInstance().getLocalStorage().getDefaultPhone()
                        .equals(ConfigManager2.getInstance().getLocalStorage().getString("user_telephone")) ?
                        ConfigManager2.getInstance().getLocalStorage().getString("user_telephone") : null) + "," + time;
        // If encryption throws, the error is logged and the release URL is returned with neither
        // the token nor the params.
        try {
            String s1 = AesCipher.encryptEcb(stringBuilder);
            url += "" + s1 + "&" + params;
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return BusinessUrlUtil.replacePlaceholders(ActivityStack.getInstance().getTopActivity(), url);
    }

    private static void openStockContest(Context context, String jumpId) {
        // The stored open_id fills the {yg_openid} placeholder of the contest URL; a null open_id
        // would make replace throw. The URL is passed as key_url, with forbid_update_title_with_h5
        // set to true.
        String openId = ConfigManager2.getInstance().getLocalStorage().getString("open_id");
        String url = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.ygInventedTradeUrl).replace("{yg_openid}", openId);
        Intent intent = new Intent();
        intent.putExtra("forbid_update_title_with_h5", true);
        if (jumpId.equals("")) {
            intent.putExtra("title_name", "模拟炒股大赛");
            url += "&type=2";
        } else if (jumpId.equals("")) {
            intent.putExtra("title_name", "");
        }
        intent.putExtra("key_url", url);
        ActivityNavigator.startPageWithIntent(context, "", intent);
    }

    private static void fetchOpenIdThenOpen(final Context context, final String jumpId) {
        // Builds the query for the open_id request and sends it as a GET to the configured service
        // URL.
        Map<String, String> param = new HashMap<>();
        param.put("client_id", ConfigManager2.getInstance().getLocalStorage().getString("client_id"));
        param.put("", "");
        param.put("app_id", "");
        param.put("app_key", "");
        param.put("app_secret", "");
        param.put("grant_scope", "trade");
        // The signature is computed before sign is added, so it covers only the other entries.
        String sign = SignUtil.sign(param, "");
        param.put("sign", sign);
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a parsable response the open_id is stored and then openStockContest runs
                // inside this callback, so the page opens only after the id is saved.
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string()).getJSONObject("");
                    String openId = jsonObject.getString("open_id");
                    ConfigManager2.getInstance().getLocalStorage().setOpenId(openId);
                    openStockContest(context, jumpId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        };
        HttpClient2.getWithQuery(ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.ygInventedTradeService), param, callback);
    }
}
