/*
 * Base activity for every screen. onInitPage may restart to the splash screen or exit after a
 * crash; otherwise it registers the local broadcasts the subclass asks for, lets the subclass
 * build its content, then inserts a custom title bar at the top. pageIn and finish keep
 * ActivityStack in step, and each touch while logged in restarts the trade timer or opens the lock
 * screen. onDestroy releases the handler, the receivers, the soft keyboards and the dialog.
 */
package com.wellebex.common.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.common.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.IntentRequest;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.TradeTimer;
import com.wellebex.common.utils.crash.CrashHandler;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.widget.HsActivityProgressDialog;
import com.wellebex.common.widget.WinnerHeaderView;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.widget.PageBaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有界面的父类
 *
 */

public abstract class AbstractBaseActivity extends PageBaseActivity implements LifecycleOwner,
        WinnerHeaderView.OnWinnerHeaderListener {

    private static final String TAG = "AbstractBaseActivity";

    /**
     * Never created in this class; a subclass assigns it, and clearHandler drops its pending
     * messages on destroy.
     */
    protected Handler mHandler;

    protected WinnerHeaderView mHeaderView;

    /**
     * Two keyboard kinds can coexist; closeMySoftKeyBoard checks mSoftKeyBoardForEditTextBuilder
     * first and dismisses at most one of them per call.
     */
    protected ISoftKeyboard oldSoftKeyBoardForEditText;

    protected INewSoftKeyboard mSoftKeyBoardForEditTextBuilder;

    private HsActivityProgressDialog mProgressDialog;

    /**
     * True between onResume and onPause.
     */
    protected boolean isResume;
    /**
     * 判断是否是重启
     */
    protected boolean isRestart;

    /**
     * Pushes this activity on ActivityStack; finish removes it, so the two must stay paired.
     */
    @Override
    public void pageIn() {
        overridePendingTransition(R.anim.common_activity_in_right,
                R.anim.common_activity_in_immobility);
        ActivityStack.getInstance().push(this);
    }

    /**
     * Does nothing, so a layout passed by resource ID never appears; subclasses add their views to
     * getMainLayout instead.
     */
    @Deprecated
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null saved state means the system recreated the activity, and onInitPage then
        // sends the user back to the splash screen.
        isRestart = savedInstanceState != null;
        // Runs before super.onCreate so the hybrid framework exists before the base page starts.
        resetInitGUM();
        super.onCreate(savedInstanceState);
        // Only when CommonUtils.isConfigValueEmpty returns true does this post an
        // aj_register_notification event on EventBus and register the local push-message receiver.
        if (CommonUtils.isConfigValueEmpty()) {
            // 注册消息推送
            EventMessage message = new EventMessage(
                    "message_aj_module", "aj_register_notification");
            message.setData(
                    new IntentRequest(this, "", null));
            EventBus.getDefault().post(message);
            jpRegisterMessageReceiver();
        }
    }

    @Override
    protected void onInitPage() {
        // The restart check comes first, so a recreated instance neither builds its layout nor
        // registers anything.
        if (restartApp()) {
            return;
        }
        modifyPageLayout();
        // A crash lock file makes the app cancel its notification and exit before any broadcast is
        // registered or subclass content is built.
        if (checkUncaughtExceptionHandler()) {
            return;
        }
        registerBroadcast();
        onWellebexInitPage();
        createTitleView();
    }

    private void modifyPageLayout() {
        mLayout.getContent().setOrientation(LinearLayout.VERTICAL);
        // Lollipop and later colour the navigation bar black; older versions colour the status bar
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        } else {
            setStausBarColor(Color.BLACK);
        }
    }

    private boolean restartApp() {
        if (isRestart) {
            CommonUtils.restartToSplashActivity(this);
            return true;
        }
        return false;
    }

    /**
     * Subclass hook for building page content; it runs after the broadcast registration and before
     * the title bar is inserted.
     */
    protected abstract void onWellebexInitPage();

    // 创建标题栏之前隐藏默认的头部
    protected void preCreateTitleView() {
        /**
         * 清除初始化的左右按钮
         */
        getHeader().removeAllViews();
        // The framework's default header is emptied and hidden so that only the custom title bar
        // shows.
        getHeader().setVisibility(View.GONE);
        getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
    }

    protected void createTitleView() {
        preCreateTitleView();
        View winnerTitle = getLayoutInflater().inflate(R.layout.common_winner_title_layout, null);
        // Index 0 places the title above anything the subclass added in onWellebexInitPage.
        getMainLayout().addView(winnerTitle, 0);
        mHeaderView = (WinnerHeaderView) winnerTitle.findViewById(R.id.winner_title_header);
        mHeaderView.setOnWinnerHeaderListener(this);
        setImmersive(winnerTitle);
        mHeaderView.setTitle(getCustomeTitle());
    }

    protected void setImmersive(View winnerTitle) {
        // The base height is 44 dp. On KitKat and later the status bar height is added and used as
        // top padding: if dpToPx(44) gives 132 and the status bar is 72 px, the bar becomes 204 px
        // tall with 72 px of top padding.
        int defaultHeaderHeight = CommonUtils.dpToPx(44.0F);
        // 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setImmersiveMode(true);
            int height = getBaseLayout().getStatusBarHeight();
            if (height > 0) {
                defaultHeaderHeight += height;
                winnerTitle.setPadding(0, height, 0, 0);
            }
        } else {
            // Before KitKat there is no immersive mode; the system bar tint is turned off and the
            // height stays at 44 dp.
            setSystemBarTint(false);
        }
        // Layout params are non-null here only because createTitleView adds the view to its parent
        // before calling this method.
        ViewGroup.LayoutParams layoutParams = winnerTitle.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = defaultHeaderHeight;
        winnerTitle.setLayoutParams(layoutParams);
    }

    protected CharSequence getCustomeTitle() {
        return getString(R.string.app_name);
    }

    /**
     * Returns the local broadcast actions to listen for; null or an empty list registers nothing.
     * It is called again in onDestroy, and the receiver is unregistered only if it returns a
     * non-empty list then too.
     */
    protected List<String> getBroadFilters() {
        return null;
    }

    /**
     * 处理通过本地广播收到的Intent
     *
     * @param intent
     */
    protected void onReceiverBroad(Intent intent) {

    }

    @Override
    public void finish() {
        super.finish();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void pageOut() {
        overridePendingTransition(0, R.anim.common_activity_out_right);
    }

    /**
     * The page's content LinearLayout, set vertical in modifyPageLayout; the title bar sits at
     * index 0.
     */
    public LinearLayout getMainLayout() {
        return mLayout.getContent();
    }

    @Override
    public void setImmersiveMode(boolean needImmersive) {
        // Below KitKat the request is ignored rather than passed on to the framework.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.setImmersiveMode(needImmersive);
        }
    }

    protected void exit() {
        finish();
    }

    @Override
    public void onHeaderClick(String id) {
        // Only the back button id is handled, and id must not be null.
        if (id.equals("head_btn_back")) {
            exit();
        }
    }

    /**
     * Finds the search screen by class name at run time, so this module has no compile-time
     * dependency on it; if the class is absent, no activity starts.
     */
    public void handleSearchStock() {
        try {
            Class searStockActivity = Class.forName("com.wellebex.quote.widget.searchstock.SearchStockActivity");
            startActivity(new Intent(this, searStockActivity));
        } catch (ClassNotFoundException exception) {
            LogUtils2.logMessage(exception.getCause().toString());
        }
    }

    /**
     * Builds the keyboard through its (Activity, Integer) constructor with the value 1; each
     * reflection failure is logged and yields null.
     */
    private ISoftKeyboard getKeyBoard() {
        try {
            return (ISoftKeyboard) Class.forName("com.wellebex.quote.widget.keyboard.MySoftKeyBoard")
                    .getConstructor(Activity.class, Integer.class).newInstance(this, 1);
        } catch (ClassNotFoundException exception) {
            Log.e("AbstractBaseActivity", "getKeyBoard-no-class: ", exception);
            return null;
        } catch (InstantiationException exception) {
            Log.e("AbstractBaseActivity", "getKeyBoard-instantiation: ", exception);
            return null;
        } catch (InvocationTargetException exception) {
            Log.e("AbstractBaseActivity", "getKeyBoard-invocationtarget: ", exception);
            return null;
        } catch (NoSuchMethodException exception) {
            Log.e("AbstractBaseActivity", "getKeyBoard-no-such-method: ", exception);
            return null;
        } catch (IllegalAccessException exception) {
            Log.e("AbstractBaseActivity", "getKeyBoard-illegal-access: ", exception);
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: pending handler messages, subclass broadcasts, the push receiver, the
        // keyboards, then the dialog.
        super.onDestroy();
        clearHandler();
        unregisterBroadcast();
        // mMessageReceiver is set only when the push registration in onCreate ran.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        finishMySoftKeyBoard();
        dismissProgressDialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch passes through the trade lock check before normal dispatch.
        handlerTradeLock();
        return super.dispatchTouchEvent(ev);
    }

    private void handlerTradeLock() {
        // While logged in, a timed-out timer on a locked session opens the lock screen; otherwise
        // each touch restarts the timer, so idle time counts from the last touch.
        if (ConfigManager2.getInstance().getSessionManager().isLoggedIn()) {
            if (TradeTimer.timedOut
                    && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isLocked()) {
                jumpLockActivity();
            } else {
                TradeTimer.getInstance().start();
            }
        }
    }

    /**
     * 跳转到锁定界面
     */

    protected void jumpLockActivity() {
    }

    /**
     * 音量键调节媒体音量
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys always adjust the music stream and show the system volume UI, and the
        // event is consumed; other keys go to the superclass.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 资源回收
     */
    private void clearHandler() {
        // Removes every pending callback and message, then drops the reference; a second call does
        // nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Returns true only if a showing keyboard was dismissed, which lets onBackPressed use the back
     * press just to close it.
     */
    public boolean closeMySoftKeyBoard() {
        if (mSoftKeyBoardForEditTextBuilder != null && mSoftKeyBoardForEditTextBuilder.isShowing()) {
            mSoftKeyBoardForEditTextBuilder.dismiss();
            return true;
        } else if (oldSoftKeyBoardForEditText != null && oldSoftKeyBoardForEditText.isShowing()) {
            oldSoftKeyBoardForEditText.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A back press that closes a keyboard goes no further; otherwise the default handling runs
        // and then exit finishes the activity.
        if (closeMySoftKeyBoard()) {
            return;
        }
        super.onBackPressed();
        exit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        // Any showing keyboard is closed before the activity pauses.
        closeMySoftKeyBoard();
        super.onPause();
        isResume = false;
    }

    public String getActivityId() {
        // A missing or empty activity_id extra becomes "unknown_id", so callers never receive
        // null.
        String id = getIntent().getStringExtra("activity_id");
        if (TextUtils.isEmpty(id)) {
            id = "unknown_id";
        }
        return id;
    }

    /**
     * Unlike closeMySoftKeyBoard, this releases both keyboards for good: listeners are cleared
     * before the old keyboard's onDestroy, and both fields are nulled.
     */
    protected void finishMySoftKeyBoard() {
        if (mSoftKeyBoardForEditTextBuilder != null) {
            mSoftKeyBoardForEditTextBuilder.dismiss();
            mSoftKeyBoardForEditTextBuilder = null;
        }
        if (oldSoftKeyBoardForEditText != null) {
            oldSoftKeyBoardForEditText.setSoftKeyBoardListener(null);
            oldSoftKeyBoardForEditText.setSoftKeyBoardHandlerListener(null);
            oldSoftKeyBoardForEditText.onDestroy();
            oldSoftKeyBoardForEditText = null;
        }
    }

    public void showProgressDialog() {
    }

    /**
     * Empty here; onDestroy still calls it, so an override runs at teardown.
     */
    public void dismissProgressDialog() {
    }

    private boolean checkUncaughtExceptionHandler() {
        // The presence of the crash handler's lock file is what triggers the forced exit.
        if (CrashHandler.hasLockFile(getApplicationContext())) {
            closeNotifation();
            CommonUtils.exitApp();
            return true;
        }
        return false;
    }

    /**
     * Forwards every matching local broadcast to onReceiverBroad.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiverBroad(intent);
        }
    };

    private void registerBroadcast() {
        List<String> filters = getBroadFilters();
        if (filters != null && filters.size() > 0) {
            IntentFilter filter = new IntentFilter();
            for (String string : filters) {
                filter.addAction(string);
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                    filter);
        }
    }

    private void closeNotifation() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification whose ID is the common_app_icon resource ID.
        manager.cancel(R.drawable.common_app_icon);
    }

    private void unregisterBroadcast() {
        List<String> filters = getBroadFilters();
        if (filters != null && filters.size() > 0) {
            IntentFilter filter = new IntentFilter();
            for (String string : filters) {
                filter.addAction(string);
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Extra keys and action used by push-message broadcasts and read by MessageReceiver.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    private MessageReceiver mMessageReceiver;

    /**
     * Registers with LocalBroadcastManager at the highest priority for MESSAGE_RECEIVED_ACTION
     * only, and keeps the receiver so onDestroy can unregister it.
     */
    protected void jpRegisterMessageReceiver() {
        MessageReceiver messageReceiver = new MessageReceiver();
        mMessageReceiver = messageReceiver;
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /**
     * Acts only on MESSAGE_RECEIVED_ACTION: it reads the message and extras strings, appends the
     * extras line only when it is non-empty, and swallows any exception.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!TextUtils.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 重置hybridCore
     */
    protected void resetInitGUM() {
        // A throwing getInstance is taken to mean the framework is not set up, so it is
        // initialised with the application context.
        try {
            HybridCore.getInstance();
        } catch (Exception exception) {
            HybridCore.initHybridFramework(getApplicationContext());
        }
    }
}
