/*
 * Base for full-screen, title-less dialogs that share one theme, with subclasses building their
 * content in init. onCreate removes the title and then calls init. show does nothing over a
 * finishing Activity; otherwise it shows the dialog and applies the animation and full-window
 * layout. dismiss tells the optional callback once the dialog has gone.
 */
package com.wellebex.winner.center.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;

public abstract class CenterControlDialog extends Dialog {

    /**
     * Kept so show can check whether the hosting Activity is finishing; any other kind of Context
     * skips that check.
     */
    public Context context;
    protected CenterControlDialogCallback callback;
    /**
     * Set only by the three-argument constructor; it stays null when either other constructor is
     * used.
     */
    protected CenterControlPopupAboutModel.ActivityBean.ActivityListBean activityBean;

    public CenterControlDialog(@NonNull Context context) {
        super(context, R.style.share_WinnerDialog);
        this.context = context;
    }

    public CenterControlDialog(@NonNull Context context, CenterControlDialogCallback callback) {
        super(context, R.style.share_WinnerDialog);
        this.context = context;
        this.callback = callback;
    }

    public CenterControlDialog(@NonNull Context context, @NonNull CenterControlPopupAboutModel.ActivityBean.ActivityListBean bean, CenterControlDialogCallback callback) {
        super(context, R.style.share_WinnerDialog);
        this.context = context;
        this.activityBean = bean;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before content is added, so this must run before
        // init, where subclasses build their views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing Activity can fail, so in that case the call is dropped
        // silently.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        super.show();
        // Animation and the MATCH_PARENT size are applied after super.show, to the window as it is
        // shown.
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_showdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the dialog is gone, so every dismissal reaches the callback, whatever
        // triggered it.
        notifyCallback();
    }

    public void onHide() {

    }

    /**
     * 初始化对话框
     */
    public abstract void init();

    /**
     * 通知弹窗显示成功
     */
    public void notifyCallback() {
        // The callback is optional; without one this does nothing.
        if (callback != null) {
            callback.showSuccess();
        }
    }
}
