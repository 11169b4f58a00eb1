/*
 * Drives the splash sequence for SplashActivity. start launches a SplashWorker thread, and
 * connection outcomes arrive on the main thread as EventBus messages with action
 * macs_connect_success. Success sends business to the certificate check, parameter update and
 * quote init. Failure becomes a view dialog chosen by whether any network is available. Progress
 * is kept as steps in ConfigManager2, and the ad is attempted only when allStepsDone.
 * enterMainPage is the exit to the next page and is guarded so it navigates once.
 */
package com.wellebex.winner.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.utils.NetworkUtils;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.PboxConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.winner.center.dialog.utils.HomeDialogHelper;
import com.wellebex.winner.splash.R;
import com.wellebex.winner.splash.business.ISplashBusiness;
import com.wellebex.winner.splash.business.ISplashView;
import com.wellebex.winner.splash.business.SplashBusinessImpl;
import com.wellebex.winner.splash.helper.SplashUtils;
import com.wellebex.winner.splash.helper.SplashWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashPresenter {
    private static boolean initialized = false;
    private SplashActivity activity;
    private ISplashView view;
    private ISplashBusiness business;
    /**
     * Assigned only in start(), so handleCertFailed and enterAdIfAllowed depend on start having
     * run.
     */
    private ConfigManager2 configManager;
    private ConfigManager2 localConfig;
    //是否来自于带参数调用
    private String openAppData = "";
    /**
     * Becomes true after the regular navigation in enterMainPage. Later calls return at once.
     */
    private boolean launched = false;

    public SplashPresenter(SplashActivity activity, ISplashView view) {
        this.activity = activity;
        localConfig = ConfigManager2.getInstance();
        // SplashBusinessImpl receives both the activity and this presenter.
        business = new SplashBusinessImpl(activity, this);
        this.view = view;
    }

    public void start() {
        configManager = ConfigManager2.getInstance();
        SplashUtils.prepareActivity(activity);
        startWorkerThread();
    }

    /**
     * Each call starts a separate thread, both at start and on a retry from the connection-failure
     * dialog.
     */
    public void startWorkerThread() {
        Thread workerThread = new Thread(new SplashWorker());
        workerThread.start();
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the view dialogs can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectionResult(EventMessage message) {
        if ("macs_connect_success".equals(message.getAction())) {
            // The payload goes through toString. Anything other than "true", in any letter case,
            // counts as a failed connection.
            boolean connected = Boolean.parseBoolean(message.getData().toString());
            if (connected) {
                onConnected();
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    handleNetworkUnavailable();
                } else {
                    handleConnectionFailed();
                }
            }
        }
    }

    private void handleNetworkUnavailable() {
        String inform = activity.getString(R.string.hs_sp_net_unuse_set_open);
        // A WAP connection gets its own hint in place of the network-off message.
        if (SplashUtils.isWapNetwork(activity)) {
            inform = activity.getString(R.string.hs_sp_net_is_wap_set_net);
        }
        view.netWorkUnavailable(inform);
    }


    private void handleConnectionFailed() {
        String inform = activity.getString(R.string.hs_sp_is_connect_again);
        view.connectionFaile(inform);
    }

    private void onConnected() {
        business.checkClientCert();
        business.requestParamUpdate();
        business.initQuote();
    }


    public void handleCertFailed() {
        // Marks the client as not registered. When reg_support equals "7", the login-failure text
        // replaces the re-register text.
        configManager.getLocalStorage().putString("is_registed", "false");
        String inform = activity.getString(R.string.hs_sp_cert_fail_regist_agian);
        boolean noregister = "7".equals(ConfigManager2.getInstance().getPreferences().getString("reg_support"));
        if (noregister) {
            inform = activity.getString(R.string.hs_sp_login_fail);
        }
        view.showCertVerify(inform);
    }

    public void enterAdIfAllowed() {
        // Returns silently until all steps are done. Each step's completion path calls this method
        // again.
        if (!configManager.allStepsDone()) {
            return;
        }
        activity.enterIntoAD();
    }

    public void checkUpdate() {
        String curVersion = localConfig.getPreferences().getString("");
        String updateForceVer = localConfig.getPreferences().getString("c_update_force_ver");
        String hint = localConfig.getPreferences().getString("c_update_str");

        //向服务器请求弹框列表
        HomeDialogHelper.refreshAllPopups();

        // When compareVersion of the fixed version against c_update_force_ver is non-negative,
        // there are two cases. An optional update dialog is shown if the fixed version compares
        // below the current-version preference; otherwise step three is marked and the ad is
        // attempted. A negative result disconnects NetworkClient and shows the forced update
        // dialog.
        int forceUpVersion = SplashUtils.compareVersion("7.0.0.1", updateForceVer);
        if (forceUpVersion >= 0) {
            if (SplashUtils.compareVersion("7.0.0.1", curVersion) < 0) {
                view.showUpdate(hint, false);
            } else {
                localConfig.markStepThreeDone();
                enterAdIfAllowed();
            }

            // The Pbox account type is requested only in the non-forced branch, and only when a
            // server list exists.
            if (PboxConfig.hasServerList()) {
                business.requestPboxAccountType();
            }
        } else {
            NetworkClient.disconnect();
            view.showUpdate(hint, true);
        }
    }

    public void verifyClientCert() {
        business.checkClientCert();
    }

    /**
     * synchronized plus the launched flag ensure that concurrent calls from the countdown, the ad
     * tap or the countdown tap navigate once.
     */
    public synchronized void enterMainPage() {
        if (launched) {
            return;
        }
        DtkConfig.getInstance().setProtocol((short) 32);
        //判断是否是安装后的第一次使用
        if (SplashUtils.isFirstInstall(activity)) {
            EventMessage msg = new EventMessage("home_module", "over_install");
            EventBus.getDefault().post(msg);
            ActivityNavigator.startPage(activity, "");
        } else {//不是第一次安装
            // When splash_mian_page is anything but "0", the GMU page opens and the method returns
            // before launched is set.
            if (!ConfigManager2.getInstance().getLocalStorage().getString("splash_mian_page").equals("0")) {
                GmuManager.getInstance().openGmu(activity, "", null, (Bundle) null);
                activity.finish();
                return;
            }
            Intent intent = new Intent();
            // The new intent carries external_data, splash ad data, a push flag, open_app,
            // PushMsgActivity, the current time and a cache flag.
            intent.putExtra("external_data", (Parcelable) activity.getIntent().getParcelableExtra("external_data"));
            //广告，传过去
            if (activity.getIntent().getSerializableExtra("splash_ad_data") != null) {
                intent.putExtra("splash_ad_data", activity.getIntent().getSerializableExtra("splash_ad_data"));
            }
            if (activity.getIntent().getSerializableExtra("getui_jy_push_for_background") != null) {
                intent.putExtra("getui_jy_push_for_background", activity.getIntent().getStringExtra("getui_jy_push_for_background"));
            }
            intent.putExtra("time", System.currentTimeMillis());
            intent.putExtra("bundle_key_need_cache", true);
            if (!CommonUtils.isBlank(openAppData)) {
                intent.putExtra("open_app", openAppData);
            }
            if (activity.getIntent().getBundleExtra("PushMsgActivity") != null) {
                intent.putExtra("PushMsgActivity",
                        activity.getIntent()
                                .getBundleExtra("PushMsgActivity"));
            }
            // 个推消息，只传递消息内容
            if (CommonUtils.isConfigValueEmptyE() && !CommonUtils.isBlank(activity.getIntent().getStringExtra("GT_MESSAGE"))) {
                // A fresh intent replaces the one built above, so only GT_MESSAGE reaches the next
                // page.
                intent = new Intent();
                intent.putExtra("GT_MESSAGE", activity.getIntent().getStringExtra("GT_MESSAGE"));
            }

            ActivityNavigator.startPageWithIntent(activity, "", intent);
        }

        activity.finish();
        // Set after finish(), so any later call becomes a no-op.
        launched = true;
    }

    public void setOpenApp(String openApp) {
        // Used by the next enterMainPage call and sent as open_app when not blank.
        openAppData = openApp;
    }

}
