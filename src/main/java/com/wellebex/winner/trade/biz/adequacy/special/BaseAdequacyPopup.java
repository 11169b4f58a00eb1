/*
 * Base for the adequacy popups: a PopupWindow that inflates a subclass layout and covers the
 * activity below the status bar. It gives subclasses helpers for finding views, reading the
 * launching Intent and reaching the current session. The constructor builds the whole window and
 * calls initViews, then initData, so subclass overrides run before the subclass's own field
 * initializers. showPopup places the window at the top of the decor view and sizes it, and a
 * navigation-bar observer repeats that sizing whenever the bar shows or hides. Network replies
 * reach onNetworkEvent only while the popup is showing.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.winner.trade.R;

public abstract class BaseAdequacyPopup extends PopupWindow {

    protected AbstractBaseActivity activity;
    private View contentView;
    /**
     * Set from outside with setListener after construction; subclasses check it for null before
     * use.
     */
    protected STAdequacyHelperListener listener;
    /**
     * May be null; getIntentData then returns an empty Intent.
     */
    public Intent intent;

    public void setListener(STAdequacyHelperListener listener) {
        this.listener = listener;
    }

    public BaseAdequacyPopup(AbstractBaseActivity activity, Intent in) {
        this.activity = activity;
        this.intent = in;
        initWindow();
    }

    private void initWindow() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Resize mode lets the content shrink above the soft keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With clipping off, update can place the window at exact screen coordinates.
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        setContentView(contentView);
        setFocusable(true);
        setTouchable(true);
        setTouchable(true);

        setBackgroundDrawable(new ColorDrawable(ThemeColors.getColor(R.color.common_white_list_bg)));
        // A touch outside the window dismisses it. Returning false leaves every touch to normal
        // handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                }
                return false;
            }
        });
        // Subclasses bind their views first, then fill them with data.
        initViews();
        initData();

        ScreenUtil.observeNavigationBar(activity.getMainLayout(), new ScreenUtil.NavigationListener() {
            @Override
            public void show() {
                // Same sizing rule as showPopup. A navigation bar is subtracted only in
                // full-screen mode.
                int navHeight = 0;
                if (ScreenUtil.isFullScreen(activity)) {
                    navHeight = ScreenUtil.getNavigationBarHeight(activity);
                }
                update(0, CommonUtils.getStatusBarHeight(), CommonUtils.getScreenWidth(),
                        CommonUtils.getScreenHeight() - CommonUtils.getStatusBarHeight() - navHeight);
            }

            @Override
            public void hide() {
                int navHeight = 0;
                if (ScreenUtil.isFullScreen(activity)) {
                    navHeight = ScreenUtil.getNavigationBarHeight(activity);
                }
                update(0, CommonUtils.getStatusBarHeight(), CommonUtils.getScreenWidth(),
                        CommonUtils.getScreenHeight() - CommonUtils.getStatusBarHeight() - navHeight);
            }
        });
    }

    protected abstract int getLayoutId();

    /**
     * The layout of every subclass must contain title_text and left_back_button, otherwise the
     * casts and calls here fail.
     */
    protected void initViews() {
        ((TextView) findView(R.id.title_text)).setText(getTitle());
        findView(R.id.left_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void initData() {

    }

    protected CharSequence getTitle() {
        return "";
    }

    protected final View findView(int id) {
        return contentView.findViewById(id);
    }

    protected final void setTextById(int id, String txt) {
        ((TextView)findView(id)).setText(txt);
    }

    protected final void runOnUi(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    protected final ClientSession getUserAccount() {
        return ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    }

    /**
     * Callers can read extras without a null check, but anything written to the empty Intent is
     * lost.
     */
    protected final Intent getIntentData() {
        if(intent == null) {
            return new Intent();
        } else {
            return intent;
        }
    }

    protected NetworkEventHandler networkListener = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Replies that arrive after the popup is dismissed are dropped. Errors are handled the
            // same way in error.
            if(isShowing()) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                onNetworkEvent(event);
            }
        }

        @Override
        public void error(INetworkEvent event) {
            if(isShowing()) {
                super.error(event);
            }
        }

        @Override
        public void errorResult() {

        }
    };


    protected void onNetworkEvent(INetworkEvent event) {}

    /**
     * Calling this while the popup is showing does nothing. The keyboard is closed first so the
     * popup is not resized around it.
     */
    public void showPopup() {
        if (isShowing()) {
            return;
        }
        activity.closeMySoftKeyBoard();
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        int navHeight = 0;
        if (ScreenUtil.isFullScreen(activity)) {
            navHeight = ScreenUtil.getNavigationBarHeight(activity);
        }
        // For example, a screen height of 2340, a status bar of 72 and a full-screen navigation
        // bar of 126 give a window at y = 72 with height 2142; outside full screen the height
        // would be 2268.
        update(0, CommonUtils.getStatusBarHeight(), CommonUtils.getScreenWidth(),
                CommonUtils.getScreenHeight() - CommonUtils.getStatusBarHeight() - navHeight);
    }


    protected void onClose() {

    }

    /**
     * Dismiss paths include the back button, an outside touch and the subclasses' buttons.
     */
    @Override
    public void dismiss() {
        networkListener.removeCallbacks(null);
        super.dismiss();
    }
}
