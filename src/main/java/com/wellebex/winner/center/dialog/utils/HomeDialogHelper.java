/*
 * Decides which home-screen dialog to show and chains them through show-success callbacks. An
 * optional risk dialog leads to the protocol or privacy-policy dialog, or else to a priority
 * notice, an announcement, the new-stock dialog and finally a secondary popup. A separate path
 * starts from the splash ad when the app returns to the foreground. All state is static:
 * currentDialog keeps dialogs from stacking, and currentPopupPacket is replaced by each show, so
 * callbacks record the display against whichever packet is current when they fire. Network results
 * go to the main thread through mainHandler before any dialog is built.
 */
package com.wellebex.winner.center.dialog.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.crypto.Md5Util;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.winner.newstock.NewStockHitDialog;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.PrivacyPolicyDialog;
import com.wellebex.winner.center.PrivacyPolicyDialogCallback;
import com.wellebex.winner.center.PrivacyPolicyTipsDialog;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.base.CenterControlDialog;
import com.wellebex.winner.center.dialog.base.CenterControlDialogCallback;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutPacket;
import com.wellebex.winner.center.dialog.view.ActivityPopupDialog;
import com.wellebex.winner.center.dialog.view.AfficheDialog;
import com.wellebex.winner.center.dialog.view.PriorityNoticeDialog;
import com.wellebex.winner.center.dialog.view.ProtocolDialog;
import com.wellebex.winner.center.dialog.view.RiskContentDialog;
import com.wellebex.winner.center.dialog.view.SplashAdDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 首页弹窗逻辑帮助类
 */
public class HomeDialogHelper {

    /**
     * Subtracted from the local clock in showNewStockDialog, and the difference is added to the
     * stored server time to estimate the present server time.
     */
    public static long serverTimeOffset;

    private static CenterControlDialog currentDialog;
    private static CenterControlPopupAboutPacket currentPopupPacket;
    private static PrivacyPolicyDialog privacyDialog;
    private static PrivacyPolicyTipsDialog disagreementDialog;
    /**
     * Used to move work from the network callback thread back to this Looper before any dialog is
     * touched.
     */
    public final static Handler mainHandler = new Handler(Looper.myLooper());

    /**
     * Loads this class on the calling (main) thread at start, so that mainHandler is bound to the
     * main looper.
     */
    public static void init() {
    }

    /**
     * 首页风险内容弹窗(配置开启时展示)
     */
    public static void showRiskContentDialog(final AbstractBaseActivity activity) {
        // The setting is read on each call; when it is off, neither the risk dialog nor the chain
        // its success callback starts is shown from here.
        boolean isRiskContentEnabled = ConfigManager2.getInstance().getPreferences().getBoolean("ht_risk_content");
        if (!isRiskContentEnabled) {
            return;
        }


        CenterControlDialogCallback dialogCallback = new CenterControlDialogCallback() {
            @Override
            public void showSuccess() {
                // isFirstRound is cleared only after the risk dialog succeeds, so
                // DialogLifecycleCallbacks shows the splash ad on later foreground returns but not
                // during this first round.
                showHomeDialogs(activity);
                CenterControlPopupAboutPacket.isFirstRound = false;
            }
        };
        // A new risk dialog is created only when no tracked dialog is showing; otherwise the call
        // does nothing and the chain does not start.
        if (currentDialog == null || !currentDialog.isShowing()) {
            currentDialog = new RiskContentDialog(activity, dialogCallback);
            currentDialog.show();
        }
    }

    /**
     * 首页主要弹窗:协议/隐私政策/公告通知等
     */
    public static void showHomeDialogs(final AbstractBaseActivity activity) {
        //协议文件变更时展示协议弹窗
        if (CommonUtils.isConfigValueEmptyC()) {
            try {
                final String protocolUrl = getProtocolUrl();
                final String filename = protocolUrl.substring(protocolUrl.lastIndexOf("/") + 1, protocolUrl.length());
                InputStream is = activity.getAssets().open(filename);
                //文件的md5
                final String fileMd5 = Md5Util.md5OfStream(is);
                String localFileMd5 = ConfigManager2.getInstance().getLocalStorage().getString("home_protocol_file_md5");
                is.close();//关闭流
                // The dialog shows when no hash is stored yet or the bundled file's hash differs.
                // The new hash is saved only on showSuccess, so the dialog returns until that
                // callback runs. A matching hash falls through to the notice dialogs below.
                if (CommonUtils.isBlank(localFileMd5) || (fileMd5 != null && !fileMd5.equals(localFileMd5))) {
                    CenterControlDialogCallback dialogCallback = new CenterControlDialogCallback() {

                        @Override
                        public void showSuccess() {
                            ConfigManager2.getInstance().getLocalStorage().putString("home_protocol_file_md5", fileMd5);
                        }
                    };

                    ProtocolDialog protocolDialog = new ProtocolDialog(activity, dialogCallback);
                    protocolDialog.show();
                    return;
                }
            } catch (Exception e) {
                // Any failure, such as a missing asset, is logged and the flow goes on to the
                // notice dialogs as if the file were unchanged.
                LogUtils2.error("HSEXCEPTION");
            }
        } else {
            //用户隐私政策协议
            boolean isAgreeYstk = ConfigManager2.getInstance().getLocalStorage().getBoolean("key_ystk");
            boolean isAgreeYstkNew = ConfigManager2.getInstance().getLocalStorage().getBoolean("key_ystk_new");
            // If either stored flag is true, the privacy-policy dialog is shown and the chain ends
            // here, skipping all notice dialogs.
            if (isAgreeYstk || isAgreeYstkNew) {
                showPrivacyPolicyDialog(activity);
                return;
            }
        }

        // The packet for "14" is tried first; only when it has no usable entry does the flow fall
        // back to "13", and then to the new-stock dialog.
        currentPopupPacket = new CenterControlPopupAboutPacket("14");
        CenterControlPopupAboutModel.ActivityBean.ActivityListBean bean = currentPopupPacket.selectActivity();
        CenterControlDialogCallback centerControlDialogCallback = new CenterControlDialogCallback() {
            @Override
            public void showSuccess() {
                // Reads the static field when the dialog reports success, so if another show has
                // replaced the packet in the meantime, that newer packet records the display.
                if (currentPopupPacket != null) {
                    currentPopupPacket.recordShown();
                }
            }
        };
        if (bean != null && bean.getContent_form() != null) {
            currentDialog = new PriorityNoticeDialog(activity, bean, centerControlDialogCallback);
            currentDialog.show();
        } else {
            currentPopupPacket = new CenterControlPopupAboutPacket("13");
            CenterControlPopupAboutModel.ActivityBean.ActivityListBean bean2 = currentPopupPacket.selectActivity();
            if (bean2 != null && bean2.getContent_form() != null) {
                String force = bean2.getForced_flag();
                boolean canShow = ConfigManager2.getInstance().getLocalStorage().getBoolean("is_common_notice_switch_open");
                // Because && binds tighter than ||, this reads as (forced_flag is "1") or (stored
                // switch is true); for example, forced_flag "1" with the switch off still shows
                // the announcement.
                if (!CommonUtils.isBlank(force) && force.equals("1") || (canShow)) {
                    currentDialog = new AfficheDialog(activity, bean2, centerControlDialogCallback);
                    currentDialog.show();
                } else {
                    showNewStockDialog(activity);
                }
            } else {
                showNewStockDialog(activity);
            }

        }
    }

    /**
     * 隐私政策协议弹窗
     */
    private static void showPrivacyPolicyDialog(final Context context) {
        PrivacyPolicyDialogCallback dialogCallback = new PrivacyPolicyDialogCallback() {
            @Override
            public void doAgreement() {

            }

            @Override
            public void doDisagreement(PrivacyPolicyTipsDialog subDialog) {
                // Keeping the sub-dialog lets later calls return early while it is showing, so no
                // privacy dialog is opened on top of it.
                HomeDialogHelper.disagreementDialog = subDialog;
            }
        };

        if (disagreementDialog != null && disagreementDialog.isShowing()) {
            return;
        }
        if (privacyDialog == null || !privacyDialog.isShowing()) {
            privacyDialog = new PrivacyPolicyDialog(context, dialogCallback, R.style.center_privacy_policy_dialog);
            privacyDialog.show();
        }

    }

    /**
     * 显示首页广告/开屏广告弹窗
     */
    public static void showAdDialog(final Context context) {
        // Does nothing while a tracked dialog is on screen, so a foreground return never puts the
        // splash ad over another dialog.
        if (currentDialog != null && currentDialog.isShowing()){
            return;
        }

        int orientation = context.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape neither the ad nor the new-stock dialog that would follow it is shown.
        if (isLandscape) {
            return;
        }

        currentPopupPacket = new CenterControlPopupAboutPacket("1");
        CenterControlPopupAboutModel.ActivityBean.ActivityListBean bean = currentPopupPacket.selectActivity();
        if (bean != null && CenterHomeDataUtil.isImageUrl(bean.getImage_path())) {
            currentDialog = new SplashAdDialog(context, bean, new CenterControlDialogCallback() {
                @Override
                public void showSuccess() {
                    currentPopupPacket.recordShown();
                    // The cast relies on currentDialog still being this splash dialog when success
                    // is reported; a click on the ad ends the chain, otherwise the new-stock
                    // dialog follows.
                    if (!((SplashAdDialog) currentDialog).isClicked()) {
                        showNewStockDialog(context);
                    }
                }
            });
            currentDialog.show();
        } else {
            showNewStockDialog(context);
        }
    }

    /**
     * 新股弹窗(如不满足条件,则展示二级位置弹窗)
     */
    private static void showNewStockDialog(final Context context) {
        String ipoDialogShowSetting = ConfigManager2.getInstance().getLocalStorage().getString("home_ipo_dialog_setting");
        boolean disableIpoDialog = "0".equals(ipoDialogShowSetting);
        // A stored setting of "0" stops both the new-stock dialog and the secondary popup that
        // would come after it.
        if (disableIpoDialog) {
            return;
        }

        // Long.valueOf throws NumberFormatException on non-numeric text. Worked example: stored
        // time 5000000, offset 1000000 and local clock 1300000 give 5300000, the stored time moved
        // forward by clock minus offset; with the default "0" and offset 0 the estimate is just
        // the local clock.
        long serverTime = Long.valueOf(UserPrefs.getInstance(context).getString("sp_macs_server_time", "0"));
        long startedTime = System.currentTimeMillis();
        long currentServerTime = serverTime + startedTime - serverTimeOffset;
        // Fixed to GMT+8 so the trading-day check and the day boundary below do not depend on the
        // device time zone.
        final Calendar currentDay = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        currentDay.setTimeInMillis(currentServerTime);

        boolean isTradingDay = SystemUtils.isTradingDay((Calendar) currentDay.clone(), currentDay);
        if (!isTradingDay) {
            showSecondaryPopup(context);
        } else {
            //查询上次记录的展示时间(其实是一个当天还是否需要继续展示的标志)
            String lastTimeStr = UserPrefs.getInstance(context).getString("sp_home_newstock_time", "0");
            // Truncating to midnight turns the once-per-day flag into a day key; the Runnable
            // below captures this same truncated Calendar, so the value it stores equals todayStr
            // for the rest of that day.
            currentDay.set(Calendar.HOUR_OF_DAY, 0);
            currentDay.set(Calendar.MINUTE, 0);
            currentDay.set(Calendar.SECOND, 0);
            currentDay.set(Calendar.MILLISECOND, 0);
            String todayStr = String.valueOf(currentDay.getTimeInMillis());
            boolean isToday = lastTimeStr.equals(todayStr);
            if (isToday) {
                showSecondaryPopup(context);
            } else {
                String iseeServerUrl = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer);
                // With a blank server URL the chain ends and nothing further is shown, not even
                // the secondary popup.
                if (!CommonUtils.isBlank(iseeServerUrl)) {
                    String url = iseeServerUrl + "/get_today_apply"
                            + "?access_token="
                            + (String) ConfigManager2.getInstance().getCloudManager().get("isee_token")
                            + "&chnl="
                            + ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl");
                    //查询新股列表
                    HttpClient2.get(url, new Callback() {
                        // A failed request ends the chain without showing any fallback popup.
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read on the OkHttp callback thread; a missing key or bad
                            // JSON is caught below, and then nothing is shown.
                            if (response.isSuccessful()) {
                                try {
                                    String result = response.body().string();
                                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                                    final JSONArray stockList = jsonObject.getJSONArray("stock_list");
                                    final JSONArray bondList = jsonObject.getJSONArray("bond_list");
                                    final JSONArray nqConsultList = jsonObject.getJSONArray("nq_consult_list");
                                    final JSONArray nqApplyList = jsonObject.getJSONArray("nq_apply_list");
                                    // Dialogs have to be created on the main thread, so the check
                                    // and the display are posted through mainHandler.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //条件判断是否展示完全
                                            boolean hasTodayIpos = HomeDialogHelper.hasNewStockToShow(stockList, bondList, nqConsultList, nqApplyList);
                                            // The day key is stored only when the dialog is
                                            // actually shown, so on a day without issues each call
                                            // queries the server again.
                                            if (hasTodayIpos) {
                                                //记录展示时间
                                                UserPrefs.getInstance(context).putString("sp_home_newstock_time", String.valueOf(currentDay.getTimeInMillis()));
                                                //展示新股弹窗
                                                currentDialog = new NewStockHitDialog(context, stockList, bondList, nqConsultList, nqApplyList);
                                                currentDialog.show();
                                            } else {
                                                //直接展示二级弹窗
                                                showSecondaryPopup(context);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                response.body().close();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 判断当日是否有新股或新债发行
     */
    public static boolean hasNewStockToShow(JSONArray stockList, JSONArray bondList, JSONArray nqConsultList, JSONArray nqApplyList) {

        //交易功能是否配置
        TradeSysConfig.TradeSysConfigItem tradeSysConfigItem = ConfigManager2.getInstance().getTradeSysConfig().getFunctionOrItem("general", "1-21-30-24-9");
        // The two extra lists count only when this stored flag is on and the trade config has the
        // function item; both are needed to set isSupportTradeTransNqIpo.
        boolean isShowTransNqIpo = ConfigManager2.getInstance().getLocalStorage().getBoolean("is_show_trans_ipo");
        boolean isSupportTradeTransNqIpo = false;
        if (isShowTransNqIpo && tradeSysConfigItem != null) {
            isSupportTradeTransNqIpo = true;
        }

        /**
         * 新股新债展示配置，从配置取规则
         * 1 新股，2 新债，0 新股和新债
         */
        String type = ConfigManager2.getInstance().getPreferences().getString("new_stock_type");
        //0:表示新股、新债都展示 1:表示展示新股、2:展示新债
        if (isSupportTradeTransNqIpo) {
            // In the supported case, one entry in either of these lists is enough, whatever
            // new_stock_type says.
            if (nqConsultList.length() > 0
                    || nqApplyList.length() > 0) {
                return true;
            } else {
                // Otherwise new_stock_type picks the lists: "0" needs any stock or bond, "1" a
                // stock and "2" a bond. For example, type "2" with three stocks and no bonds
                // returns false, and any other value also returns false.
                if (type.equals("0")) {
                    if (stockList.length() + bondList.length() > 0) {
                        return true;
                    }
                } else if (type.equals("1")) {
                    if (stockList.length() > 0) {
                        return true;
                    }
                } else if (type.equals("2")) {
                    if (bondList.length() > 0) {
                        return true;
                    }
                }
            }
        } else {
            // Same rule as the supported branch, without the two extra lists.
            if (type.equals("0")) {
                if (stockList.length() + bondList.length() > 0) {
                    return true;
                }
            } else if (type.equals("1")) {
                if (stockList.length() > 0) {
                    return true;
                }
            } else if (type.equals("2")) {
                if (bondList.length() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 展示二级专享位置弹窗
     *
     * @param activity 所在Activity
     */
    private static void showSecondaryPopup(final Context activity) {
        // Last link of the chain: shown only when the packet for "11" has an entry with an image
        // URL; otherwise nothing appears.
        currentPopupPacket = new CenterControlPopupAboutPacket("11");
        CenterControlPopupAboutModel.ActivityBean.ActivityListBean bean1 = currentPopupPacket.selectActivity();
        if (bean1 != null && CenterHomeDataUtil.isImageUrl(bean1.getImage_path())) {
            currentDialog = new ActivityPopupDialog(activity, bean1, new CenterControlDialogCallback() {
                @Override
                public void showSuccess() {
                    if (currentPopupPacket != null) {
                        currentPopupPacket.recordShown();
                    }
                }
            });
            currentDialog.show();
        }
    }

    /**
     * 刷新弹窗(前台切后台时刷新)
     */
    public static void refreshDialogs() {
        // When the fetch type is 2, the packets "1" and "11", the ones the foreground path reads,
        // are asked to update on going to the background; the current dialog is then told it is
        // hidden in either case.
        if (isPlatformFetchType()) {
            new CenterControlPopupAboutPacket("1").requestUpdate(null);
            new CenterControlPopupAboutPacket("11").requestUpdate(null);
        }
        if (currentDialog != null) {
            currentDialog.onHide();
        }
    }

    /**
     * 刷新所有弹窗
     */
    public static void refreshAllPopups() {
        if (isPlatformFetchType()) {
            new CenterControlPopupAboutPacket("1").requestUpdate(null);
            new CenterControlPopupAboutPacket("11").requestUpdate(null);
            new CenterControlPopupAboutPacket("13").requestUpdate(null);
            new CenterControlPopupAboutPacket("14").requestUpdate(null);
        } else {
            // With any other fetch type, the packet cache is cleared instead of refreshed.
            CenterControlPopupAboutPacket.clearCache();
        }
    }

    public static boolean isPlatformFetchType() {
        // True only when the stored int equals 2.
        return 2 == ConfigManager2.getInstance().getPreferences().getInt("platform_data_fetch_type");
    }

    /**
     * 获取协议连接
     *
     * @return 协议连接
     */
    public static String getProtocolUrl() {
        String protocolUrl = "file:///android_asset/uc_reg_protocol.html";
        // The checks run in order and the first true one wins; if none is true, the default asset
        // URL is returned, and the last branch takes the URL from server config instead of an
        // asset.
        if (CommonUtils.isConfigValueEmptyC()) {
            protocolUrl = "file:///android_asset/sxzq_uc_reg_protocol.html";
        } else if (CommonUtils.isConfigValueEmptyE()) {
            protocolUrl = "file:///android_asset/htzq_uc_reg_protocol.html";
        } else if (CommonUtils.isConfigValueEmptyF()) {
            protocolUrl = ConfigManager2.getInstance().getServerConfig().getUrl("zyzq_ystk");
        }
        return protocolUrl;
    }
}
