/*
 * Entry activity of the account-opening flow: it hosts one OpenWebFragment that loads the "url"
 * intent extra, asks for storage, camera, microphone and phone-state permissions, and decides what
 * the back key does. Back first closes the framework keyboard, then, while a page is loaded,
 * forwards the press to the H5 page as message 50107; otherwise a second press within two seconds
 * releases the WebView, reports the exit to the plugin callback and finishes. The activity is
 * pushed onto ThinkiveInitializer's stack by class name in onCreate and popped in onDestroy.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.keyboard.KeyboardManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.ResourceUtil;
import com.jalvirex.mobile.account.base.IfaasPluginManager;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.jalvirex.mobile.account.tools.MyLogger;
import com.jalvirex.mobile.account.tools.WebViewCompat;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 开户流程入口
 *
 */
@SuppressLint("NewApi")
public class OpenMainActivity extends FragmentActivity {

    /**
     * 再按一次退出提示文字intent key string
     */
    public static final String EXIT_TIPS = "exitTips";

    /**
     * 间隔时间
     */
    private final static int INTERVAL_TIME = 2000;

    /**
     * Time of the back press that showed the exit tip; 0 means none is pending, so the next press
     * always shows the tip.
     */
    private long mFirstPressedBackKeyTime = 0;

    private String mExitTipsString = "再按一次退出";

    private BaseWebFragment openFragment;

    private MemoryStorage storage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceID(this, "layout", "fxc_kh_activity_main"));
        ThinkiveInitializer.getInstance().pushActivity(this.getClass()
                .getName(), this);

        // Remote WebView debugging is on only for debuggable builds, and only from API 19, where
        // the call exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WebViewCompat.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        storage = new MemoryStorage();

        initData();
        initWebModule();
    }

    protected void initData(){

        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            //获取退出提示语
            mExitTipsString = bundle.containsKey(EXIT_TIPS) ? bundle.getString(EXIT_TIPS) : "再按一次退出";
        }
    }

    protected void initWebModule(){
        openFragment = new OpenWebFragment();
        Bundle arguments = new Bundle();
        // The intent's URL extra is forwarded unchanged as the fragment's "url" argument.
        arguments.putString("url", this.getIntent().getStringExtra("url"));
        openFragment.setArguments(arguments);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(ResourceUtil.getResourceID(this, "id", "fragment_container"), openFragment);
        ft.commit();

        // Only permissions not yet granted are requested; each denied one is reported in its own
        // short toast, and a full grant does nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(OpenMainActivity.this, String.format(Locale.getDefault(),
                                "Permission %s has been denied.", permission), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Hands the system's result to PermissionsManager, which then calls the
     * PermissionsResultAction registered in initWebModule.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MyLogger.d("Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        //        判断是否有键盘，有的话关闭
        KeyboardManager manager = KeyboardManager.getInstance();
        if (manager != null && manager.isShowing()) {
            manager.dismiss();
            return;
        }
        if (openFragment != null) {
            // Defaults to true so that, on a framework without isLoadComplete, the press still
            // goes to the H5 page.
            boolean isLoadComplete = true;
            try{
                isLoadComplete = openFragment.getWebView().isLoadComplete();
            } catch (NoSuchMethodError error){
                Log.e("open", "NoSuchMethod in this framework : MyWebView()#isLoadComplete()");
            }
            // A loaded page consumes the press; only a missing fragment or an unfinished load
            // reaches the double-press exit below.
            if(isLoadComplete) {
                sendMessage50107(openFragment);
                return;
            }
        }
        long secondPressedBackKeyTime = System.currentTimeMillis();
        // Example: a press at 10000 ms with no pending tip gives 10000 > 2000, so the tip shows
        // and 10000 is stored; a press at 11500 gives 1500, so the activity exits.
        if (secondPressedBackKeyTime - mFirstPressedBackKeyTime > INTERVAL_TIME) {
            Toast.makeText(this, mExitTipsString, Toast.LENGTH_SHORT).show();
            mFirstPressedBackKeyTime = secondPressedBackKeyTime;
        } else {
            // 关闭
            mFirstPressedBackKeyTime = 0;
            // The WebView is marked non-persistent before it is handed back to WebViewManager for
            // release.
            if(openFragment != null && openFragment.getWebView() != null){
                openFragment.getWebView()
                        .setIsPersistence(false);
                WebViewManager.getInstance().releaseWebView(openFragment.getWebView());
            }

            MemoryStorage storage = new MemoryStorage();
            // The host's plugin callback, when set, receives the stored sec_name_en, channel_key
            // and channel_userid values before the activity finishes.
            if(IfaasPluginManager.getIntanse().getPluginCallback() != null){
                IfaasPluginManager.getIntanse().getPluginCallback()
                        .onExitSdk(storage.loadData("sec_name_en"),storage.loadData("channel_key"),storage.loadData("channel_userid"));
            }

            finish();
        }
    }

    private void sendMessage50107(BaseWebFragment fragment){
        // Message 50107 goes to the page with an empty JSON body.
        JSONObject object = new JSONObject();
        fragment.sendMessageToH5(new AppMessage(50107, object));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("open", "openMainActivity onDestroy attach release");
        // Pops the same class-name key that onCreate pushed.
        ThinkiveInitializer.getInstance().popActivity(this.getClass()
                .getName());
    }
}
