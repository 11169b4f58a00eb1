/*
 * Counts started activities to tell when the app comes to the foreground or goes to the
 * background. The step from zero to one shows the ad dialog unless the first-round flag is still
 * set, and a drop to zero cancels the toast and refreshes dialogs. Each change of the count is
 * also written to local storage.
 */
package com.wellebex.winner.center.dialog.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutPacket;

/**
 * dialog生命周期回调
 */
public class DialogLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int activityStartCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        //应用切前台的处理(启动APP、从后台切回前台)
        if (activityStartCount == 0 && !CenterControlPopupAboutPacket.isFirstRound) {
            HomeDialogHelper.showAdDialog(activity);
        }
        activityStartCount++;
        ConfigManager2.getInstance().getLocalStorage().setActivityStartCount(activityStartCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;

        ConfigManager2.getInstance().getLocalStorage().setActivityStartCount(activityStartCount);
        if (activityStartCount <= 0) {
            // Clamping back to zero stops a surplus stop from leaving a negative count, which
            // would keep the next start from being seen as zero.
            activityStartCount = 0;

            //销毁当前吐司
            ToastUtil.cancelToast();

            //刷新弹窗
            HomeDialogHelper.refreshDialogs();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
