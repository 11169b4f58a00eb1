/*
 * Runs the launch screen. It starts the hybrid framework and the SDK. When SDK init calls back, it
 * checks phone and storage permissions and then hands control to SplashPresenter, which answers
 * through the ISplashView methods with update, certificate and network dialogs. The presenter
 * exists only once the permission path succeeds, and it stays registered on EventBus until
 * onDestroy. When the presenter calls enterIntoAD, an ad image is shown with a countdown. The
 * countdown ending, a tap on the countdown, a tap on the ad or a failed image load each lead to
 * presenter.enterMainPage.
 */
package com.wellebex.winner.splash.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.permission.PhonePermissionHelper;
import com.wellebex.common.upgrade.AppUpgradeService;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.utils.Encrypt3Des;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.PermissionCallBack;
import com.wellebex.gmubase.utils.PermissionsHelper;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutPacket;
import com.wellebex.winner.center.dialog.utils.HomeDialogHelper;
import com.wellebex.winner.center.dialog.utils.SplashCountDown;
import com.wellebex.winner.crash.CrashCollector;
import com.wellebex.winner.splash.R;
import com.wellebex.winner.splash.business.ISplashView;
import com.wellebex.winner.splash.helper.SplashUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends Activity implements ISplashView {

    /**
     * Created in initDeviceAndAd only after the permission gates pass. It is null before that, so
     * handleIntentData and onDestroy test it.
     */
    private SplashPresenter presenter;
    private ImageView adImageView;
    /**
     * Data URI of the current intent, re-read on each onResume.
     */
    private Uri uri;
    /**
     * Encoded query of that URI, forwarded to the presenter as open-app data.
     */
    private String openApp;
    private TextView countDownView;

    /**
     * Three-step countdown bound to countDownView. Its finish callback enters the main page.
     */
    private SplashCountDown countDown;

    /**
     * Static flag set to 1 on every onCreate, including the paths below that finish early.
     */
    public static int splashRuning;

    private Handler handler = new Handler();

    /**
     * Holds the flag from the latest showUpdate so the dialog listeners can pass it to
     * startUpgradeService.
     */
    private boolean forceUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        splashRuning = 1;
        // When isConfigValueEmptyC reports true, CrashCollector is initialized with an empty
        // string before super.onCreate.
        if (CommonUtils.isConfigValueEmptyC()) {
            CrashCollector.getInstance().init(getApplicationContext(), "", false);
        }
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops screenshots and hides the window from non-secure displays. It is
        // applied only when isConfigValueEmptyL is false.
        if (!CommonUtils.isConfigValueEmptyL()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // A MAIN/LAUNCHER intent that lands on a splash which is not the task root means the app
        // already has a task. Finishing here returns the user to that task instead of rerunning
        // startup.
        if (!this.isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Quits when isEmulator reports true and the check_emulator preference is set.
        if (CommonUtils.isEmulator(SplashActivity.this) && ConfigManager2.getInstance().getPreferences().getBoolean("check_emulator")) {
            finish();
            return;
        }

        // requestWindowFeature must come before setContentView, which runs inside initViews.
        // Android throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    /**
     * On API 21+ the status bar is made transparent and the countdown is placed below it. Its top
     * margin is dpToPx(20) + dpToPx(10), about 30dp, and its right margin is 10dp.
     */
    private void applyStatusBarLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_transparent));
            int h = CommonUtils.dpToPx(20.0F);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) countDownView.getLayoutParams();
            lp.setMargins(0, h + CommonUtils.dpToPx(10.0F), CommonUtils.dpToPx(10.0F), 0);
        }
    }

    /**
     * Stores the screen size in local storage as screen_width and screen_height for later readers.
     */
    private void saveScreenSize() {
        int width = ScreenUtil.getScreenWidth((Context) this);
        int height = ScreenUtil.getScreenHeight((Context) this);
        ConfigManager2.getInstance().getLocalStorage().getStore().put("screen_width", Integer.valueOf(width));
        ConfigManager2.getInstance().getLocalStorage().getStore().put("screen_height", Integer.valueOf(height));
    }

    /**
     * SDK init comes first because its callback starts the permission check that leads to the
     * presenter. The countdown view stays hidden until enterIntoAD shows it.
     */
    private void initViews() {
        initSdk(getApplicationContext());
        setContentView(R.layout.splash_activity);
        saveScreenSize();
        adImageView = (ImageView) findViewById(R.id.splash_ad_iv);
        countDownView = (TextView) findViewById(R.id.count_down_tv);
        countDownView.setVisibility(View.GONE);
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the timer's finish callback from calling enterMainPage as
                // well. The presenter also ignores repeated navigation through its launched flag.
                countDown.cancel();
                presenter.enterMainPage();
            }
        });
        countDown = new SplashCountDown(countDownView, 3, new SplashCountDown.Callback() {
            @Override
            public void finish() {
                presenter.enterMainPage();
            }
        });
        applyStatusBarLayout();
    }

    /**
     * 初始化SDK
     *
     * @param applicationContext
     */
    private void initSdk(Context applicationContext) {
        // Any exception from these steps is only logged. If the SDK init call itself throws, no
        // permission check follows from this path.
        try {
            // 1.框架入口
            HybridCore.initHybridFramework(applicationContext);

            // 2.设置秘钥
            Encrypt3Des.sEncryptKey1 = "<ENCRYPT_KEY_1>";
            Encrypt3Des.sEncryptKey2 = "";

            // 3.初始化SDK
            GmuManager.getInstance().init(new GmuManager.InitFinishback() {
                // 初始化完成后的处理
                @Override
                public void initResult(boolean result) {
                    // The result argument is not inspected, so the permission step runs whether
                    // init reported success or not.
                    LogUtils.setLogLevel(Log.DEBUG);

                    // JS2Native服务化注册
                    GmuManager.initJSN(SplashActivity.this.getApplication());
                    checkPermissions();
                }
            });

            // 4.初始化SDK完成，表示不是第一次安装
            AppConfig.setConfig("firstInstall", "thisisnotfirstinstall");

        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * Asks for the phone-state and storage permissions. On success it starts a full offline
     * package update, when an update manager exists, and then calls initDeviceAndAd. On failure it
     * shows a toast, finishes and ends the process with System.exit(0).
     */
    private void checkPermissions() {
        try {
            PermissionsHelper.checkPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallBack() {

                @Override
                public void onSucessed(Bundle bundle) {//校验更新包
                    // getOfflineUpdateManager can return null, so the full-package update is
                    // skipped in that case.
                    if (GmuManager.getInstance().getOfflineUpdateManager() != null) {
                        GmuManager.getInstance().getOfflineUpdateManager().fullPackUpdate(SplashActivity.this);
                    }
                    initDeviceAndAd();
                }

                @Override
                public void onFailed(Bundle bundle) {
                    Toast.makeText(SplashActivity.this, R.string.hs_sp_get_permission_exit_sys, Toast.LENGTH_SHORT).show();
                    SplashActivity.this.finish();
                    System.exit(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDeviceAndAd() {
        // Second gate. When requestStoragePermissions returns false, setup stops here.
        // onRequestPermissionsResult with code 10001 calls this method again once every result is
        // granted.
        if (!PhonePermissionHelper.requestStoragePermissions(this)) {
            return;
        }
        presenter = new SplashPresenter(this, this);
        // The presenter is registered before start(), which launches the worker thread, so it is
        // already subscribed when connection events arrive.
        EventBus.getDefault().register(presenter);
        presenter.start();

        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        // Through API 26 the telephony device id is used. On later versions the ANDROID_ID setting
        // is used instead.
        if (Build.VERSION.SDK_INT <= 26) {
            deviceId = mTelephonyMgr.getDeviceId();
        } else {
            deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // The IMSI is stored as phone_imsi. The device id becomes the DtkConfig client unique
        // value and is stored as phone_imei.
        String imsi = mTelephonyMgr.getSubscriberId();
        ConfigManager2.getInstance().getLocalStorage().putString("phone_imsi", imsi);
        //记录设备的硬件编号
        DtkConfig.getInstance().setClientUnique(deviceId);
        ConfigManager2.getInstance().getLocalStorage().putString("phone_imei", deviceId);
        // When isConfigValueEmptyE reports true, the ad image gets a 60dp bottom margin and
        // SplashUtils.prepareAdLayout runs.
        if (CommonUtils.isConfigValueEmptyE()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adImageView.getLayoutParams();
            lp.setMargins(0, 0, 0, CommonUtils.dpToPx(60.0F));
            SplashUtils.prepareAdLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键触发
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key triggers CommonUtils.triggerRefresh before the default handling, which
            // closes the activity.
            CommonUtils.triggerRefresh();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if the permission path never finished, and then there is nothing
        // to unregister.
        if (null != presenter) {
            EventBus.getDefault().unregister(presenter);
        }
    }


    /**
     * 根据后台页面配置数据显示开屏广告
     */
    private boolean loadAdImage() {
        //平台配置方式，根据版面配置显示对应的图片
        if (HomeDialogHelper.isPlatformFetchType()) {
            // In platform mode the method returns false when no activity item is selected or its
            // image path is not an image URL. enterIntoAD then goes straight to the main page.
            CenterControlPopupAboutPacket centerControlPopupAboutPacket = new CenterControlPopupAboutPacket("1");
            final CenterControlPopupAboutModel.ActivityBean.ActivityListBean activityItem = centerControlPopupAboutPacket.selectActivity();
            if (activityItem == null || !CenterHomeDataUtil.isImageUrl(activityItem.getImage_path())) {
                return false;
            }
            //后台加载路径获取
            String splashUrl = activityItem.getImage_path();
            // CENTER_CROP fills the view. hs_splash_image is passed to loadImage as the fallback
            // drawable.
            adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CenterHomeDataUtil.loadImage(splashUrl, adImageView, this, R.drawable.hs_splash_image);
            //记录展示次数
            centerControlPopupAboutPacket.recordShown();
            if (adImageView != null) {
                // 给ImageView添加点击事件
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap acts only while the countdown is visible, which means after
                        // enterIntoAD has started it. The jump data is stored in this activity's
                        // intent as splash_ad_data, and enterMainPage copies it onto the next
                        // page's intent. A non-empty activity name is used as control_web_title;
                        // otherwise a non-blank title is sent as title_name.
                        if (countDownView.getVisibility() == View.VISIBLE) {
                            countDown.cancel();
                            if (activityItem.getJump_address_android() != null) {
                                CenterControlData centerControlData = new CenterControlData();
                                centerControlData.setEvt(activityItem.getJump_address_android().getClient_jump_url());
                                if (!TextUtils.isEmpty(activityItem.getActivity_name())) {
                                    centerControlData.addIntent("control_web_title", activityItem.getActivity_name());
                                } else {
                                    if (!CommonUtils.isBlank(activityItem.getTitle())) {
                                        centerControlData.addIntent("title_name", activityItem.getTitle());
                                    }
                                }
                                getIntent().putExtra("splash_ad_data", centerControlData);
                            }
                            presenter.enterMainPage();
                        }
                    }
                });
            }
        } else {//本地缓存的开屏图片
            // In local mode hs_splash_image.png is read from the app's private files. A missing or
            // undecodable file returns false.
            Bitmap bmp = decodeSplashImage("hs_splash_image.png");
            if (null == bmp) {
                return false;
            }
            if (null != adImageView) {
                adImageView.setImageBitmap(bmp);
            }
        }
        return true;
    }

    /**
     * 按屏幕尺寸缩放解码本地开屏图片
     * 参数:图片的名字
     */
    private Bitmap decodeSplashImage(String fileName) {
        // getFileStreamPath resolves the name inside the app's private files directory.
        File splashPicturePath = getFileStreamPath(fileName);
        if (splashPicturePath.exists()) {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;// 只解码图片尺寸
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in; no pixels
            // are loaded.
            BitmapFactory.decodeFile(splashPicturePath.getAbsolutePath(), options);

            // 根据窗体大小调整inSampleSize
            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            // These are integer divisions. A 2160x3840 image on a 1080x1920 screen gives 2 and 2,
            // so the larger value 2 is used. An image smaller than the screen gives 0, which
            // BitmapFactory treats as 1, so it decodes at full size.
            int scaleWidth = options.outWidth / screenWidth;
            int scaleHeight = options.outHeight / screenHeight;
            // 调整inSampleSize配合目标图片
            options.inSampleSize = (scaleWidth >= scaleHeight) ? scaleWidth : scaleHeight;
            // inSampleSize为1时按2缩放
            if (options.inSampleSize == 1) {
                // A ratio of exactly 1 is raised to 2. A 1500x2500 image on a 1080x1920 screen
                // therefore decodes at about 750x1250.
                options.inSampleSize = 2;
            }
            // 注意我们现在才把inJustDecodeBounds设置为false,为了接下来的压缩图片
            options.inJustDecodeBounds = false;
            try {
                return BitmapFactory.decodeFile(splashPicturePath.getAbsolutePath(), options);
            } catch (Exception e) {
                // A decode that throws returns null, which loadAdImage treats as having no ad.
                return null;
            }


        }
        return null;
    }


    /**
     * Called by the presenter, possibly off the main thread, so the work is posted to the UI
     * thread. The countdown starts only if it is not already running, so repeated calls do not add
     * a second timer. A splash that is already finishing shows nothing.
     */
    public void enterIntoAD() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadAdImage()) {
                    if (!SplashActivity.this.isFinishing()) {
                        countDownView.setVisibility(View.VISIBLE);
                        if (!countDown.isAlive()) {
                            countDown.start();
                        }
                    }
                } else {
                    presenter.enterMainPage();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        getIntent();
        // If the presenter has not been created yet, the URI query is not forwarded on this
        // resume.
        handleIntentData();
    }


    private void handleIntentData() {
        uri = getIntent().getData();
        if (uri != null && presenter != null) {
            openApp = uri.getEncodedQuery();
            presenter.setOpenApp(openApp);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void startUpgradeService(boolean forceUpdate) {
        // Passes the c_update_url preference to AppUpgradeService as mDownloadUrl, then finishes
        // the update step.
        String downloadUrl = ConfigManager2.getInstance().getPreferences().getString("c_update_url");
        Intent service = new Intent(this, AppUpgradeService.class);
        service.putExtra("mDownloadUrl", downloadUrl);
        startService(service);
        finishUpdateCheck(forceUpdate);
    }

    private void finishUpdateCheck(boolean forceUpdate) {
        // For an optional update, step three is marked and certificate checking continues. For a
        // forced update the startup sequence goes no further from here.
        if (!forceUpdate) {
            ConfigManager2.getInstance().markStepThreeDone();
            presenter.verifyClientCert();
        }
    }

    @Override
    public void showUpdate(String hint, final boolean forceUpdate) {
        // Kept in a field so the dialog listeners below can read it.
        this.forceUpdate = forceUpdate;
        // A forced update gets a single-button dialog that can only start the upgrade. An optional
        // one offers skipping, which marks step three and checks the certificate, or upgrading.
        if (forceUpdate) {
            CommonUtils.showTitledSelectDialog(this, "", hint, "", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    startUpgradeService(SplashActivity.this.forceUpdate);
                    dialog.dismiss();
                }
            });
        } else {
            CommonUtils.showDualButtonTitledDialog(this, "", hint, "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                            ConfigManager2.getInstance().markStepThreeDone();
                            if (!forceUpdate) {
                                presenter.verifyClientCert();
                            }
                        }
                    }, "",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            startUpgradeService(SplashActivity.this.forceUpdate);
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void showCertVerify(String hint) {
        CommonUtils.showTitledSelectDialog(this, "", hint, "", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // Confirming marks step one done. enterAdIfAllowed then goes on only if every step
                // is done.
                ConfigManager2.getInstance().markStepOneDone();
                presenter.enterAdIfAllowed();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void noPermissionForImei(String hint) {
        //不做提示
    }


    @Override
    public void netWorkUnavailable(String hint) {
        // The first button dismisses and closes the splash. The second triggers a refresh, opens
        // the wireless settings and closes the splash.
        CommonUtils.showDualButtonTitledDialog(this, "", hint, "", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
                SplashActivity.this.finish();
            }
        }, "", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                CommonUtils.triggerRefresh();
                Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(mIntent);
                dialog.dismiss();
                finish();
            }
        });
    }


    @Override
    public void connectionFaile(String hint) {
        //弹窗提供退出按钮，便于用户主动退出
        CommonUtils.showDualButtonTitledDialog(this, "", hint, "", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
                // Exits the whole app rather than just this screen.
                CommonUtils.exitApp();
            }
        }, "", new CommonSelectDialog.OnDialogClickListener() {
            // Retrying starts a new worker thread, and its outcome comes back through the
            // presenter's connectionResult.
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // 重新连接
                presenter.startWorkerThread();
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取权限结果回调
     *
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10001 is handled. needReq becomes true if any permission was denied.
        // showReq turns false at the first denied permission for which no rationale should be
        // shown, as after "don't ask again", and then stays false. For example, [granted,
        // denied-without-rationale] opens the settings dialog, [granted, denied-with-rationale]
        // opens the retry dialog, and all granted calls initDeviceAndAd again.
        if (requestCode == 10001) {
            boolean showReq = true;
            boolean needReq = false;
            for (int ret = 0; ret < grantResults.length; ret++) {
                if (grantResults[ret] != PackageManager.PERMISSION_GRANTED) {
                    if (!needReq) {
                        needReq = true;
                    }
                    if (showReq) {
                        showReq = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[ret]);
                    }
                }
            }


            //有被拒绝且不再询问的权限时为false
            if (!showReq) {
                showPermissionDialog(true);
            } else if (needReq) {
                showPermissionDialog(false);
            } else {
                initDeviceAndAd();
            }
        }
    }

    /**
     * With true, the choices are exit or open this app's details settings in a new task and close
     * the splash. With false, the choices are exit or retry through initDeviceAndAd, which asks
     * again.
     */
    private void showPermissionDialog(boolean refuseWithouAsking) {
        if (refuseWithouAsking) {
            CommonUtils.showDualButtonTitledDialog(this, "", getString(R.string.hs_sp_add_permission), "", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    CommonUtils.exitApp();
                    dialog.dismiss();
                }
            }, "", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    SplashActivity.this.finish();
                    dialog.dismiss();
                }
            });
        } else {
            CommonUtils.showDualButtonTitledDialog(this, "", getString(R.string.hs_sp_add_permission), "", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    CommonUtils.exitApp();
                    dialog.dismiss();
                }
            }, "", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    initDeviceAndAd();
                    dialog.dismiss();
                }
            });
        }
    }

}
